/*
 * Holds one place's details as parsed by Gson, covering address and phone fields, geometry,
 * photos, reviews, hours and types. After parsing, buildTypeIcons turns the types list into
 * provCategory entries. It uses CategoryProviderMapping for the icons and provIconExists to skip
 * icons already added.
 */
package com.peldavio.nearmefind.client.utils;

import com.google.gson.annotations.SerializedName;
import com.peldavio.nearmefind.pojos.CategoryProviderMapping;

import java.util.ArrayList;
import java.util.List;

public class PlaceDetailsResultModel {
    @SerializedName("address_components")
    public List<AddressComponentModel> addressComponents = new ArrayList<AddressComponentModel>();
    @SerializedName("adr_address")
    public String adrAddress;
    @SerializedName("formatted_address")
    public String formattedAddress;
    @SerializedName("formatted_phone_number")
    public String formattedPhoneNumber;
    public GeometryModel geometry;
    public String icon;
    public String id;
    @SerializedName("international_phone_number")
    public String internationalPhoneNumber;
    public String name;
    @SerializedName("opening_hours")
    public OpeningHoursDetailsModel openingHours;
    @SerializedName("place_id")
    public String placeId;
    public List<PhotoModel> photos = new ArrayList<PhotoModel>();
    public float rating = 0;
    public String reference;
    public List<ReviewModel> reviews = new ArrayList<ReviewModel>();
    public String scope;
    public List<String> types = new ArrayList<String>();
    public String url;
    @SerializedName("user_ratings_total")
    public int userRatingsTotal = 0;
    /**
     * Stays -1 unless price_level is parsed, so -1 marks a missing price level.
     */
    @SerializedName("price_level")
    public int priceLevel = -1;
    @SerializedName("utc_offset")
    public int utcOffset;
    public String vicinity;
    public String website;
    /**
     * Has no JSON key. buildTypeIcons fills it, with at most one entry per distinct icon.
     */
    public ArrayList<CategoryProvider> provCategory = new ArrayList<CategoryProvider>();

    /**
     * Walks types in order and keeps the first type for each icon that the mapping returns,
     * skipping types whose icon is -1. Repeat calls add nothing, because every icon is already
     * present.
     */
    public void buildTypeIcons() {
        if (types != null && types.size() > 0) {
            CategoryProviderMapping mappings = new CategoryProviderMapping();
            for (int i = 0, size = types.size(); i < size; i++) {
                int icon = mappings.getIcon(types.get(i));
                // Example: with types cafe and then food, if both map to the same icon only cafe
                // is added. A type mapped to -1 is never added.
                if (!provIconExists(icon) && icon != -1) {
                    CategoryProvider categoryProiver = new CategoryProvider();
                    categoryProiver.icon = icon;
                    categoryProiver.name = types.get(i);
                    // Underscores become spaces, so gas_station is stored as gas station.
                    categoryProiver.name = categoryProiver.name.replace("_", " ");
                    provCategory.add(categoryProiver);
                }
            }
        }
    }

    /**
     * Scans provCategory in a linear pass and compares icon values only; names are not compared.
     */
    private boolean provIconExists(int icon) {
        int size = provCategory.size();
        for (int i = 0; i < size; i++) {
            if (provCategory.get(i).icon == icon) {
                return true;
            }
        }
        return false;
    }

}
