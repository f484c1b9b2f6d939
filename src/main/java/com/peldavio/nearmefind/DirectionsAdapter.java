/*
 * Supplies the rows of the directions list: one row per route step, showing the step's instruction
 * rendered from HTML and its one-based number. Rows are recycled through a DirectionViewHolder
 * stored in each view's tag, so each row's text views are looked up only once, when it is
 * inflated.
 */
package com.peldavio.nearmefind;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.peldavio.nearmefind.client.utils.DirectionsStepModel;

import java.util.List;

class DirectionsAdapter extends ArrayAdapter<DirectionsStepModel> {

    // Custom Class for creating own view & customize viewholder for repeating
    // similar views
    private Context context;
    private List<DirectionsStepModel> data = null;
    final DirectionsActivity activity;

    public DirectionsAdapter(DirectionsActivity activity, Context context, int resource, List<DirectionsStepModel> data) {
        super(context, resource, data);
        this.activity = activity;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        TextView direction, directionCount;

        if (convertView == null) {
            // With a null parent, the layout parameters of the row layout's root are not taken
            // from the ListView.
            convertView = inflater.inflate(R.layout.directions_list_layout, null);
            direction = (TextView) convertView.findViewById(R.id.direction);
            directionCount = (TextView) convertView.findViewById(R.id.direction_count);

            // creates the view holder and stores it as the view's tag
            DirectionViewHolder viewHolder = new DirectionViewHolder(this, direction, directionCount);
            convertView.setTag(viewHolder);
        } else {
            // A recycled view carries the holder set when it was inflated, since every new row
            // gets one before being returned.
            DirectionViewHolder viewHolder = (DirectionViewHolder) convertView
                    .getTag();

            direction = viewHolder.direction;
            directionCount = viewHolder.directionCount;
        }

        // A null step leaves the row showing whatever text a recycled view last held.
        if (data.get(position) != null) {
            direction.setText(Html.fromHtml(data.get(position).htmlInstructions));// sets fetched instructions
            direction.setTypeface(BaseActivity.exoRegular);
            // Position 0 shows "1." and position 4 shows "5.".
            directionCount.setText(String.valueOf(position + 1) + ".");//sets numbered list item
            directionCount.setTypeface(BaseActivity.exoRegular);
        }

        return convertView;
    }
}
