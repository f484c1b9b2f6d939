/*
 * Describes one leg of a directions route: its distance, duration, start and end addresses and
 * coordinates, and the ordered steps that make it up. DirectionsModel.buildRoute reads only the
 * steps of the first leg of the first route.
 */
package com.peldavio.nearmefind.client.utils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DirectionsLegModel {

    @SerializedName("distance")
    public DirectionsDistanceModel distance;
    @SerializedName("duration")
    public DirectionsDurationModel duration;
    @SerializedName("end_address")
    public String endAddress;
    @SerializedName("end_location")
    public DirectionsLocationModel endLocation;
    @SerializedName("start_address")
    public String startAddress;
    @SerializedName("start_location")
    public DirectionsLocationModel startLocation;
    /**
     * Starts as an empty list, so a leg parsed without a steps key still has a list to check.
     */
    @SerializedName("steps")
    public List<DirectionsStepModel> steps = new ArrayList<DirectionsStepModel>();
    @SerializedName("via_waypoint")
    public List<Object> viaWaypoint = new ArrayList<Object>();

}
