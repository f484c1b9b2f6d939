/*
 * Handles taps on the directions list by drawing the tapped step's polyline on the map and
 * centring the camera on the step's start at zoom 15. Only one step line is kept at a time, in the
 * activity's generalPolyline field, so the previous one is removed first. Nothing is drawn until
 * the activity has received directions.
 */
package com.peldavio.nearmefind;

import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.PolyUtil;

class Route_List implements AdapterView.OnItemClickListener {

    final DirectionsActivity activity;

    Route_List(DirectionsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {//item CLick Listener
        // Walks the nested route, leg and step lists, checking each for null or emptiness, and
        // uses only the first route and its first leg.
        if (activity.directions != null && activity.directions.routes != null && activity.directions.routes.
                size() > 0 && activity.directions.routes.get(0).legs != null && activity.directions.routes.
                get(0).legs.size() > 0 && activity.directions.routes.get(0).legs.get(0).steps != null &&
                activity.directions.routes.get(0).legs.get(0).steps.size() >= position && activity.directions.
                routes.get(0).legs.get(0).steps.get(position).polyline != null) {

            if (activity.generalPolyline != null) {// removes Polyline (if any) redraw another one
                activity.generalPolyline.remove();
            }

            if (activity.mapView != null) {//draws the polyline of the selected step
                // The step's points come as an encoded polyline string that PolyUtil.decode turns
                // into a list of LatLng, drawn 12 pixels wide.
                activity.generalPolyline = activity.mapView.addPolyline(new PolylineOptions().width(12).
                        color(activity.getResources().getColor(R.color.black_overlay)).addAll(
                        PolyUtil.decode(activity.directions.routes.get(0).legs.get(0).steps.get(position).
                                polyline.points)));

                // zooms in enough to mark it on the map
                activity.mapView.moveCamera(CameraUpdateFactory.newLatLng(
                        new LatLng(activity.directions.routes.get(0).legs.get(0).steps.get(position).
                                startLocation.lat, activity.directions.routes.get(0).legs.get(0).steps.
                                get(position).startLocation.lng)));
                // moveCamera jumps instantly to the start point, then the zoom is animated,
                // keeping that point centred.
                activity.mapView.animateCamera(CameraUpdateFactory.zoomTo(15));

            }
        }
    }
}
