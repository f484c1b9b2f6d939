/*
 * Adds a click handler that asks its PlaceDetailsActivity for nearby hotels, passing "hotel" and
 * the label "Hotels" with a false is_type flag.
 */
package com.peldavio.nearmefind;

import android.view.View;

class NearbyHotelsClickListener implements View.OnClickListener {
    final PlaceDetailsActivity activity;

    NearbyHotelsClickListener(PlaceDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.findNearby("hotel", "Hotels", false);
    }
}
