/*
 * Top-level place details response: attributions, a status string and the single result object
 * that holds the place's data.
 */
package com.peldavio.nearmefind.client.utils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class PlaceDetailsModel {

    @SerializedName("html_attributions")
    public List<Object> htmlAttributions = new ArrayList<Object>();
    public PlaceDetailsResultModel result;
    public String status;

}
