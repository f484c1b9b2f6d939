package com.peldavio.nearmefind;

import android.view.View;

import com.peldavio.nearmefind.client.utils.PlaceListModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles a type search response: stores it, draws the markers, then hides the wheel. Failures go
 * to handleApiFailure.
 */
class NearbyMapActivity$Add_view_point implements Callback<PlaceListModel>{
    final NearbyMapActivity activity;

    NearbyMapActivity$Add_view_point(NearbyMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(PlaceListModel result, Response response) {
        activity.nearbyPlaces = result;
        activity.addMapViewPoints();
        activity.progressWheel.setVisibility(View.GONE);
    }

    @Override
    public void failure(RetrofitError error) {
        activity.handleApiFailure(error);
    }
}
