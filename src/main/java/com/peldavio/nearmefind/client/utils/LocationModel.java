/*
 * Latitude and longitude held by GeometryModel; Serializable so GeometryModel's serialization can
 * include it.
 */
package com.peldavio.nearmefind.client.utils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class LocationModel implements Serializable {

    @SerializedName("lat")
    public Double lat;
    @SerializedName("lng")
    public Double lng;

}
