package com.peldavio.nearmefind.client.utils;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One entry of a search response's "results". Defaults keep their values when a key is absent.
 */
public class PlaceResultModel implements Serializable {

    @SerializedName("place_id")
    public String placeId;
    public String name;
    /**
     * Nearby search gives vicinity, text search gives formatted_address.
     */
    public String vicinity;
    @SerializedName("formatted_address")
    public String formattedAddress;
    public GeometryModel geometry;
    public String icon;
    public List<PhotoModel> photos = new ArrayList<PhotoModel>();
    public float rating = 0;
    /**
     * -1 marks a missing price level. Real levels overwrite it.
     */
    @SerializedName("price_level")
    public int priceLevel = -1;
    @SerializedName("opening_hours")
    public OpeningHoursModel openingHours;
}
