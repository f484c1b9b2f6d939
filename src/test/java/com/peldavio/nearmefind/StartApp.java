/*
 * Launches the app under Robolectric, waits for Home's keyword list, prints its title and rows and
 * draws the window. With the keyword property set, it clicks the matching rows, follows the opened
 * place search, and prints and draws its places. Each read first waits on an AppRun.waitFor
 * condition, so no adapter is read before it is set.
 */
package com.peldavio.nearmefind;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.peldavio.nearmefind.pojos.EmbeddedKeywordModel;
import com.peldavio.nearmefind.pojos.PlaceSearchModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: runs the app from its launcher, with a location fix, prints what
 * Home shows and draws it to target/home.png; with -Dkeyword=NAME it taps that Home row and
 * prints the place search's rows (target/search.png). Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppRun.device(true, AppRun.fix(AppRun.LAT, AppRun.LNG));
        HomeActivity home = AppRun.launchHome();
        // Home holds this fragment under the app_name string as its tag; any other tag would give
        // null here and fail inside the wait below.
        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager()
                .findFragmentByTag(home.getString(R.string.app_name));
        AppRun.waitFor(() -> fragment.categoriesList.getAdapter() != null);
        System.out.println("Title: " + home.toolbar.getTitle());
        ListAdapter rows = fragment.categoriesList.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            System.out.println("  " + ((EmbeddedKeywordModel) rows.getItem(i)).name);
        }
        AppRun.snapshot(home, "target/home.png");
        System.out.println("Window drawn to target/home.png");

        // The empty default means a run without -Dkeyword stops after Home.
        String keyword = System.getProperty("keyword", "");
        if (keyword.isEmpty()) {
            return;
        }
        // Matching ignores case and clicks every row that matches, passing the row index as both
        // position and id.
        for (int i = 0; i < rows.getCount(); i++) {
            if (((EmbeddedKeywordModel) rows.getItem(i)).name.equalsIgnoreCase(keyword)) {
                fragment.categoriesList.performItemClick(null, i, i);
            }
        }
        PlaceSearchActivity search = AppRun.follow(home, PlaceSearchActivity.class).get();
        ListView list = (ListView) search.findViewById(R.id.places_list);
        // A list holding a single item keeps the wait going; it ends only at two or more.
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        System.out.println("Place search: " + keyword);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Rows that are not PlaceSearchModel are skipped, not printed.
            if (item instanceof PlaceSearchModel) {
                PlaceSearchModel place = (PlaceSearchModel) item;
                System.out.println("  " + place.name + " | " + place.vinicity + " | " + place.distance);
            }
        }
        AppRun.snapshot(search, "target/search.png");
        System.out.println("Window drawn to target/search.png");
    }
}
