/*
 * Plain record of one place search result; priceLevel starts at -1, and hasImage and isOpen start
 * false until filled.
 */
package com.peldavio.nearmefind.pojos;

public class PlaceSearchModel {

    public float rating;
    public String name;
    public String vinicity;
    public String placeId;
    public String icon;
    public boolean hasImage = false;
    public String distance;
    public int priceLevel = -1;
    public boolean isOpen = false;

}
