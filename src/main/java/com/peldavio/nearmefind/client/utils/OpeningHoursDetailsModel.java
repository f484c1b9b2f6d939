/*
 * Opening hours in a place details result: whether the place is open now, the list of open and
 * close periods, and one text line per weekday.
 */
package com.peldavio.nearmefind.client.utils;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class OpeningHoursDetailsModel {

    /**
     * Stays false when the response has no open_now value.
     */
    @SerializedName("open_now")
    public boolean openNow = false;
    public List<OpeningHoursDetailsPeriodModel> periods = new ArrayList<OpeningHoursDetailsPeriodModel>();
    @SerializedName("weekday_text")
    public List<String> weekdayText = new ArrayList<String>();

}
