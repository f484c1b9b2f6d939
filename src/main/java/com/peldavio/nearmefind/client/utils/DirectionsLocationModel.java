/*
 * Holds a latitude and longitude pair, used for route bounds and for leg and step endpoints.
 */
package com.peldavio.nearmefind.client.utils;

import com.google.gson.annotations.SerializedName;

public class DirectionsLocationModel {

    @SerializedName("lat")
    public Double lat;
    @SerializedName("lng")
    public Double lng;

}
