/*
 * Serializable opening hours with an open-now flag and untyped weekday text entries. It has no
 * period list, unlike OpeningHoursDetailsModel.
 */
package com.peldavio.nearmefind.client.utils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OpeningHoursModel implements Serializable{

    @SerializedName("open_now")
    public boolean openNow = false;
    @SerializedName("weekday_text")
    public List<Object> weekdayText = new ArrayList<Object>();

}
