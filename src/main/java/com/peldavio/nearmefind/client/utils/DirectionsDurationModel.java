/*
 * Holds a leg or step duration as display text plus a numeric value.
 */
package com.peldavio.nearmefind.client.utils;

import com.google.gson.annotations.SerializedName;

public class DirectionsDurationModel {

    @SerializedName("text")
    public String text;
    @SerializedName("value")
    public Float value;
}
