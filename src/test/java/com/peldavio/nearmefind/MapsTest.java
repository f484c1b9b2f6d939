/*
 * Opens the nearby map from the details screen's first shortcut and the places map from a search's
 * "View in Map" card, waits for markers, and checks marker titles, the camera fit, the custom info
 * windows, taps on them and the map-type cards. Markers are identified by title: place ids for
 * places, plus a fixed title for the user's or the place's own marker, which never opens anything.
 * The helpers find views by text and climb to a clickable parent, standing in for taps on the
 * floating menu. The failure case reuses the first activity's intent against another places root.
 */
package com.peldavio.nearmefind;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;

import com.peldavio.nearmefind.client.PlacesRestClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The nearby map from the details shortcuts, the places map from the search menu. */
@RunWith(RobolectricTestRunner.class)
public class MapsTest {

    @Test
    public void nearbyHotelsFromDetailsShowMarkersInfoWindowAndToggles() throws Exception {
        AppRun.device(true, AppRun.fix(AppRun.LAT, AppRun.LNG));
        PlaceDetailsActivity details = AppRun.details("pl01_harbor_lights_grill");
        click(details, "Hotels"); // the first shortcut, a keyword search around the place
        NearbyMapActivity nearby = AppRun.follow(details, NearbyMapActivity.class).get();
        assertEquals("Hotels Near Harbor Lights Grill", nearby.toolbar.getTitle().toString());

        // More than one marker means the place's own marker plus at least one result.
        AppRun.waitFor(() -> nearby.mapView != null && nearby.mapView.getMarkers().size() > 1);
        AppRun.idle();
        GoogleMap map = nearby.mapView;
        // Sorted because marker order is not part of the check; String order compares UTF-16
        // units, so uppercase "Target location" comes before the lowercase place ids.
        assertEquals(Arrays.asList("Target location", "pl11_grandview_hotel_midtown",
                "pl12_parkside_inn_hotel", "pl13_starlight_hotel_suites"), sorted(titles(map)));
        assertFitted(map);

        Marker hotel = marker(map, "pl11_grandview_hotel_midtown");
        View window = map.getInfoWindowView(hotel);
        assertEquals("Grandview Hotel Midtown", text(window, R.id.placeName));
        assertFalse(text(window, R.id.address).isEmpty());
        // Rating 4.4 and four price signs come from the hotel's search result.
        assertEquals(4.4f, ((RatingBar) window.findViewById(R.id.ratingBar)).getRating(), 0.01f);
        assertEquals("$$$$", text(window, R.id.cost));
        assertEquals(View.VISIBLE, window.findViewById(R.id.open_now).getVisibility());
        assertPhoto(window);

        // The place's own marker has the default window, and tapping it opens nothing.
        Marker target = marker(map, "Target location");
        // A null custom view means the place's own marker falls back to the default window.
        assertNull(map.getInfoWindowView(target));
        map.performInfoWindowClick(target);
        assertNull(shadowOf(nearby).getNextStartedActivity());
        // the same with the service failing, when no nearby places came back
        AppRun.withPlacesRoot(PlacesRestClient.API_ROOT + "/none", () -> {
            // A second nearby screen from the same intent, built while the places root points at a
            // path with no results; waiting for the progress wheel to hide means loading has
            // ended.
            NearbyMapActivity failed = Robolectric.buildActivity(NearbyMapActivity.class, nearby.getIntent()).setup().get();
            AppRun.waitFor(() -> failed.mapView != null && failed.progressWheel.getVisibility() == View.GONE);
            Marker own = marker(failed.mapView, "Target location");
            assertNull(failed.mapView.getInfoWindowView(own));
            failed.mapView.performInfoWindowClick(own);
            assertNull(shadowOf(failed).getNextStartedActivity());
        });
        // Only a result marker's window opens details, with the place id and the user's latitude.
        map.performInfoWindowClick(hotel);
        Intent next = shadowOf(nearby).getNextStartedActivity();
        assertEquals(PlaceDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("pl11_grandview_hotel_midtown", next.getStringExtra("place_id"));
        assertEquals(AppRun.LAT, next.getDoubleExtra("lat", 0), 1e-9);

        assertToggles(nearby, map);
    }

    @Test
    public void viewInMapFromSearchShowsPlacesAndYouAreHere() {
        AppRun.device(true, AppRun.fix(AppRun.LAT, AppRun.LNG));
        HomeActivity home = AppRun.launchHome();
        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager()
                .findFragmentByTag(home.getString(R.string.app_name));
        AppRun.waitFor(() -> fragment.categoriesList.getAdapter() != null);
        ListView rows = fragment.categoriesList;
        // Row 0 of the categories list is the "Atm" search.
        rows.performItemClick(rows, 0, 0); // "Atm"
        PlaceSearchActivity search = AppRun.follow(home, PlaceSearchActivity.class).get();
        AppRun.waitFor(() -> search.places != null);
        click(search, "View in Map");
        PlacesMapActivity placesMap = AppRun.follow(search, PlacesMapActivity.class).get();

        AppRun.waitFor(() -> placesMap.mapView != null && !placesMap.mapView.getMarkers().isEmpty());
        AppRun.idle();
        GoogleMap map = placesMap.mapView;
        // "You are here" sorts first for the same reason: uppercase Y before lowercase p.
        assertEquals(Arrays.asList("You are here", "pl17_citywide_savings_bank", "pl18_quickcash_atm_46th"),
                sorted(titles(map)));
        assertFitted(map);
        // Fitted once only: a later pan stays where the user put it.
        map.moveCamera(CameraUpdateFactory.scrollBy(200, 0));
        LatLng panned = map.getCameraPosition().target;
        AppRun.idle();
        assertEquals(panned.longitude, map.getCameraPosition().target.longitude, 1e-9);

        // No price, open all day: the price hidden, "open now" shown; another ATM shows its photo.
        Marker atm = marker(map, "pl18_quickcash_atm_46th");
        View window = map.getInfoWindowView(atm);
        assertEquals("QuickCash ATM 46th", text(window, R.id.name));
        assertEquals(View.GONE, window.findViewById(R.id.price_level).getVisibility());
        assertEquals(View.VISIBLE, window.findViewById(R.id.open_now).getVisibility());
        assertPhoto(map.getInfoWindowView(marker(map, "pl17_citywide_savings_bank")));

        Marker you = marker(map, "You are here");
        assertNull(map.getInfoWindowView(you));
        // Drains intents already queued, so the next null check only sees what the "You are here"
        // tap started.
        while (shadowOf(placesMap).getNextStartedActivity() != null) {
            // the search screen's permission request is still queued
        }
        map.performInfoWindowClick(you);
        assertNull(shadowOf(placesMap).getNextStartedActivity());
        map.performInfoWindowClick(atm);
        Intent next = shadowOf(placesMap).getNextStartedActivity();
        assertEquals(PlaceDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("pl18_quickcash_atm_46th", next.getStringExtra("place_id"));

        assertToggles(placesMap, map);
    }

    /** The window shows the place's first photo, asked 120 pixels wide (the icon is narrower). */
    private static void assertPhoto(View window) {
        ImageView photo = window.findViewById(R.id.icon);
        AppRun.waitFor(() -> photo.getDrawable() != null);
        // A drawable 120 wide shows the photo was loaded rather than the narrower icon.
        assertEquals(120, photo.getDrawable().getIntrinsicWidth());
    }

    /** Terrain on and off, satellite, traffic, each from the floating menu's cards. */
    private static void assertToggles(Activity activity, GoogleMap map) {
        // Terrain is a toggle: two taps return to MAP_TYPE_NORMAL, and satellite gives
        // MAP_TYPE_HYBRID.
        click(activity, "Terrain (on/off)");
        assertEquals(GoogleMap.MAP_TYPE_TERRAIN, map.getMapType());
        click(activity, "Terrain (on/off)");
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());
        click(activity, "Satellite (on/off)");
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        click(activity, "Traffic (on/off)");
        assertTrue(map.isTrafficEnabled());
    }

    /** The camera is centred on the markers' bounds and zoomed in from the world view. */
    private static void assertFitted(GoogleMap map) {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        // Bounds of every marker, the own marker included; the camera target must sit at their
        // centre within 1e-6 degrees.
        for (Marker m : map.getMarkers()) {
            bounds.include(m.getPosition());
        }
        LatLng centre = bounds.build().getCenter();
        assertEquals(centre.latitude, map.getCameraPosition().target.latitude, 1e-6);
        assertEquals(centre.longitude, map.getCameraPosition().target.longitude, 1e-6);
        // Zoom above 10 tells a fit to the places apart from a wide default view.
        assertTrue("zoomed to the places", map.getCameraPosition().zoom > 10);
    }

    private static List<String> titles(GoogleMap map) {
        List<String> titles = new ArrayList<>();
        for (Marker m : map.getMarkers()) {
            titles.add(m.getTitle());
        }
        return titles;
    }

    private static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        // A null comparator sorts by natural String order, on a copy so the input is untouched.
        copy.sort(null);
        return copy;
    }

    private static Marker marker(GoogleMap map, String title) {
        for (Marker m : map.getMarkers()) {
            if (m.getTitle().equals(title)) {
                return m;
            }
        }
        // Fails the test instead of returning null.
        throw new AssertionError("no marker " + title);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Taps the clickable view holding the given text, as a finger on a floating menu entry. */
    private static void click(Activity activity, String label) {
        View found = find(activity.getWindow().getDecorView(), label);
        assertNotNull(label, found);
        // Labels are often plain text inside a clickable card, so the search climbs to the nearest
        // ancestor with a click listener; if none has one the climb ends in an exception rather
        // than a silent miss.
        while (!found.hasOnClickListeners()) {
            found = (View) found.getParent();
        }
        found.performClick();
        AppRun.idle();
    }

    private static View find(View view, String label) {
        // contentEquals compares the whole CharSequence, so only an exact label matches; the first
        // match depth first is taken.
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
