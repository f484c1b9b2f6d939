/*
 * Plain record of a visited place, with its visit date as text.
 */
package com.peldavio.nearmefind.pojos;

public class HistoryModel {

    public String id;
    public String placeIdGoogle;
    public String name;
    public String phone;
    public String address;
    public String visitDate;

}
