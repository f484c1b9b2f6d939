package com.peldavio.nearmefind;

import android.view.View;

import com.peldavio.nearmefind.client.utils.PlaceListModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Handles a keyword search response the same way as the type search: the result replaces
 * nearbyPlaces before markers are drawn from it.
 */
class NearbyMapActivity$Keyword_View_Points implements Callback<PlaceListModel>{
    final NearbyMapActivity activity;

    NearbyMapActivity$Keyword_View_Points(NearbyMapActivity activity) {
        this.activity=activity;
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
