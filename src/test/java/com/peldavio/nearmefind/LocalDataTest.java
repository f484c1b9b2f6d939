/*
 * Seeds the app's DatabaseHandler with favorites and visits, launches HomeActivity, and opens the
 * Favorites, History and Options screens through the drawer with open, which taps a row and looks
 * the fragment up by its title. Each test then drives the list by item clicks, long clicks and
 * floating-menu cards, and checks adapter counts, row views, started intents, dialogs and the
 * database ids left behind. Rows are inserted before launchHome or before a refresh or resume, and
 * the tests wait on adapter counts instead of reading them at once, because the lists fill after
 * the screen appears. The static helpers are shared with other test classes in the package.
 */
package com.peldavio.nearmefind;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavio.nearmefind.localstorage.DatabaseHandler;
import com.peldavio.nearmefind.pojos.PlaceSearchModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import de.greenrobot.event.EventBus;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Favorites, History and Options from the drawer, over the app's own database. */
@RunWith(RobolectricTestRunner.class)
public class LocalDataTest {
    /**
     * Positions in the drawer list, counted with the header at position 0, so FAVORITES = 3 is
     * drawer entry index 2; tap passes position and position - 1 as the item id.
     */
    private static final int FAVORITES = 3, HISTORY = 4, OPTIONS = 5;

