/*
 * Metadata for one place photo: height and width, attribution HTML strings and a reference string
 * that identifies the photo.
 */
package com.peldavio.nearmefind.client.utils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PhotoModel implements Serializable{

    @SerializedName("height")
    public Integer height;
    @SerializedName("html_attributions")
    public List<String> htmlAttributions = new ArrayList<String>();
    @SerializedName("photo_reference")
    public String photoReference;
    @SerializedName("width")
    public Integer width;

}
