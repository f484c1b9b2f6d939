/*
 * Holds a drawer row's name and icon views, plus the adapter that created it, and is stored as
 * that row view's tag.
 */
package com.peldavio.nearmefind.pojos;

import android.widget.ImageView;
import android.widget.TextView;

class DrawerViewHolder {

    public DrawerViewHolder(HomePagePlacesAdapter homePagePlacesAdapter, TextView nameView, ImageView iconView) {
        adapter = homePagePlacesAdapter;
        name = nameView;
        icon = iconView;
    }

    final HomePagePlacesAdapter adapter;
    public ImageView icon;
    public TextView name;

}
