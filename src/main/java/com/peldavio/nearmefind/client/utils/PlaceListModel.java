/*
 * One page of place search results, with a status and attributions. nextPageToken holds the token
 * string for the following page when the response gives one.
 */
package com.peldavio.nearmefind.client.utils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PlaceListModel implements Serializable {

    @SerializedName("html_attributions")
    public List<Object> htmlAttributions = new ArrayList<Object>();
    @SerializedName("next_page_token")
    public String nextPageToken;
    @SerializedName("results")
    public List<PlaceResultModel> results = new ArrayList<PlaceResultModel>();
    @SerializedName("status")
    public String status;
}
