// Stand-in for the Google Maps Android SDK (play-services-maps is not usable here: its releases need
// androidx and Google Play services), so the app runs under Robolectric. Only the members the app calls.
package com.google.android.gms.maps.model;

/**
 * What GoogleMap.addMarker draws. The anchor defaults to the middle of the image's bottom edge.
 */
public final class MarkerOptions {

    LatLng position;
    String title;
    BitmapDescriptor icon;
    float anchorU = 0.5f;
    float anchorV = 1f;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions anchor(float u, float v) {
        this.anchorU = u;
        this.anchorV = v;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }
}
