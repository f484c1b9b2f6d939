/*
 * Holds a drawer row's title and icon views, stored as the row's tag so DrawerArrayAdapter can
 * reuse them.
 */
package com.peldavio.nearmefind;

import android.widget.ImageView;
import android.widget.TextView;

class DrawerViewHolder {
    final HomeActivity activity;
    public TextView title;
    public ImageView icon;

    public DrawerViewHolder(HomeActivity activity, TextView title, ImageView icon) {
        this.activity = activity;
        this.title = title;
        this.icon = icon;
    }
}
