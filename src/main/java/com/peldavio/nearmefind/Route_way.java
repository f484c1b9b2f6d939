/*
 * Forwards clicks on the description bar to the activity, which shows or hides the directions
 * list.
 */
package com.peldavio.nearmefind;

import android.view.View;

class Route_way implements View.OnClickListener {

    final DirectionsActivity activity;

    Route_way(DirectionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.toggleDescription();
    }
}
