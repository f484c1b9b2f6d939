/*
 * Binds an array of MoreAppsModel entries to rows showing an icon, a title and a description. It
 * uses the same reuse scheme as the other adapters, keeping an AppHolder in each row's tag.
 * Positions index the stored array directly.
 */
package com.peldavio.nearmefind.pojos;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.peldavio.nearmefind.R;

public class MoreAppsActivityAdapter extends ArrayAdapter<MoreAppsModel> {

    Context context;
    int layoutResourceId;
    /**
     * The array passed to the superclass is kept here as well, and getView reads items by position
     * from this field.
     */
    MoreAppsModel data[] = null;

    public MoreAppsActivityAdapter(Context context, int layoutResourceId, MoreAppsModel[] data) {
        super(context, layoutResourceId, data);
        this.layoutResourceId = layoutResourceId;
        this.context = context;
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = convertView;
        AppHolder holder;

        if (row == null) {
            // Casts the stored context to Activity, so the adapter must be constructed with an
            // Activity, not an application context.
            LayoutInflater inflater = ((Activity) context).getLayoutInflater();
            // Inflated against parent without attaching, so the row gets layout params that fit
            // the list.
            row = inflater.inflate(layoutResourceId, parent, false);

            holder = new AppHolder();
            holder.imgIcon = (ImageView) row.findViewById(R.id.app_icon);
            holder.appTitle = (TextView) row.findViewById(R.id.title);
            holder.appDesc = (TextView) row.findViewById(R.id.desc);

            row.setTag(holder);
        } else {
            holder = (AppHolder) row.getTag();
        }

        MoreAppsModel app = data[position];
        holder.appTitle.setText(app.title);
        holder.appDesc.setText(app.desc);
        holder.imgIcon.setImageResource(app.icon);

        return row;
    }

}
