/*
 * Maps display names of place categories to drawable resource ids and answers lookups with a
 * fallback marker icon. The constructor fills the map. Each instance builds its own map, which is
 * why the drawer adapter creates one instance and keeps it.
 */
package com.peldavio.nearmefind.pojos;

import com.peldavio.nearmefind.R;

import java.util.HashMap;

public class KeywordsIconDictionary {

    /**
     * Package-visible and mutable. Keys are exact display strings, and their capitals are not
     * uniform: "Bus station" has a lowercase s, while "Train Station" has a capital S. A lookup
     * must match the spelling exactly.
     */
    HashMap<String, Integer> map = new HashMap<>();

    /*
     * List of icons, keywords and names
     */
    public KeywordsIconDictionary() {
        // for place list page
        map.put("Airport", R.drawable.airport);
        map.put("Atm", R.drawable.atm);
        map.put("Bank", R.drawable.bank);
        map.put("Bar", R.drawable.bar);
        map.put("Bus station", R.drawable.bus_station);
        map.put("Cafe", R.drawable.cafe);
        map.put("Campground", R.drawable.campground);
        map.put("Car Services", R.drawable.car_services);
        map.put("Casino", R.drawable.casino);
        // Several keys map to drawables with unrelated file names, such as "Department Store" to
        // store_2 and "Food" to restaurant. Callers therefore pass the display key, not the
        // resource name.
        map.put("Department Store", R.drawable.store_2);
        map.put("Food", R.drawable.restaurant);
        map.put("Gas Station", R.drawable.gas_station_1);
        map.put("Personal Care", R.drawable.aestethic);
        map.put("Library", R.drawable.library);
        map.put("Cinema", R.drawable.cinema);
        map.put("Museum", R.drawable.museum);
        map.put("Park", R.drawable.park);
        map.put("Parking", R.drawable.parking_1);
        map.put("Pharmacy", R.drawable.pharmacy);
        map.put("Post Office", R.drawable.post_office);
        map.put("Taxi Stand", R.drawable.taxi);
        map.put("Train Station", R.drawable.train_station);
        map.put("Zoo", R.drawable.zoo);
        map.put("Amusement Park", R.drawable.amusement_park);
        map.put("Aquarium", R.drawable.aquarium);
        map.put("Art Gallery", R.drawable.art_gallery);
        map.put("Bakery", R.drawable.bakery);
        map.put("Florist", R.drawable.florist);
        map.put("Health", R.drawable.health);
        map.put("Convenience Store", R.drawable.convenience_store_2);
        map.put("General Contractors", R.drawable.general_contractors);
        map.put("Bowling", R.drawable.bowling);
        map.put("Gym", R.drawable.gym);
        map.put("Hardware Store", R.drawable.hardware_store);
        map.put("Jewelry Store", R.drawable.jewelry_store);
        map.put("Laundry", R.drawable.laundry);
        map.put("Liquor Store", R.drawable.liquor_store);
        map.put("Locksmith", R.drawable.locksmith);
        map.put("Movie Rental", R.drawable.movie_rental);
        map.put("Night Club", R.drawable.night_clubs);
        map.put("Police", R.drawable.police);
        map.put("Stadium", R.drawable.stadium);
        map.put("Subway Station", R.drawable.subway_station);
        map.put("Travel Agency", R.drawable.travel_agency);
        map.put("University", R.drawable.university);
        map.put("Bicycle Store", R.drawable.bicycle_store);
        map.put("Transportations", R.drawable.transportations);
        map.put("Hotel", R.drawable.hotel);
        map.put("Port", R.drawable.port);
        map.put("Embassy", R.drawable.embassy);
        map.put("Meal Delivery", R.drawable.meal_delivery);
        // Entries that are not categories, "Custom Search" and "All Places", live in the same
        // table and resolve the same way.
        map.put("Custom Search", R.drawable.search_custom);
        map.put("All Places", R.drawable.around);
    }

    /**
     * Get Icon By Keywords or Names of Places
     * @param name keyword or place name
     * @return drawable resource id, or a default marker icon
     */
    public int getKeywordsImage(String name) {
        // Unknown names fall through to logo_map_marker. For example, "Bus Station" with a capital
        // S misses the "Bus station" key and gets the marker.
        if (map.containsKey(name))
            return map.get(name);
        else
            return R.drawable.logo_map_marker;
    }
}
