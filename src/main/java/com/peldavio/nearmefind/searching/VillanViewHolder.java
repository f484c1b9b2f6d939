/*
 * Holds one row's title view, found once when the row is inflated and reused whenever the row is
 * recycled.
 */
package com.peldavio.nearmefind.searching;

import android.view.View;
import android.widget.TextView;

import com.peldavio.nearmefind.R;

class VillanViewHolder {
    final VillanAdapter adapter;
    TextView tvTitle;

    public VillanViewHolder(VillanAdapter adapter, View view) {
        this.adapter = adapter;
        tvTitle = (TextView) view.findViewById(R.id.villan_name);
    }
}
