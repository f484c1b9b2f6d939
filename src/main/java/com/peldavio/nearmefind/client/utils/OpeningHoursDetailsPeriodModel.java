/*
 * Pairs an opening day and time with its closing day and time.
 */
package com.peldavio.nearmefind.client.utils;

public class OpeningHoursDetailsPeriodModel {

    public OpeningHoursDetailOpenModel open;
    public OpeningHoursDetailCloseModel close;

}
