// Stand-in for the Google Maps Android SDK (play-services-maps is not usable here: its releases need
// androidx and Google Play services), so the app runs under Robolectric. Only the members the app calls.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

/**
 * Camera moves in Web Mercator: at zoom z the world is 256 * 2^z pixels wide.
 */
public final class CameraUpdateFactory {

    private static final double TILE = 256.0;

    private CameraUpdateFactory() {
    }

    public static CameraUpdate newLatLng(final LatLng latLng) {
        return new CameraUpdate((from, w, h) -> new CameraPosition(latLng, from.zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final float zoom) {
        return new CameraUpdate((from, w, h) -> new CameraPosition(latLng, zoom, from.tilt, from.bearing));
    }

    public static CameraUpdate zoomTo(final float zoom) {
        return new CameraUpdate((from, w, h) -> new CameraPosition(from.target, zoom, from.tilt, from.bearing));
    }

    /**
     * Moves the centre by the given pixels at the current zoom (positive x east, positive y south).
     */
    public static CameraUpdate scrollBy(final float xPixel, final float yPixel) {
        return new CameraUpdate((from, w, h) -> {
            double size = TILE * Math.pow(2, from.zoom);
            double x = (from.target.longitude + 180.0) / 360.0 * size + xPixel;
            double y = mercatorY(from.target.latitude) * size + yPixel;
            double n = Math.PI - 2.0 * Math.PI * y / size;
            LatLng target = new LatLng(Math.toDegrees(Math.atan(Math.sinh(n))), x / size * 360.0 - 180.0);
            return new CameraPosition(target, from.zoom, from.tilt, from.bearing);
        });
    }

    /**
     * Centres the bounds and takes the largest zoom at which they fit the map less the padding on
     * every side; tilt and bearing go back to 0.
     */
    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return new CameraUpdate((from, w, h) -> fit(bounds, padding, w, h));
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int width, final int height,
                                               final int padding) {
        return new CameraUpdate((from, w, h) -> fit(bounds, padding, width, height));
    }

    private static CameraPosition fit(LatLngBounds bounds, int padding, int widthPx, int heightPx) {
        double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
        if (lngSpan < 0) {
            lngSpan += 360.0;
        }
        double lngFraction = lngSpan / 360.0;
        double latFraction = mercatorY(bounds.southwest.latitude) - mercatorY(bounds.northeast.latitude);
        double width = Math.max(1, widthPx - 2 * padding);
        double height = Math.max(1, heightPx - 2 * padding);
        double zoom = Math.min(log2(width / TILE / lngFraction), log2(height / TILE / latFraction));
        return new CameraPosition(bounds.getCenter(), (float) zoom, 0f, 0f);
    }

    /**
     * Distance from the top of the world in world widths, 0 at the north edge and 1 at the south.
     */
    private static double mercatorY(double latitude) {
        double sin = Math.max(-0.9999, Math.min(0.9999, Math.sin(Math.toRadians(latitude))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    private static double log2(double value) {
        return Math.log(value) / Math.log(2);
    }
}
