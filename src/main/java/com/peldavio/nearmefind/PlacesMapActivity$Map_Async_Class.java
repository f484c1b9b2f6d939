package com.peldavio.nearmefind;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

class PlacesMapActivity$Map_Async_Class implements OnMapReadyCallback {
    final PlacesMapActivity activity;

    PlacesMapActivity$Map_Async_Class(PlacesMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Assigned first because addMapViewPoints and all three listeners read mapView.
        activity.mapView = googleMap;
        // What an earlier resume drew goes first, so markers don't pile up.
        activity.mapView.clear();
        activity.addMapViewPoints();
        // Markers are added before this listener, so builder already holds every position when the
        // first camera change fires.
        activity.mapView.setOnCameraChangeListener(new PlacesMapActivity$Map_Async_Class$Camera_Change_Listening(this));
        activity.mapView.setOnInfoWindowClickListener(new PlacesMapActivity$Map_Async_Class$Info_window_Click_Listening(this));
        activity.mapView.setInfoWindowAdapter(new PlacesMapActivity$Map_Async_Class$Info_window_Adapting(this));
    }
}
