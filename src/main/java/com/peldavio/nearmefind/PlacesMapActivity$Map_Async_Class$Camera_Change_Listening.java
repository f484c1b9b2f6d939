package com.peldavio.nearmefind;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class PlacesMapActivity$Map_Async_Class$Camera_Change_Listening
        implements GoogleMap.OnCameraChangeListener {
    final PlacesMapActivity$Map_Async_Class mapAsync;

    PlacesMapActivity$Map_Async_Class$Camera_Change_Listening(
            PlacesMapActivity$Map_Async_Class mapAsync) {
        this.mapAsync = mapAsync;
    }

    // Fits all markers on the first camera change, then stops listening
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Zero padding lets markers at the edge of the bounds touch the screen border.
        mapAsync.activity.mapView.animateCamera(CameraUpdateFactory.newLatLngBounds(mapAsync.activity.builder.build(), 0));
        // Unregistering keeps later pans and zooms from snapping the camera back to the markers.
        mapAsync.activity.mapView.setOnCameraChangeListener(null);
    }
}
