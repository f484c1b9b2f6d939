/*
 * Gson maps each annotated key onto its field; types starts as an empty list, so it is non-null
 * when that key is absent.
 */
package com.peldavio.nearmefind.client.utils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a directions response's "geocoded_waypoints".
 */
public class DirectionsGeocodedWaypointModel {

    @SerializedName("geocoder_status")
    public String geocoderStatus;
    @SerializedName("place_id")
    public String placeId;
    @SerializedName("types")
    public List<String> types = new ArrayList<String>();
}
