// Stand-in for the Google Maps Android SDK (play-services-maps is not usable here: its releases need
// androidx and Google Play services), so the app runs under Robolectric. Only the members the app calls.
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

/**
 * What GoogleMap.addPolyline draws: the points in order, the stroke width in pixels and the ARGB colour.
 */
public final class PolylineOptions {

    final List<LatLng> points = new ArrayList<>();
    float width = 10f;
    int color = 0xff000000;

    public PolylineOptions addAll(Iterable<LatLng> points) {
        for (LatLng point : points) {
            this.points.add(point);
        }
        return this;
    }

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }
}
