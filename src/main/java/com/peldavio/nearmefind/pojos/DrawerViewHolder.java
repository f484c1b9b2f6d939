package com.peldavio.nearmefind.pojos;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Keeps the title and icon views found once per inflated drawer row.
 */
class DrawerViewHolder {

    public DrawerViewHolder(HomePagePlacesAdapter homePagePlacesAdapter, TextView name2, ImageView icon2) {
        adapter = homePagePlacesAdapter;
        name = name2;
        icon = icon2;
    }

    final HomePagePlacesAdapter adapter;
    public ImageView icon;
    public TextView name;

}
