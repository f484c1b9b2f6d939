/*
 * Opens a place's details the way a user does, Home, then a category search, then the place's row,
 * and checks what the screen shows and what each action starts. Intents are read from the shadow
 * activity's queue, which open drains first so old requests from the search do not show up;
 * snackbar texts are collected from the decor view. Further tests cover offline actions, actions
 * pressed while the details never arrive from a silent local server, an unknown place opened from
 * Favorites, and a place with no photos, phone or website.
 */
package com.peldavio.nearmefind;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.peldavio.nearmefind.localstorage.DatabaseHandler;
import com.peldavio.nearmefind.pojos.PlaceSearchModel;
import com.peldavio.nearmefind.pojos.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A place's details opened from the place search, and the actions there. */
@RunWith(RobolectricTestRunner.class)
public class PlaceDetailsTest {

    /**
     * Place id of the grill used by most tests here.
     */
    private static final String GRILL = "pl01_harbor_lights_grill";

    @Test
    public void detailsShowThePlace() {
        PlaceDetailsActivity details = open("Food", "Harbor Lights Grill");
        assertEquals("Harbor Lights Grill", text(details, R.id.name));
        assertEquals(4.5f, ((RatingBar) details.findViewById(R.id.rating)).getRating(), 0.01);
        assertEquals("1284 Reviews", text(details, R.id.rating_count));
        assertEquals("214 W 46th St, New York, NY 10036, USA", text(details, R.id.address));
        // Distance is shown in miles by default, as "ml".
        assertEquals("Distance: ~ 0.4 ml", text(details, R.id.distance));
        LocalTime now = LocalTime.now(ZoneId.of("America/New_York"));
        // Open between 11:30 and 23:00 New York time, computed at run time so the check holds at
        // any hour.
        boolean open = !now.isBefore(LocalTime.of(11, 30)) && now.isBefore(LocalTime.of(23, 0));
        assertEquals(open, details.findViewById(R.id.is_open).isShown());
        assertEquals("+1 212-555-0142", text(details, R.id.phone_number));
        assertEquals("https://www.example.com/harbor-lights-grill", text(details, R.id.website));
        assertEquals("$$$", text(details, R.id.price));

        // categories with their icons, three to a row
        ViewGroup categories = (ViewGroup) details.findViewById(R.id.place_categories);
        // Two categories fill one row, whose slots take three.
        assertEquals(1, categories.getChildCount());
        assertTrue(details.findViewById(R.id.place_categories_header).isShown());
        View row = categories.getChildAt(0);
        assertEquals("restaurant", ((TextView) row.findViewById(R.id.first_type_text)).getText().toString());
        assertEquals("bar", ((TextView) row.findViewById(R.id.second_type_text)).getText().toString());
        assertTrue(((ImageView) row.findViewById(R.id.first_type_icon)).getDrawable() != null);

        // header photo, four thumbnails and the "+ N Photos" tile; no map preview
        ImageView header = (ImageView) details.findViewById(R.id.profile_image);
        ImageView fourth = (ImageView) details.findViewById(R.id.image4);
        AppRun.waitFor(() -> header.getDrawable() != null && fourth.getDrawable() != null);
        assertTrue(header.isShown());
        assertEquals(View.GONE, details.findViewById(R.id.map_container).getVisibility());
        for (int id : new int[] {R.id.image1, R.id.image2, R.id.image3, R.id.image4}) {
            assertTrue(details.findViewById(id).isShown());
        }
        // The tile counts all 8 photos, the same 8 the images intent carries.
        assertEquals("+ 8 Photos", text(details, R.id.more_photos));

        // today's hours and the week list, which the hours block folds and unfolds
        assertEquals("Today Hours: 11:30 - 23:00", text(details, R.id.today_hours));
        ViewGroup week = (ViewGroup) details.findViewById(R.id.week_days_layout);
        assertEquals(7, week.getChildCount());
        // The week lines keep their en dash, written as an escape.
        assertEquals("Monday: 11:30 AM \u2013 11:00 PM", ((TextView) week.getChildAt(0).findViewById(R.id.weekday)).getText().toString());
        assertTrue(week.isShown());
        // The hours block is a toggle: one click hides the week list, the next shows it again.
        details.findViewById(R.id.working_hours_block).performClick();
        assertFalse(week.isShown());
        details.findViewById(R.id.working_hours_block).performClick();
        assertTrue(week.isShown());

        ViewGroup reviews = (ViewGroup) details.findViewById(R.id.reviews_layout);
        assertEquals(5, reviews.getChildCount());
        assertEquals("Tom Becker", ((TextView) reviews.getChildAt(0).findViewById(R.id.author_name)).getText().toString());
        assertEquals("Solid choice in Midtown. Prices are fair for the area.",
                ((TextView) reviews.getChildAt(0).findViewById(R.id.review_text)).getText().toString());
    }

