/*
 * Caches the views of one favorite row so that FavAdapter can refill a recycled row without
 * searching its layout again.
 */
package com.peldavio.nearmefind.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.peldavio.nearmefind.R;

class FavViewHolder {

    final FavAdapter adapter;

    TextView place_name;
    TextView place_address;
    TextView place_phone;
    LinearLayout phone_Layout;

    public FavViewHolder(FavAdapter adapter, View view) {
        this.adapter = adapter;

        // Each lookup needs the matching id in fav_activity_item. If an id is missing, the field
        // is left null and FavAdapter.getView fails when it uses it.
        place_name = (TextView) view.findViewById(R.id.place_name);
        place_address = (TextView) view.findViewById(R.id.place_address);
        place_phone = (TextView) view.findViewById(R.id.place_phone);
        phone_Layout = (LinearLayout) view.findViewById(R.id.phone_Layout);
    }
}
