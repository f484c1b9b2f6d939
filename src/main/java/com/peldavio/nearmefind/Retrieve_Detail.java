package com.peldavio.nearmefind;

import com.peldavio.nearmefind.client.utils.DirectionsModel;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

class Retrieve_Detail implements Callback<DirectionsModel> {

    final DirectionsActivity activity;

    Retrieve_Detail(DirectionsActivity activity) {
        this.activity = activity;
    }

    // overriding callback methods of retrofit for receiving corresponding data stream to the app
    @Override
    public void success(DirectionsModel model, Response response) {
        activity.directions = model;
        // buildRoute runs on the model before drawPath and buildDescription read it.
        activity.directions.buildRoute();

        activity.drawPath();//draws the route path

        activity.buildDescription();//Writes directions to list and description view
    }

    @Override
    public void failure(RetrofitError error) {
        // Network failures get their own message; every other kind shares the generic error.
        activity.handleApiFailure(error);
    }
}
