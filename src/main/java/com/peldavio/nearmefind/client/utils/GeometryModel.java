/*
 * Wraps a place's location coordinates, taken from the JSON location key; Serializable like the
 * LocationModel it holds.
 */
package com.peldavio.nearmefind.client.utils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class GeometryModel implements Serializable {

    @SerializedName("location")
    public LocationModel locationModel;
}
