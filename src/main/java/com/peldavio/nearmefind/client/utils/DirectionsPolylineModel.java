/*
 * Holds an encoded polyline string, which buildRoute decodes into coordinates with PolyUtil.
 */
package com.peldavio.nearmefind.client.utils;

import com.google.gson.annotations.SerializedName;

public class DirectionsPolylineModel {

    @SerializedName("points")
    public String points;
}
