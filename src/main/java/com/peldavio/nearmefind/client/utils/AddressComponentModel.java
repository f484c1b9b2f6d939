/*
 * Gson fills each field from the JSON key in its annotation; types starts empty, so it stays
 * non-null when that key is missing.
 */
package com.peldavio.nearmefind.client.utils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a place's "address_components".
 */
public class AddressComponentModel {

    @SerializedName("long_name")
    public String longName;
    @SerializedName("short_name")
    public String shortName;
    @SerializedName("types")
    public List<String> types = new ArrayList<String>();
}
