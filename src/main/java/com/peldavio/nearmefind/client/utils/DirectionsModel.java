/*
 * Top-level directions response with geocoded waypoints, routes and a status string, filled by
 * Gson. After parsing, buildRoute decodes the step polylines into the first route's points list.
 */
package com.peldavio.nearmefind.client.utils;

import com.google.gson.annotations.SerializedName;
import com.google.maps.android.PolyUtil;

import java.util.ArrayList;
import java.util.List;

public class DirectionsModel {

    @SerializedName("geocoded_waypoints")
    public List<DirectionsGeocodedWaypointModel> geocodedWaypoints = new ArrayList<DirectionsGeocodedWaypointModel>();
    @SerializedName("routes")
    public List<DirectionsRouteModel> routes = new ArrayList<DirectionsRouteModel>();
    @SerializedName("status")
    public String status;

    /**
     * Decodes each step polyline of the first leg of the first route and appends the coordinates,
     * in step order, to that route's points. Other routes and legs are ignored, and every call
     * appends again, so call it once per parsed model.
     */
    public void buildRoute() {
        // Any null or empty link in routes, legs or steps makes the method do nothing.
        if (routes != null && routes.size() > 0 && routes.get(0).legs != null && routes.get(0).legs.size() > 0 && routes.get(0).legs.get(0).steps != null && routes.get(0).legs.get(0).steps.size() > 0) {
            for (int i = 0; i < routes.get(0).legs.get(0).steps.size(); i++) {
                // Steps without a polyline are skipped rather than failing the whole route.
                if (routes.get(0).legs.get(0).steps.get(i).polyline != null)
                    routes.get(0).points.addAll(PolyUtil.decode(routes.get(0).legs.get(0).steps.get(i).polyline.points));
            }
        }
    }
}
