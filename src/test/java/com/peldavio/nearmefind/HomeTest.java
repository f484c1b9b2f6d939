/*
 * Robolectric tests that drive the Home screen and the screens it opens, through the shared AppRun
 * helpers. Each test first sets the location permission and the last known location with
 * AppRun.device. It then launches Home, either directly or through launch, which keeps Home's
 * controller so the test can pause, resume, stop and restart it. It acts through the keyword list,
 * drawer, floating menu and toolbar. The helpers find views by walking the view tree, tap list
 * rows by building each row through the adapter, and collect snackbar texts while stepping the
 * main looper.
 */
package com.peldavio.nearmefind;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavio.nearmefind.localstorage.DatabaseHandler;
import com.peldavio.nearmefind.pojos.EmbeddedKeywordModel;
import com.peldavio.nearmefind.rf.RateMeDialog;
import com.peldavio.nearmefind.searching.SearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.List;

import de.greenrobot.event.EventBus;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Location, network state, Home's keyword list, its menus and the drawer. */
@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * The default bus is a static that outlives each test's application: screens of earlier tests
     * stay registered and its sticky fix and network state would reach this test. Start afresh.
     */
    private static HomeFragment homeFragment(HomeActivity home) {
        // Home's fragment is looked up under the app name as its tag, so that string has to match
        // the tag Home adds it with; any other tag gives null here.
        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager()
                .findFragmentByTag(home.getString(R.string.app_name));
        // The keyword list may not have an adapter yet when the fragment is found, and rows, click
        // and longPress all read getAdapter, so the lookup waits for it.
        AppRun.waitFor(() -> fragment.categoriesList.getAdapter() != null);
        return fragment;
    }

    /**
     * Reads each adapter item as an EmbeddedKeywordModel and keeps its name in list order, so
     * indexOf on the result is the position that click and longPress expect.
     */
    private static List<String> rows(HomeFragment fragment) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < fragment.categoriesList.getAdapter().getCount(); i++) {
            names.add(((EmbeddedKeywordModel) fragment.categoriesList.getAdapter().getItem(i)).name);
        }
        return names;
    }

    private static void click(ListView list, int position) {
        // The row view comes fresh from the adapter rather than from the list's on-screen
        // children, so rows scrolled out of view can be tapped too; the position is also passed as
        // the item id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppRun.idle();
    }

    /** Taps the drawer row of the entry; the header takes row 0. */
    private static void drawer(HomeActivity home, String title) {
        // The row is the title's index in homeTitles plus one, so the first title (index 0) is row
        // 1; a title missing from homeTitles gives -1 + 1 = 0 and taps the header.
        click(home.drawerList, Arrays.asList(home.homeTitles).indexOf(title) + 1);
    }

    /**
     * Depth-first walk over the whole tree, adding the text of any view carrying the design
     * library's snackbar text id; the set keeps one copy when the same snackbar is seen on several
     * passes.
     */
    private static void snackbars(View view, Set<String> texts) {
        if (view.getId() == android.support.design.R.id.snackbar_text) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                snackbars(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Class names of the activities the given one started since last asked. */
    private static List<String> started(Activity activity) {
        List<String> names = new ArrayList<>();
        // Each getNextStartedActivity call removes one intent from the shadow's queue, so the loop
        // empties it and a later call only sees later starts. Intents with no component, such as
        // chooser intents, are reported by their action.
        for (Intent next; (next = shadowOf(activity).getNextStartedActivity()) != null; ) {
            names.add(next.getComponent() == null ? next.getAction() : next.getComponent().getClassName());
        }
        return names;
    }

    /** Texts of the snackbars the activity shows in turn over the next seconds. */
    private static Set<String> snackbarsInTurn(Activity activity) {
        Set<String> texts = new LinkedHashSet<>();
        // Forty passes of 100 ms cover four seconds of main-looper time, so snackbars that follow
        // one another are each caught while shown; LinkedHashSet keeps them in the order first
        // seen.
        for (int i = 0; i < 40; i++) {
            snackbars(activity.getWindow().getDecorView(), texts);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return texts;
    }

    /** Taps a floating-menu entry by its label, as the menu's content does on a click. */
    private static void rfab(View root, String label) {
        // A label that is not found gives null from findText, and the click then throws, so a
        // wrong label fails loudly.
        findText(root, label).performClick();
        AppRun.idle();
    }

    private static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            // Children are searched last to first, so when a label occurs more than once the
            // last-added view is the one returned.
            for (int i = ((ViewGroup) view).getChildCount() - 1; i >= 0; i--) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void network(boolean up) {
        ConnectivityManager manager = (ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Up installs a connected Wi-Fi NetworkInfo as the active network; down leaves no active
        // network at all, which is how ConnectivityManager reports having no connection.
        shadowOf(manager).setActiveNetworkInfo(up ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
    }

    /** As AppRun.launchHome, keeping Home's controller to pause and resume it. */
    static ActivityController<HomeActivity> launch() {
        // Splash runs first and the intent it starts becomes Home's launch intent, so Home gets
        // whatever Splash passes; setup takes Home through create, start and resume.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class,
                shadowOf(splash).getNextStartedActivity()).setup();
        AppRun.idle();
        return controller;
    }

    /** The last network fix and each update reach Home and the screen opened after. */
    @Test
    public void locationFixAndUpdatesReachOpenScreens() {
        // Permission is granted and a last location at LAT/LNG is set, so the fragment must hold
        // that location as soon as its list is ready.
        AppRun.device(true, AppRun.fix(AppRun.LAT, AppRun.LNG));
        HomeActivity home = AppRun.launchHome();
        HomeFragment fragment = homeFragment(home);
        assertEquals(AppRun.LAT, fragment.currentLocation.getLatitude(), 1e-9);

        Location moved = AppRun.fix(AppRun.LAT + 0.02, AppRun.LNG);
        // The new location is dated five seconds ahead of now so it is newer than the seeded one.
        moved.setTime(System.currentTimeMillis() + 5000);
        LocationManager manager = (LocationManager) AppRun.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).simulateLocation(moved);
        AppRun.idle();
        // 0.02 degrees of latitude is about 2.2 km north; both the activity and its fragment must
        // carry the update.
        assertEquals(AppRun.LAT + 0.02, home.currentLocation.getLatitude(), 1e-9);
        assertEquals(AppRun.LAT + 0.02, fragment.currentLocation.getLatitude(), 1e-9);

        drawer(home, "Favorites");
        FavoritesFragment favorites = (FavoritesFragment) home.getSupportFragmentManager().findFragmentByTag("Favorites");
        // Favorites is created only after the update, so it must start from the latest location,
        // not the first one.
        assertEquals(AppRun.LAT + 0.02, favorites.currentLocation.getLatitude(), 1e-9);
    }

    /** Location permission: asked; granted starts location; denied: toast and close. */
    @Test
    public void locationPermissionIsAskedAndItsAnswerActedOn() {
        AppRun.device(false, AppRun.fix(AppRun.LAT, AppRun.LNG));
        ActivityController<HomeActivity> controller = launch();
        HomeActivity home = controller.get();
        // Without permission Home has no location yet and has asked for fine location.
        assertNull(home.currentLocation);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(home).getLastRequestedPermission().requestedPermissions[0]);
        // The request code is kept so the answers below are handed over as replies to Home's own
        // request.
        int code = shadowOf(home).getLastRequestedPermission().requestCode;

        // the request pauses Home; its answer comes before Home resumes, and one listener stays
        shadowOf(AppRun.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        controller.pause();
        home.onRequestPermissionsResult(code, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_GRANTED});
        controller.resume();
        AppRun.idle();
        LocationManager manager = (LocationManager) AppRun.app().getSystemService(Context.LOCATION_SERVICE);
        // A count of one shows that the grant and the resume did not leave two listeners
        // registered.
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
        assertEquals(AppRun.LAT, home.currentLocation.getLatitude(), 1e-9);
        assertEquals(AppRun.LAT, homeFragment(home).currentLocation.getLatitude(), 1e-9);
        assertFalse(home.isFinishing());

        // A later denial with the same code still shows the toast and finishes Home, even after an
        // earlier grant.
        home.onRequestPermissionsResult(code, new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("This App could not work without location permission..Enable Location in App Settings!",
                ShadowToast.getTextOfLatestToast());
        assertTrue(home.isFinishing());
    }

    /** Home and History learn the network state; losing it shows their snackbars. */
    @Test
    public void networkLossShowsSnackbarOnHomeAndHistory() {
        AppRun.device(true, AppRun.fix(AppRun.LAT, AppRun.LNG));
        ActivityController<HomeActivity> controller = launch();
        HomeActivity home = controller.get();
        network(false);
        // The pause and resume after switching the network give Home the chance to read the new
        // state before the snackbars are collected.
        controller.pause().resume();
        assertTrue(snackbarsInTurn(home).contains(home.getString(R.string.internet_connection)));

        network(true);
        controller.pause().resume();
        // History is opened while the net is up and the net is dropped afterwards, so History's
        // own message is expected rather than Home's.
        drawer(home, "History");
        network(false);
        controller.pause().resume();
        assertTrue(snackbarsInTurn(home).contains(home.getString(R.string.feed_err_net)));
    }

    /** The network state in the place screens: search and details act while the net is up, refuse once lost. */
    @Test
    public void searchAndDetailsFollowTheNetworkState() {
        AppRun.device(true, AppRun.fix(AppRun.LAT, AppRun.LNG));
        ActivityController<HomeActivity> controller = launch();
        HomeActivity home = controller.get();
        click(homeFragment(home).categoriesList, 0);
        ActivityController<PlaceSearchActivity> searching = AppRun.follow(home, PlaceSearchActivity.class);
        PlaceSearchActivity search = searching.get();
        // The floating menu is used only once the search holds its places list.
        AppRun.waitFor(() -> search.places != null);
        rfab(search.getWindow().getDecorView(), "View in Map");
        assertEquals(PlacesMapActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        // Details is opened for a seeded place id; with the net up, its map block starts the
        // directions screen.
        PlaceDetailsActivity details = AppRun.details("pl01_harbor_lights_grill");
        details.findViewById(R.id.map_block).performClick();
        assertTrue(started(details).contains(DirectionsActivity.class.getName()));

        network(false);
        // A single pause and resume of Home after the loss is enough for the search and details
        // screens already open to refuse.
        controller.pause().resume();
        rfab(search.getWindow().getDecorView(), "View in Map");
        // Null means nothing new was started, since the earlier map intent was already taken off
        // the queue by the assert above.
        assertNull(shadowOf(search).getNextStartedActivity());
        assertTrue(snackbarsInTurn(search).contains(home.getString(R.string.network_error)));
        details.findViewById(R.id.map_block).performClick();
        assertFalse(started(details).contains(DirectionsActivity.class.getName()));
        assertTrue(snackbarsInTurn(details).contains(home.getString(R.string.no_connection)));

        // the search left with back hears no more
        search.onBackPressed();
        // Taking the controller through destroy is what lets the search drop its registration on
        // the default EventBus.
        searching.pause().stop().destroy();
        assertFalse(EventBus.getDefault().isRegistered(search));
    }

    /** A keyword tap opens the place search with the keyword and its type flag. */
    @Test
    public void homeTapOpensPlaceSearchForTheKeyword() {
        AppRun.device(true, AppRun.fix(AppRun.LAT, AppRun.LNG));
        HomeActivity home = AppRun.launchHome();
        HomeFragment fragment = homeFragment(home);
        // Atm is sent as the lowercase keyword with isType true and isTextSearch false, together
        // with the location as Lat and Lng.
        click(fragment.categoriesList, rows(fragment).indexOf("Atm"));
        Intent search = AppRun.follow(home, PlaceSearchActivity.class).getIntent();
        assertEquals("atm", search.getStringExtra("keyword"));
        assertTrue(search.getBooleanExtra("isType", false));
        // Each default is the opposite of the expected value, so an extra that is missing fails
        // the assert instead of passing by default.
        assertFalse(search.getBooleanExtra("isTextSearch", true));
        assertEquals(AppRun.LAT, search.getDoubleExtra("Lat", 0), 1e-9);
        assertEquals(AppRun.LNG, search.getDoubleExtra("Lng", 0), 1e-9);

        click(fragment.categoriesList, rows(fragment).indexOf("Hotel"));
        // follow already took the first intent, so the Hotel tap is read straight from the queue;
        // Hotel goes out with isType false.
        search = shadowOf(home).getNextStartedActivity();
        assertEquals("hotel", search.getStringExtra("keyword"));
        assertFalse(search.getBooleanExtra("isType", true));
    }

    /** A keyword tap and the search icon refuse without net, then without a fix (location message, GPS prompt, toast). */
    @Test
    public void homeRefusesWithoutNetOrFix() {
        // No location, GPS off and no network; the taps check the net first, then the location.
        AppRun.device(true, null);
        LocationManager manager = (LocationManager) AppRun.app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        network(false);
        ActivityController<HomeActivity> controller = launch();
        HomeActivity home = controller.get();
        HomeFragment fragment = homeFragment(home);
        click(fragment.categoriesList, 0);
        assertTrue(snackbarsInTurn(home).contains(home.getString(R.string.NoInternet)));
        // With no net the tap stops before any GPS prompt is built.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        network(true);
        // The net comes back and Home is paused and resumed, so the same tap now gets past the net
        // check and fails on location.
        controller.pause().resume();
        click(fragment.categoriesList, 0);
        assertTrue(snackbarsInTurn(home).contains(home.getString(R.string.LocationFailedAlert)));
        assertEquals("Your GPS seems to be disabled,  you should  enable it?",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // The toolbar search icon reports a missing location with a toast rather than a snackbar.
        home.searchIcon.performClick();
        assertEquals("Please enable location in settings", ShadowToast.getTextOfLatestToast());
        // Neither the taps nor the icon started any activity.
        assertTrue(started(home).isEmpty());
    }

    private static void longPress(ListView list, int position) {
        // Calls the long-click listener directly with a freshly built row, as click does for taps;
        // a list with no long-click listener throws here.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list), position, position);
        AppRun.idle();
    }

    /** Home's long press, and the selection rule as Edit Keywords shows it. */
    @Test
    public void homeLongPressDeletesUserKeywordAndDeselectsBuiltIn() {
        AppRun.device(true, AppRun.fix(AppRun.LAT, AppRun.LNG));
        // A user keyword is stored before launch so Home lists it beside the built-in ones.
        new DatabaseHandler(AppRun.app()).insertKeyword("Bookshop");
        HomeActivity home = AppRun.launchHome();
        HomeFragment fragment = homeFragment(home);
        longPress(fragment.categoriesList, rows(fragment).indexOf("All Places"));
        // All Places gets no delete dialog on long press.
        assertNull(ShadowDialog.getLatestDialog());

        // Bookshop is user-added and Atm built-in; both must leave Home's rows once Delete is
        // pressed.
        for (String name : new String[]{"Bookshop", "Atm"}) {
            longPress(fragment.categoriesList, rows(fragment).indexOf(name));
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertEquals("Delete keyword '" + name + "'", ((TextView) dialog.findViewById(R.id.information)).getText().toString());
            dialog.findViewById(R.id.actionDelete).performClick();
            AppRun.idle();
            assertFalse(dialog.isShowing());
            assertFalse(rows(fragment).contains(name));
        }

        drawer(home, "Edit Keywords");
        EditKeywordsActivity edit = AppRun.follow(home, EditKeywordsActivity.class).get();
        List<String> all = new ArrayList<>();
        // Each keyword is written as its name plus "+" if selected or "-" if not, e.g. "Atm-".
        for (EmbeddedKeywordModel keyword : EditKeywordsActivity.allKeywords) {
            all.add(keyword.name + (keyword.isSelected ? "+" : "-"));
        }
        // The deleted user keyword is gone from Edit Keywords, while the built-in one stays, only
        // unselected.
        assertFalse(all.contains("Bookshop+") || all.contains("Bookshop-"));
        assertTrue(all.contains("Atm-"));
    }

    /** The four entries of Home's floating menu. */
    @Test
    public void homeFloatingMenuEditsAddsRefreshesAndOpensSettings() {
        AppRun.device(true, AppRun.fix(AppRun.LAT, AppRun.LNG));
        HomeActivity home = AppRun.launchHome();
        HomeFragment fragment = homeFragment(home);
        View menu = fragment.getView();
        assertEquals("light labels on the red", Color.WHITE, findText(menu, "Edit keywords").getCurrentTextColor());
        rfab(menu, "Edit keywords");
        assertEquals(EditKeywordsActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        rfab(menu, "Add keyword");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText input = dialog.findViewById(R.id.keywordInputEditText);
        // An empty input gives one message and an existing keyword gives another; the dialog stays
        // open after both.
        dialog.findViewById(R.id.actionAdd).performClick();
        assertTrue(snackbarsInTurn(home).contains(home.getString(R.string.EnterSomeKeyword)));
        input.setText("Atm");
        dialog.findViewById(R.id.actionAdd).performClick();
        assertTrue(snackbarsInTurn(home).contains(home.getString(R.string.EnterNewKeyword)));
        assertTrue(dialog.isShowing());
        input.setText("Bookshop");
        dialog.findViewById(R.id.actionAdd).performClick();
        // Waits for the new row before checking that the dialog closed and the success snackbar
        // showed.
        AppRun.waitFor(() -> rows(fragment).contains("Bookshop"));
        assertFalse(dialog.isShowing());
        assertTrue(snackbarsInTurn(home).contains(home.getString(R.string.KeywordAdded)));

        LocationManager manager = (LocationManager) AppRun.app().getSystemService(Context.LOCATION_SERVICE);
        LocationListener before = shadowOf(manager).getLocationUpdateListeners().get(0);
        rfab(fragment.getView(), "Refresh");
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size());
        // Refresh replaces the location listener: still one registered, but a different instance.
        assertNotSame(before, shadowOf(manager).getLocationUpdateListeners().get(0));

        rfab(fragment.getView(), "Settings");
        // Settings shows the Options fragment inside Home and sets the toolbar title to match.
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("Options"));
        assertEquals("Options", home.toolbar.getTitle().toString());
    }

    /** Edit Keywords, with the seed rule: every seeded keyword, the ticked ones are Home's rows. */
    @Test
    public void editKeywordsListsEveryKeywordAndTicksDriveHome() {
        AppRun.device(true, AppRun.fix(AppRun.LAT, AppRun.LNG));
        ActivityController<HomeActivity> controller = launch();
        HomeActivity home = controller.get();
        HomeFragment fragment = homeFragment(home);
        List<String> homeRows = rows(fragment);
        drawer(home, "Edit Keywords");
        // Home is paused and stopped as it is under the Edit screen, so the restart below brings
        // it back to the foreground.
        controller.pause().stop();
        EditKeywordsActivity edit = AppRun.follow(home, EditKeywordsActivity.class).get();
        AppRun.waitFor(() -> edit.keywordsList.getAdapter() != null);
        ListAdapter list = edit.keywordsList.getAdapter();
        // Edit Keywords lists all 51 keywords, ticked or not.
        assertEquals(51, list.getCount());
        List<String> ticked = new ArrayList<>();
        for (int i = 0; i < list.getCount(); i++) {
            View row = list.getView(i, null, edit.keywordsList);
            if (((CheckBox) row.findViewById(R.id.is_selected_cb)).isChecked()) {
                ticked.add(((TextView) row.findViewById(R.id.keywords_name)).getText().toString());
            }
        }
        // Home shows the ticked keywords in Edit's order with All Places last, so this list must
        // equal Home's rows.
        ticked.add("All Places");
        assertEquals(homeRows, ticked);

        // Each click toggles its box; after back, Airport must lead Home's rows and Atm must be
        // gone.
        for (String name : new String[]{"Airport", "Atm"}) {
            for (int i = 0; i < list.getCount(); i++) {
                View row = list.getView(i, null, edit.keywordsList);
                if (name.equals(((TextView) row.findViewById(R.id.keywords_name)).getText().toString())) {
                    row.findViewById(R.id.is_selected_cb).performClick();
                }
            }
        }
        edit.onBackPressed();
        assertTrue(edit.isFinishing());
        // Restarting and resuming Home is what makes its rows reflect the ticks changed in Edit
        // Keywords.
        controller.restart().resume();
        AppRun.idle();
        List<String> now = rows(fragment);
        assertEquals("Airport", now.get(0));
        assertFalse(now.contains("Atm"));
    }

    /** The toolbar search icon opens the search screen at the fix. */
    @Test
    public void toolbarSearchIconOpensSearchScreenAtTheFix() {
        AppRun.device(true, AppRun.fix(AppRun.LAT, AppRun.LNG));
        HomeActivity home = AppRun.launchHome();
        home.searchIcon.performClick();
        // The search screen receives the location as Lat and Lng extras.
        Intent intent = AppRun.follow(home, SearchActivity.class).getIntent();
        assertEquals(AppRun.LAT, intent.getDoubleExtra("Lat", 0), 1e-9);
        assertEquals(AppRun.LNG, intent.getDoubleExtra("Lng", 0), 1e-9);
    }

    /** Each drawer entry and its title; back returns Home, then leaves. */
    @Test
    public void drawerEntriesOpenTheirScreensAndBackReturnsHome() {
        AppRun.device(true, AppRun.fix(AppRun.LAT, AppRun.LNG));
        HomeActivity home = AppRun.launchHome();
        // Each title is paired with what it must show: a fragment in frame_container, a started
        // activity, a chooser intent by its action, or the rate dialog.
        String[][] expected = {
                {"Home", HomeFragment.class.getName()},
                {"My Location", LocationFragment.class.getName()},
                {"Favorites", FavoritesFragment.class.getName()},
                {"History", HistoryFragment.class.getName()},
                {"Options", OptionsFragment.class.getName()},
                {"About", AboutFragment.class.getName()},
                {"Edit Keywords", EditKeywordsActivity.class.getName()},
                {"Contact Us", Intent.ACTION_CHOOSER},
                {"Rate Us", RateMeDialog.class.getName()},
                {"More", HelpActivity.class.getName()},
                {"Bug reporting", Intent.ACTION_CHOOSER}};
        assertEquals(expected.length, home.drawerTitles.size());
        for (String[] entry : expected) {
            drawer(home, entry[0]);
            List<String> opened = started(home);
            android.app.Fragment dialog = home.getFragmentManager().findFragmentByTag("custom-dialog");
            // A started activity is checked first, then a dialog fragment tagged custom-dialog,
            // then whatever fragment fills frame_container.
            String shown = !opened.isEmpty() ? opened.get(0) : dialog != null ? dialog.getClass().getName()
                    : home.getSupportFragmentManager().findFragmentById(R.id.frame_container).getClass().getName();
            assertEquals(entry[0], entry[1], shown);
            // Home's title is the app name; every other entry's title is its own text.
            assertEquals(entry[0].equals("Home") ? home.getString(R.string.app_name) : entry[0],
                    home.toolbar.getTitle().toString());
            // The rate dialog is dismissed so its tag does not match again on the next entry.
            if (dialog != null) {
                ((RateMeDialog) dialog).dismiss();
                AppRun.idle();
            }
        }

        // Back from a screen other than Home returns to HomeFragment without finishing; a second
        // back from Home finishes the activity.
        home.onBackPressed();
        AppRun.idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.frame_container) instanceof HomeFragment);
        assertEquals(home.getString(R.string.app_name), home.toolbar.getTitle().toString());
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }
}
