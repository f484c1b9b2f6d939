/*
 * Models one navigation drawer entry: the constructor stores the label and resolves its icon from
 * a fixed table mapping labels to drawables.
 */
package com.peldavio.nearmefind.pojos;

import com.peldavio.nearmefind.R;

import java.util.HashMap;

public class HomePageDrawerModel {

    public static final String DEFAULT_NAME = "";

    public HomePageDrawerModel(String navName) {

        this.name = navName;
        this.icon = getIconByName(this.name);

    }

    /**
     * The field initializer runs before the constructor body, so the passed navName always
     * replaces DEFAULT_NAME.
     */
    public String name = DEFAULT_NAME;
    public int icon;

    /**
     * Rebuilds the table on each call. Matching is exact and case-sensitive, so "home" or an
     * unlisted label such as "Settings" gets the zxing_icon fallback.
     */
    private int getIconByName(String name) {
        HashMap<String, Integer> map = new HashMap<>();
        map.put("Home", R.drawable.map);
        map.put("My Location", R.drawable.personal_information_2);
        map.put("Favorites", R.drawable.favorite_placeholder);
        map.put("History", R.drawable.time_machine_1);
        map.put("Options", R.drawable.settings);
        map.put("About", R.drawable.briefcase);
        map.put("Edit Keywords", R.drawable.edit_route);
        map.put("Contact Us", R.drawable.chat_1);
        map.put("Rate Us", R.drawable.star);
        map.put("More", R.drawable.ic_more_horiz_black_48dp);
        map.put("Bug reporting", R.drawable.bug);

        if (map.containsKey(name)) {
            return map.get(name);
        } else {
            return R.drawable.zxing_icon;
        }
    }

}
