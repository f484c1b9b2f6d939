/*
 * Feeds a ListView with visit history, each entry held as a map with string keys. It inflates one
 * his_activity_item row per entry and fills in name, address, visit date and phone through a
 * HisViewHolder that is stored in the row's tag. The list is not copied, so changes made by the
 * owner show up once the adapter is notified. All text uses the shared BaseActivity.exoRegular
 * typeface.
 */
package com.peldavio.nearmefind.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.peldavio.nearmefind.BaseActivity;
import com.peldavio.nearmefind.R;

import java.util.ArrayList;
import java.util.HashMap;

public class HisAdapter extends BaseAdapter {

    LayoutInflater inflater;
    /**
     * Each map must hold non-null "name", "address", "visit_date" and "phone" values. getView
     * calls toString on each one, so a missing key throws NullPointerException.
     */
    private ArrayList<HashMap<String, ?>> dataHistory = null;
    Context ctx;

    public HisAdapter(Context ctx, ArrayList<HashMap<String, ?>> dataHistory){

        this.inflater = (LayoutInflater) ctx
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.dataHistory = dataHistory;
        this.ctx = ctx;
    }

    @Override
    public int getCount() {
        return dataHistory.size();
    }

    @Override
    public Object getItem(int position) {
        return dataHistory.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        HisViewHolder holder = null;

        // Rows are inflated only when no recycled view is passed in. A reused row returns the
        // holder it was tagged with, which must be a HisViewHolder.
        if (view == null) {

            view = inflater.inflate(R.layout.his_activity_item, parent, false);

            holder = new HisViewHolder(this, view);
            view.setTag(holder);

        } else {
            holder = (HisViewHolder) view.getTag();
        }

        holder.place_name.setText(dataHistory.get(position).get("name").toString());
        holder.place_name.setTypeface(BaseActivity.exoRegular);

        holder.place_address.setText(dataHistory.get(position).get("address").toString());
        holder.place_address.setTypeface(BaseActivity.exoRegular);

        // The visit date is shown exactly as its stored value's toString returns it, with no
        // formatting here.
        holder.visit_date.setText(dataHistory.get(position).get("visit_date").toString());
        holder.visit_date.setTypeface(BaseActivity.exoRegular);

        // "1.0" marks an entry without a phone number
        if (dataHistory.get(position).get("phone").toString().equals("1.0")) {

            // Both branches set visibility, so a recycled row that hid the phone block for an
            // earlier entry shows it again when this entry has a number.
            holder.phone_Layout.setVisibility(View.GONE);
        }
        else {
            holder.phone_Layout.setVisibility(View.VISIBLE);
            holder.place_phone.setText(dataHistory.get(position).get("phone").toString());
            holder.place_phone.setTypeface(BaseActivity.exoRegular);
        }
        return view;
    }
}
