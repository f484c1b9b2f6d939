/*
 * Adds a click handler that asks its PlaceDetailsActivity for nearby restaurants, passing
 * "restaurant" and the label "Restaurants" with a true is_type flag.
 */
package com.peldavio.nearmefind;

import android.view.View;

class NearbyRestaurantsClickListener implements View.OnClickListener {
    final PlaceDetailsActivity activity;

    NearbyRestaurantsClickListener(PlaceDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.findNearby("restaurant", "Restaurants", true);
    }
}