    @Test
    public void actionsOfThePlace() {
        PlaceDetailsActivity details = open("Food", "Harbor Lights Grill");
        DatabaseHandler db = new DatabaseHandler(details);
        // Opening details records a visit in History.
        assertNotEquals("visit recorded", -1, db.getRecentId(GRILL));

        // call: no telephony, then the dialer with the number
        details.findViewById(R.id.call_btn).performClick();
        assertEquals(details.getString(R.string.no_telephony), snack(details));
        shadowOf(details.getPackageManager()).setSystemFeature(PackageManager.FEATURE_TELEPHONY, true);
        details.findViewById(R.id.call_btn).performClick();
        Intent call = next(details);
        assertEquals(Intent.ACTION_DIAL, call.getAction());
        assertEquals("tel:+1 212-555-0142", call.getDataString());

        details.findViewById(R.id.website_btn).performClick();
        Intent site = next(details);
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("https://www.example.com/harbor-lights-grill", site.getDataString());

        details.findViewById(R.id.label_view).performClick();
        Intent share = next(details);
        // Sharing goes through a chooser; the real share intent sits in its EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent sent = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).contains("Harbor Lights Grill"));

        details.findViewById(R.id.images_block).performClick();
        Intent images = next(details);
        assertEquals(PlaceImagesActivity.class.getName(), images.getComponent().getClassName());
        assertEquals(8, images.getStringArrayListExtra("place_images").size());

        details.findViewById(R.id.map_block).performClick();
        Intent route = next(details);
        assertEquals(DirectionsActivity.class.getName(), route.getComponent().getClassName());
        // target_lat is the place's latitude, lat the user's own.
        assertEquals(40.7607, route.getDoubleExtra("target_lat", 0), 1e-6);
        assertEquals(AppRun.LAT, route.getDoubleExtra("lat", 0), 1e-6);

        // nearby shortcuts, in their order
        ViewGroup shortcuts = (ViewGroup) details.findViewById(R.id.linear_container2);
        // Only the first shortcut is a keyword search; the other five pass is_type true.
        String[] categories = {"hotel", "cafe", "restaurant", "bar", "movie_theater", "atm"};
        assertEquals(6, shortcuts.getChildCount());
        for (int i = 0; i < 6; i++) {
            shortcuts.getChildAt(i).findViewById(R.id.row_whole_layout).performClick();
            Intent nearby = next(details);
            assertEquals(NearbyMapActivity.class.getName(), nearby.getComponent().getClassName());
            assertEquals(categories[i], nearby.getStringExtra("category"));
            assertEquals(i != 0, nearby.getBooleanExtra("is_type", false));
        }

        // offline (the app's check posts it): the favourite still toggles; website and route say so
        ConnectivityManager manager = (ConnectivityManager) details.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(manager).setActiveNetworkInfo(null);
        Utils.isNetworkAvailable(details, true);
        // Saving works offline and toggles: the first click saves, the second removes.
        details.findViewById(R.id.save_block).performClick();
        assertEquals("Place saved on favorite list", snack(details));
        assertTrue(db.getFavoriteId(GRILL) > 0);
        details.findViewById(R.id.website_btn).performClick();
        assertEquals(details.getString(R.string.no_connection), snack(details));
        details.findViewById(R.id.save_block).performClick();
        assertEquals("Place removed from favorite list", snack(details));
        assertEquals(-1, db.getFavoriteId(GRILL));
        details.findViewById(R.id.map_block).performClick();
        assertEquals(details.getString(R.string.no_connection), snack(details));
        assertNull(shadowOf(details).getNextStartedActivity());
    }

    /** While the details still load, every action waits for them; back lets go of the bus. */
    @Test
    public void actionsWaitForTheDetailsAndBackLetsGo() throws Exception {
        AppRun.device(true, AppRun.fix(AppRun.LAT, AppRun.LNG));
        AppRun.launchHome();
        // Port 0 picks a free port; nothing accepts there, so requests never get an answer, and
        // the socket closes after the block.
        try (ServerSocket silent = new ServerSocket(0)) {
            AppRun.withPlacesRoot("http://127.0.0.1:" + silent.getLocalPort(), () -> {
                Intent open = new Intent(AppRun.app(), PlaceDetailsActivity.class)
                        .putExtra("place_id", GRILL).putExtra("lat", AppRun.LAT).putExtra("lng", AppRun.LNG);
                ActivityController<PlaceDetailsActivity> controller =
                        Robolectric.buildActivity(PlaceDetailsActivity.class, open).setup();
                PlaceDetailsActivity details = controller.get();
                for (int id : new int[] {R.id.save_block, R.id.call_btn, R.id.website_btn, R.id.map_block, R.id.label_view}) {
                    details.findViewById(id).performClick();
                }
                ((ViewGroup) details.findViewById(R.id.linear_container2)).getChildAt(0)
                        .findViewById(R.id.row_whole_layout).performClick();
                // No details arrived, so no click started anything or saved a favorite.
                assertNull(details.details);
                assertNull(next(details));
                assertEquals(-1, new DatabaseHandler(details).getFavoriteId(GRILL));

                details.onBackPressed();
                // The full teardown after back must leave the activity off the bus.
                controller.pause().stop().destroy();
                assertFalse(EventBus.getDefault().isRegistered(details));
            });
        }
        AppRun.idle();
    }