    @Test
    public void favoritesListOpenDeleteAndClearAll() {
        // A location fix at AppRun.LAT/AppRun.LNG is in place before launch; the details intent
        // checked further down carries that latitude back.
        AppRun.device(true, AppRun.fix(AppRun.LAT, AppRun.LNG));
        DatabaseHandler db = new DatabaseHandler(AppRun.app());
        db.insertFavorite("Grandview Hotel Midtown", "155 W 47th St", "+1 212-555-0101", "pl11_grandview_hotel_midtown");
        // This favorite has a null phone, which is what row 1 and the long-click dialog below
        // check for; the rows are expected in insertion order.
        db.insertFavorite("Velvet Room Lounge", "520 W 43rd St", null, "pl09_velvet_room_lounge");
        HomeActivity home = AppRun.launchHome();
        FavoritesFragment fav = (FavoritesFragment) open(home, FAVORITES, "Favorites");
        ListView list = (ListView) fav.getView().findViewById(R.id.fav_listview);
        AppRun.waitFor(() -> list.getAdapter().getCount() == 2);

        View withPhone = list.getAdapter().getView(0, null, list);
        assertEquals("Grandview Hotel Midtown", text(withPhone, R.id.place_name));
        assertEquals("+1 212-555-0101", text(withPhone, R.id.place_phone));
        // A missing phone hides the whole phone_Layout, not only its text.
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.phone_Layout).getVisibility());

        // A null view with position 0 is enough for the list's click listener, which starts
        // PlaceDetailsActivity with the row's place id and the current latitude.
        list.performItemClick(null, 0, 0);
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(PlaceDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("pl11_grandview_hotel_midtown", details.getStringExtra("place_id"));
        assertEquals(AppRun.LAT, details.getDoubleExtra("lat", 0), 1e-9);

        // The long-click listener is called directly for position 1, the favorite without a phone,
        // whose dialog hides its phone view.
        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        Dialog single = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, single.findViewById(R.id.phone).getVisibility());
        single.findViewById(R.id.btdelete).performClick();
        AppRun.waitFor(() -> list.getAdapter().getCount() == 1);
        // getFavoriteId gives -1 for an id no longer in the table.
        assertEquals(-1, db.getFavoriteId("pl09_velvet_room_lounge"));

        // Added straight to the database, so the list only shows it once the Refresh card reloads:
        // 1 left after the delete plus this one gives 2.
        db.insertFavorite("Meridian Cinema 8", "1 Broadway", "+1 212-555-0114", "pl14_meridian_cinema_8");
        clickCard(fav.getView(), "Refresh");
        AppRun.waitFor(() -> list.getAdapter().getCount() == 2);

        // Clear All asks first in a dialog; only its delete button empties the table, after which
        // the empty-list text is shown.
        clickCard(fav.getView(), "Clear All");
        Dialog clear = ShadowDialog.getLatestDialog();
        assertTrue(clear.isShowing());
        clear.findViewById(R.id.btdelete).performClick();
        AppRun.waitFor(() -> list.getAdapter().getCount() == 0);
        assertEquals(View.VISIBLE, fav.getView().findViewById(R.id.fav_noitem).getVisibility());
    }

    @Test
    public void favoritesTapNeedsFixThenNet() {
        // No fix and no active network: the first tap shows the location message, which shows the
        // fix is checked before the network.
        AppRun.device(true, null);
        shadowOf((ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        new DatabaseHandler(AppRun.app()).insertFavorite("Grandview Hotel Midtown", "155 W 47th St",
                "+1 212-555-0101", "pl11_grandview_hotel_midtown");
        HomeActivity home = AppRun.launchHome();
        FavoritesFragment fav = (FavoritesFragment) open(home, FAVORITES, "Favorites");
        ListView list = (ListView) fav.getView().findViewById(R.id.fav_listview);
        AppRun.waitFor(() -> list.getAdapter().getCount() == 1);

        list.performItemClick(null, 0, 0);
        AppRun.idle();
        assertEquals(home.getString(R.string.click_after_location_found), snackbar(home));

        LocationManager manager = (LocationManager) AppRun.app().getSystemService(Context.LOCATION_SERVICE);
        // The simulated fix goes through the shadow LocationManager; idle lets the app receive it
        // before the second tap, which then fails on the network instead.
        shadowOf(manager).simulateLocation(AppRun.fix(AppRun.LAT, AppRun.LNG));
        AppRun.idle();
        list.performItemClick(null, 0, 0);
        AppRun.idle();
        assertEquals(home.getString(R.string.no_internet_connection), snackbar(home));
        // Neither tap started the details screen.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void historyListsVisitsNewestFirstOpenDeleteAndClearAll() {
        AppRun.device(true, AppRun.fix(AppRun.LAT, AppRun.LNG));
        DatabaseHandler db = new DatabaseHandler(AppRun.app());
        // Older is 3 days back, newer 1 hour back; older is inserted first, yet row 0 must be the
        // newer one, so the list sorts newest first.
        long older = System.currentTimeMillis() - 3 * DAY, newer = System.currentTimeMillis() - HOUR;
        db.insertRecent("Velvet Room Lounge", "520 W 43rd St", null, "pl09_velvet_room_lounge", stamp(older));
        db.insertRecent("Grandview Hotel Midtown", "155 W 47th St", "+1 212-555-0101", "pl11_grandview_hotel_midtown", stamp(newer));
        HomeActivity home = AppRun.launchHome();
        HistoryFragment history = (HistoryFragment) open(home, HISTORY, "History");
        ListView list = (ListView) history.getView().findViewById(R.id.historyfetch);
        AppRun.waitFor(() -> list.getAdapter().getCount() == 2);

        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Grandview Hotel Midtown", text(first, R.id.place_name));
        // The stored stamp has seconds; the row shows the same instant as yyyy/MM/dd HH:mm after
        // "Opened at ".
        assertEquals("Opened at " + new SimpleDateFormat("yyyy/MM/dd HH:mm").format(new Date(newer)),
                text(first, R.id.visit_date));
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.phone_Layout).getVisibility());

        list.performItemClick(null, 0, 0);
        Intent details = shadowOf(home).getNextStartedActivity();
        assertEquals(PlaceDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("pl11_grandview_hotel_midtown", details.getStringExtra("place_id"));

        list.getOnItemLongClickListener().onItemLongClick(list, null, 1, 0);
        Dialog single = ShadowDialog.getLatestDialog();
        // The history dialog uses place_name, place_phone and btn_del, ids that differ from the
        // favorites dialog's phone and btdelete.
        assertEquals("Velvet Room Lounge", text(single.getWindow().getDecorView(), R.id.place_name));
        assertEquals(View.GONE, single.findViewById(R.id.place_phone).getVisibility());
        single.findViewById(R.id.btn_del).performClick();
        AppRun.waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals(-1, db.getRecentId("pl09_velvet_room_lounge"));

        // History's Clear All is checked through the database and the toast, not through the
        // list's count.
        clickCard(history.getView(), "Clear All");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_del).performClick();
        AppRun.idle();
        assertEquals(-1, db.getRecentId("pl11_grandview_hotel_midtown"));
        assertEquals("To see Changes Go back & come again..", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void historyShowsSevenDaysAndStartPurgesAfterSixty() {
        AppRun.device(true, AppRun.fix(AppRun.LAT, AppRun.LNG));
        DatabaseHandler db = new DatabaseHandler(AppRun.app());
        long now = System.currentTimeMillis();
        // Each stamp stays an hour clear of its boundary (6 and 7 days), so the few seconds
        // between insert and check cannot move a row across it.
        db.insertRecent("In range", "a", null, "in6days", stamp(now - 6 * DAY + HOUR));
        db.insertRecent("Week old", "b", null, "out7days", stamp(now - 7 * DAY - HOUR));
        db.insertRecent("Kept", "c", null, "kept59days", stamp(now - 59 * DAY));
        db.insertRecent("Purged", "d", null, "gone61days", stamp(now - 61 * DAY));
        HomeActivity home = AppRun.launchHome();
        // The 61-day visit is gone right after launch, before History is opened, so the purge runs
        // at start; 59 days and the week-old row survive.
        assertEquals(-1, db.getRecentId("gone61days"));
        assertTrue(db.getRecentId("kept59days") > 0);
        assertTrue(db.getRecentId("out7days") > 0);

        HistoryFragment history = (HistoryFragment) open(home, HISTORY, "History");
        ListView list = (ListView) history.getView().findViewById(R.id.historyfetch);
        // Waiting for any row and then idling once more lets a late second row show up, so the
        // count of exactly 1 proves the 7-day cut.
        AppRun.waitFor(() -> list.getAdapter().getCount() > 0);
        AppRun.idle();
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("In range", text(list.getAdapter().getView(0, null, list), R.id.place_name));
    }

    /** Favorites and History: a row added elsewhere replaces the empty text on resume; a left list hears no more. */
    @Test
    public void historyAndFavoritesFollowResumeAndLetGoWhenLeft() {
        AppRun.device(true, AppRun.fix(AppRun.LAT, AppRun.LNG));
        DatabaseHandler db = new DatabaseHandler(AppRun.app());
        // HomeTest.launch hands back the controller so the activity can be paused and resumed.
        ActivityController<HomeActivity> controller = HomeTest.launch();
        HomeActivity home = controller.get();
        HistoryFragment history = (HistoryFragment) open(home, HISTORY, "History");
        AppRun.idle();
        assertEquals(View.VISIBLE, history.noitem.getVisibility());
        db.insertRecent("Grandview Hotel Midtown", "155 W 47th St", null, "pl11_grandview_hotel_midtown",
                stamp(System.currentTimeMillis()));
        // The row was added with the screen already showing; only the resume makes the list reload
        // and hide its empty text.
        controller.pause().resume();
        AppRun.waitFor(() -> history.adapterHistory.getCount() == 1);
        assertEquals(View.GONE, history.noitem.getVisibility());

        FavoritesFragment fav = (FavoritesFragment) open(home, FAVORITES, "Favorites");
        // Checked right after switching to Favorites: History is off the bus once it is left.
        assertFalse(EventBus.getDefault().isRegistered(history));
        AppRun.idle();
        assertEquals(View.VISIBLE, fav.noitem.getVisibility());
        db.insertFavorite("Grandview Hotel Midtown", "155 W 47th St", null, "pl11_grandview_hotel_midtown");
        controller.pause().resume();
        AppRun.waitFor(() -> fav.adapterFavorite.getCount() == 1);
        assertEquals(View.GONE, fav.noitem.getVisibility());

        open(home, OPTIONS, "Options");
        assertFalse(EventBus.getDefault().isRegistered(fav));
    }

    @Test
    public void optionsSaveRadiusAndUnitForTheNextSearch() {
        AppRun.device(true, AppRun.fix(AppRun.LAT, AppRun.LNG));
        HomeActivity home = AppRun.launchHome();
        OptionsFragment options = (OptionsFragment) open(home, OPTIONS, "Options");
        // The defaults as the screen first shows them: a "5 km" label and the miles button
        // checked.
        assertEquals("5 km", options.radiusNum.getText().toString());
        assertTrue(options.miles.isChecked());

        // Progress 2 is saved as a radius of 3.
        options.radiusBar.setProgress(2);
        options.kilometers.performClick();
        options.getView().findViewById(R.id.saveBtn).performClick();
        assertEquals("Options saved", ShadowToast.getTextOfLatestToast());
        assertEquals(3, new DatabaseHandler(AppRun.app()).optionsGetRadius());
        // The unit goes to default shared preferences under "isMiles", not to the database.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(AppRun.app()).getBoolean("isMiles", true));

        // Row 1 is the home screen, tagged by the app's name.
        open(home, 1, "NearMeFind");
        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager().findFragmentByTag("NearMeFind");
        AppRun.waitFor(() -> fragment.categoriesList.getAdapter() != null);
        fragment.categoriesList.performItemClick(null, 0, 0);
        PlaceSearchActivity search = AppRun.follow(home, PlaceSearchActivity.class).get();
        ListView places = (ListView) search.findViewById(R.id.places_list);
        AppRun.waitFor(() -> places.getAdapter() != null && places.getAdapter().getCount() > 1);
        // The saved unit reaches the next search: the first result's distance ends in " km".
        assertTrue(((PlaceSearchModel) places.getAdapter().getItem(0)).distance.endsWith(" km"));
    }

    // --- helpers

    private static final long HOUR = 3600000L, DAY = 24 * HOUR;

    /** A visit time as details stores it. */
    static String stamp(long millis) {
        // Same pattern the details screen stores, to the second, in the default time zone.
        return new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(millis));
    }

    /** Text of the snackbar the activity shows last, or null. */
    static String snackbar(Activity activity) {
        // Looks up the design library's snackbar text id anywhere in the decor view.
        TextView found = find(activity.getWindow().getDecorView(), android.support.design.R.id.snackbar_text);
        return found == null ? null : found.getText().toString();
    }

    private static TextView find(View view, int id) {
        // Walks the tree depth first and keeps the last match, so when several snackbars are
        // attached the one latest in tree order wins; a matching view that is not a TextView
        // throws ClassCastException.
        TextView last = view.getId() == id ? (TextView) view : null;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    last = found;
                }
            }
        }
        return last;
    }

    /** Taps a drawer row (entry index + 1, under the header) and checks the title it sets. */
    static void tap(HomeActivity home, int row, String title) {
        home.drawerList.performItemClick(null, row, row - 1);
        AppRun.idle();
        assertEquals(title, home.toolbar.getTitle().toString());
    }

    /** Taps a drawer row and gives the screen it put in place. */
    static android.support.v4.app.Fragment open(HomeActivity home, int row, String title) {
        tap(home, row, title);
        // Each screen's fragment is tagged with the same title it sets on the toolbar, so the
        // title is also the lookup key.
        android.support.v4.app.Fragment fragment = home.getSupportFragmentManager().findFragmentByTag(title);
        assertNotNull(title, fragment);
        return fragment;
    }

    static String text(View root, int id) {
        // Fails with a NullPointerException if the id is not under root.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Opens the floating menu and taps the card with this name. */
    static void clickCard(View root, String name) {
        // The floating button has one of two ids depending on the screen; activity_main_rfab is
        // tried first.
        View button = root.findViewById(R.id.activity_main_rfab) != null
                ? root.findViewById(R.id.activity_main_rfab) : root.findViewById(R.id.rfab);
        button.performClick();
        AppRun.idle();
        View card = findCard(root, name);
        assertNotNull("card " + name, card);
        card.performClick();
        AppRun.idle();
    }

    private static View findCard(View view, String name) {
        // A card is a content_layout whose item_tv text matches; a content_layout without item_tv
        // would throw in text. Unlike find, this returns the first match depth first.
        if (view.getId() == R.id.content_layout && name.equals(text(view, R.id.item_tv))) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = findCard(((ViewGroup) view).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
