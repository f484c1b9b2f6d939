/*
 * Listens for map camera changes and, when the owning DirectionsActivity has set its
 * updateCameraPosition flag, animates the map to fit every point added to the activity's bounds
 * builder.
 */
package com.peldavio.nearmefind;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class Camera_Change implements GoogleMap.OnCameraChangeListener {

    final Map_View map_view;

    Camera_Change(Map_View map_view) {
        this.map_view = map_view;
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        // Move camera.
        if (map_view.activity.updateCameraPosition) {
            // 120 is the padding in pixels kept between the bounds and the edges of the map.
            map_view.activity.mapView.animateCamera(CameraUpdateFactory.newLatLngBounds(map_view.activity.builder.build(), 120));
            // Toggle the flag so the bounds are animated only once per request.
            map_view.activity.updateCameraPosition = !map_view.activity.updateCameraPosition;
        }
    }
}
