package com.peldavio.nearmefind;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

class Map_View implements OnMapReadyCallback {

    final DirectionsActivity activity;

    Map_View(DirectionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        activity.mapView = googleMap;
        // What an earlier resume drew goes first, so markers and routes don't pile up.
        activity.mapView.clear();

        // The request is asynchronous; markers are added right after it is sent, and both use the
        // mapView set above.
        activity.getDirectionsApi();
        activity.showLocations();

        activity.mapView.setOnCameraChangeListener(new Camera_Change(this));
    }
}
