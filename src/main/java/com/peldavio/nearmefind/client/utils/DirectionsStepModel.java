/*
 * One step of a leg, with distance, duration, start and end coordinates, HTML instruction text,
 * travel mode, maneuver and the encoded polyline that buildRoute decodes.
 */
package com.peldavio.nearmefind.client.utils;

import com.google.gson.annotations.SerializedName;

public class DirectionsStepModel {

    @SerializedName("distance")
    public DirectionsDistanceModel distance;
    @SerializedName("duration")
    public DirectionsDurationModel duration;
    @SerializedName("end_location")
    public DirectionsLocationModel endLocation;
    @SerializedName("html_instructions")
    public String htmlInstructions;
    /**
     * May be null; buildRoute skips steps without a polyline.
     */
    @SerializedName("polyline")
    public DirectionsPolylineModel polyline;
    @SerializedName("start_location")
    public DirectionsLocationModel startLocation;
    @SerializedName("travel_mode")
    public String travelMode;
    @SerializedName("maneuver")
    public String maneuver;

}
