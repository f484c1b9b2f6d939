/*
 * Builds a fixed lookup table per instance: the constructor fills a HashMap from Places type
 * strings to drawable ids, and getIcon reads it, falling back to -1. Several types share one icon,
 * so the mapping is many-to-one and the type cannot be recovered from an icon. Each instance
 * builds its own map, so callers that look up many types should reuse one instance rather than
 * rebuild the table.
 */
package com.peldavio.nearmefind.pojos;

import com.peldavio.nearmefind.R;

import java.util.HashMap;

/**
 * Maps Google Places types (e.g. "gas_station") to the category icons of the keyword list. Types
 * without an icon of their own (e.g. "point_of_interest", "establishment") get -1.
 */
public class CategoryProviderMapping {

    /**
     * Keys are exact lower-case Places type strings; lookups are case-sensitive, so "Cafe" finds
     * nothing and gets -1.
     */
    HashMap<String, Integer> map = new HashMap<>();

    public CategoryProviderMapping() {
        map.put("airport", R.drawable.airport);
        map.put("amusement_park", R.drawable.amusement_park);
        map.put("aquarium", R.drawable.aquarium);
        map.put("art_gallery", R.drawable.art_gallery);
        map.put("atm", R.drawable.atm);
        map.put("bakery", R.drawable.bakery);
        map.put("bank", R.drawable.bank);
        map.put("bar", R.drawable.bar);
        // beauty_salon, hair_care and spa all map to R.drawable.aestethic.
        map.put("beauty_salon", R.drawable.aestethic);
        map.put("hair_care", R.drawable.aestethic);
        map.put("spa", R.drawable.aestethic);
        map.put("bicycle_store", R.drawable.bicycle_store);
        map.put("bowling_alley", R.drawable.bowling);
        map.put("bus_station", R.drawable.bus_station);
        map.put("cafe", R.drawable.cafe);
        map.put("campground", R.drawable.campground);
        // The four car types share car_services.
        map.put("car_dealer", R.drawable.car_services);
        map.put("car_rental", R.drawable.car_services);
        map.put("car_repair", R.drawable.car_services);
        map.put("car_wash", R.drawable.car_services);
        map.put("casino", R.drawable.casino);
        // Food-shopping types share convenience_store_2, while the general retail types below
        // share store_2.
        map.put("convenience_store", R.drawable.convenience_store_2);
        map.put("grocery_or_supermarket", R.drawable.convenience_store_2);
        map.put("supermarket", R.drawable.convenience_store_2);
        map.put("department_store", R.drawable.store_2);
        map.put("clothing_store", R.drawable.store_2);
        map.put("shoe_store", R.drawable.store_2);
        map.put("home_goods_store", R.drawable.store_2);
        map.put("furniture_store", R.drawable.store_2);
        map.put("electronics_store", R.drawable.store_2);
        map.put("shopping_mall", R.drawable.store_2);
        map.put("store", R.drawable.store_2);
        // Trades share general_contractors.
        map.put("electrician", R.drawable.general_contractors);
        map.put("general_contractor", R.drawable.general_contractors);
        map.put("plumber", R.drawable.general_contractors);
        map.put("roofing_contractor", R.drawable.general_contractors);
        map.put("embassy", R.drawable.embassy);
        map.put("florist", R.drawable.florist);
        // food and restaurant give the same icon, so a place tagged with either gets the same
        // result.
        map.put("food", R.drawable.restaurant);
        map.put("restaurant", R.drawable.restaurant);
        map.put("gas_station", R.drawable.gas_station_1);
        map.put("gym", R.drawable.gym);
        map.put("hardware_store", R.drawable.hardware_store);
        // The generic health type and the specific medical types all give health.
        map.put("health", R.drawable.health);
        map.put("dentist", R.drawable.health);
        map.put("doctor", R.drawable.health);
        map.put("hospital", R.drawable.health);
        map.put("physiotherapist", R.drawable.health);
        map.put("jewelry_store", R.drawable.jewelry_store);
        map.put("laundry", R.drawable.laundry);
        map.put("library", R.drawable.library);
        map.put("liquor_store", R.drawable.liquor_store);
        map.put("locksmith", R.drawable.locksmith);
        // Here and below some keys differ from their drawable names: lodging uses hotel,
        // movie_theater uses cinema and taxi_stand uses taxi.
        map.put("lodging", R.drawable.hotel);
        map.put("meal_delivery", R.drawable.meal_delivery);
        map.put("meal_takeaway", R.drawable.meal_delivery);
        map.put("movie_rental", R.drawable.movie_rental);
        map.put("movie_theater", R.drawable.cinema);
        map.put("museum", R.drawable.museum);
        map.put("night_club", R.drawable.night_clubs);
        map.put("park", R.drawable.park);
        map.put("parking", R.drawable.parking_1);
        map.put("pharmacy", R.drawable.pharmacy);
        map.put("police", R.drawable.police);
        map.put("post_office", R.drawable.post_office);
        map.put("stadium", R.drawable.stadium);
        map.put("subway_station", R.drawable.subway_station);
        map.put("taxi_stand", R.drawable.taxi);
        map.put("train_station", R.drawable.train_station);
        // transit_station covers more than the bus, subway and train keys above, yet it has an
        // icon of its own.
        map.put("transit_station", R.drawable.transportations);
        map.put("travel_agency", R.drawable.travel_agency);
        map.put("university", R.drawable.university);
        map.put("zoo", R.drawable.zoo);
    }

    /**
     * @param type a Google Places type
     * @return drawable resource id, or -1 when the type has no icon (null included)
     */
    public int getIcon(String type) {
        // HashMap.get accepts null and returns null for it, so both a null and an unknown type
        // reach the -1 branch; unboxing happens only for a value that was found.
        Integer icon = map.get(type);
        return icon != null ? icon : -1;
    }
}
