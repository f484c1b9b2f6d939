/*
 * Day and time at which one opening period opens.
 */
package com.peldavio.nearmefind.client.utils;

public class OpeningHoursDetailOpenModel {

    public int day;
    public String time;

}
