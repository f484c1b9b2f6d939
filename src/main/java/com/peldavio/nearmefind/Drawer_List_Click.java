/*
 * Routes drawer row taps to HomeActivity.drawerSelectItem with the position shifted down by one,
 * so row 1 selects drawerTitles index 0. It then checks the tapped row's own position.
 */
package com.peldavio.nearmefind;

import android.view.View;
import android.widget.AdapterView;

class Drawer_List_Click implements android.widget.AdapterView.OnItemClickListener {
    final HomeActivity activity;

    Drawer_List_Click(HomeActivity activity) {
        this.activity = activity;
    }

    public void onItemClick(AdapterView<?> parent, View view,
                            int position, long id) {
        activity.drawerSelectItem(position - 1);
        activity.drawerList.setItemChecked(position, true);
    }
}