    @Test
    public void unknownPlaceFromFavoritesToastsAndCloses() {
        AppRun.device(true, AppRun.fix(AppRun.LAT, AppRun.LNG));
        new DatabaseHandler(AppRun.app()).insertFavorite("Closed Diner", "1 Gone St", null, "pl99_closed_diner");
        HomeActivity home = AppRun.launchHome();
        // Finds Favorites by name and clicks position i + 1 under the drawer header.
        for (int i = 0; i < home.drawerTitles.size(); i++) {
            if (home.drawerTitles.get(i).name.equals("Favorites")) {
                home.drawerList.performItemClick(null, i + 1, i + 1);
            }
        }
        AppRun.idle();
        Fragment favorites = home.getSupportFragmentManager().findFragmentByTag("Favorites");
        ListView list = (ListView) favorites.getView().findViewById(R.id.fav_listview);
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
        list.performItemClick(null, 0, 0);
        PlaceDetailsActivity details = AppRun.follow(home, PlaceDetailsActivity.class).get();
        // An id the service does not know shows a toast and finishes the screen.
        AppRun.waitFor(details::isFinishing);
        assertEquals(details.getString(R.string.place_no_details), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void placeWithoutPhotosPhoneOrWebsite() {
        PlaceDetailsActivity details = open("Atm", "QuickCash ATM 46th");
        assertTrue("open around the clock", details.findViewById(R.id.is_open).isShown());
        // no photos: the map preview with the place's marker takes the header, and a tap routes there
        assertEquals(View.GONE, details.findViewById(R.id.profile_image).getVisibility());
        assertTrue(details.findViewById(R.id.map_container).isShown());
        assertFalse(details.findViewById(R.id.images_block).isShown());
        GoogleMap map = map(details);
        assertEquals(1, map.getMarkers().size());
        // The preview centres on the place's single marker at zoom 17.
        assertEquals(17f, map.getCameraPosition().zoom, 0.01);
        assertEquals(map.getMarkers().get(0).getPosition().latitude, map.getCameraPosition().target.latitude, 1e-6);
        map.performMapClick(map.getCameraPosition().target);
        assertEquals(DirectionsActivity.class.getName(), next(details).getComponent().getClassName());

        // no phone and no website: both buttons hidden, and each says so if reached
        assertFalse(details.findViewById(R.id.call_btn).isShown());
        assertFalse(details.findViewById(R.id.website_btn).isShown());
        // performClick still reaches hidden buttons; each then explains why it does nothing.
        details.findViewById(R.id.call_btn).performClick();
        assertEquals(details.getString(R.string.no_phone_number), snack(details));
        details.findViewById(R.id.website_btn).performClick();
        assertEquals(details.getString(R.string.place_no_details), snack(details));
    }

    /** From Home, taps the keyword's row, then the place's row in the search; waits for the details. */
    static PlaceDetailsActivity open(String keyword, String place) {
        PlaceSearchActivity search = AppRun.searchFromHome(keyword);
        ListView list = (ListView) search.findViewById(R.id.places_list);
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        // Clicks every row named after the place; the instanceof check skips rows that are not
        // places, which is why more than one row is awaited.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof PlaceSearchModel && ((PlaceSearchModel) item).name.equals(place)) {
                list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
            }
        }
        PlaceDetailsActivity details = AppRun.follow(search, PlaceDetailsActivity.class).get();
        // Details are the loaded result; waiting for them makes the screen ready for its actions.
        AppRun.waitFor(() -> details.details != null);
        AppRun.idle();
        // Drains intents queued before this point.
        while (next(details) != null) {
            // what the search asked for meanwhile (its permission request)
        }
        return details;
    }

    static GoogleMap map(Activity activity) {
        // A one-slot array lets the lambda hand the map out; it stays null if idle did not run the
        // callback.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) ((FragmentActivity) activity).getSupportFragmentManager()
                .findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        AppRun.idle();
        return map[0];
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The text of the newest snackbar on the screen. */
    static String snack(Activity activity) {
        // Idle first so a pending snackbar is attached before the tree is searched.
        AppRun.idle();
        List<TextView> found = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), found);
        // The last match in depth-first order is taken as the newest.
        return found.isEmpty() ? null : found.get(found.size() - 1).getText().toString();
    }

    private static void collect(View view, List<TextView> found) {
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            found.add((TextView) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), found);
            }
        }
    }
}
