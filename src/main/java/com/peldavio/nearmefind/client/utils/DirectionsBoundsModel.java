/*
 * Holds the northeast and southwest corner coordinates of a route's bounds, mapped by Gson from
 * their JSON keys.
 */
package com.peldavio.nearmefind.client.utils;

import com.google.gson.annotations.SerializedName;

public class DirectionsBoundsModel {

    @SerializedName("northeast")
    public DirectionsLocationModel northeast;
    @SerializedName("southwest")
    public DirectionsLocationModel southwest;

}
