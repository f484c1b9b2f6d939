/*
 * Drives the place-search screen under Robolectric. Each test opens the screen from Home through
 * AppRun and waits for the list to fill from the stub places server. It then acts through the
 * toolbar, the search box, the drawer, the list footer and the floating menu. Finally it checks
 * the rows, the snackbars and the started intents. The helpers read the screen back: names() skips
 * non-place items such as the footer, and waitNames and waitCount poll until the list matches.
 * snackbar() first runs frames() so that drawer slides and snackbars settle before the view tree
 * is searched.
 */
package com.peldavio.nearmefind;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ListPopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.peldavio.nearmefind.client.PlacesRestClient;
import com.peldavio.nearmefind.client.utils.PlaceListModel;
import com.peldavio.nearmefind.pojos.EmbeddedKeywordModel;
import com.peldavio.nearmefind.pojos.PlaceSearchModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The place search, run from Home against the places server of stubs/. */
@RunWith(RobolectricTestRunner.class)
public class PlaceSearchTest {

    /**
     * The three hotels in the order a distance sort gives them; tests compare whole lists against
     * this to tell which ordering is in effect.
     */
    private static final List<String> HOTELS_BY_DISTANCE =
            Arrays.asList("Grandview Hotel Midtown", "Starlight Hotel & Suites", "Parkside Inn Hotel");
    /**
     * The same three hotels as a rating sort orders them, so this list differs from
     * HOTELS_BY_DISTANCE only in the order of the last two.
     */
    private static final List<String> HOTELS_BY_RATING =
            Arrays.asList("Grandview Hotel Midtown", "Parkside Inn Hotel", "Starlight Hotel & Suites");

    /** A keyword row searches by distance, a type row by its types; rows show each place. */
    @Test
    public void homeRowsSearchByKeywordAndTypeAndShowRows() {
        // The list fills asynchronously after the screen starts, so every check on it is preceded
        // by a wait.
        PlaceSearchActivity hotels = AppRun.searchFromHome("Hotel");
        waitNames(hotels, HOTELS_BY_DISTANCE);
        // row() inflates a fresh row from the adapter instead of reading an on-screen child, so it
        // works whether or not the list has been laid out.
        View row = row(hotels, 0);
        assertEquals("Grandview Hotel Midtown", text(row, R.id.name));
        assertEquals("155 W 47th St, New York", text(row, R.id.address));
        assertEquals("0.3 ml", text(row, R.id.distance));
        assertEquals(4.4f, ((RatingBar) row.findViewById(R.id.ratingBar)).getRating(), 0.01);
        assertEquals("open 24 hours", View.VISIBLE, row.findViewById(R.id.extraDetails).getVisibility());
        // A place with a photo shows the image view and hides the icon; the ATM row below checks
        // the opposite case.
        assertEquals("photo", View.VISIBLE, row.findViewById(R.id.image).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.icon).getVisibility());

        // A second search from Home gives its own activity; the hotel screen is not used after
        // this.
        PlaceSearchActivity atms = AppRun.searchFromHome("Atm");
        waitNames(atms, Arrays.asList("QuickCash ATM 46th", "Citywide Savings Bank"));
        View noPhoto = row(atms, 0);
        assertEquals("icon", View.VISIBLE, noPhoto.findViewById(R.id.icon).getVisibility());
        assertEquals(View.GONE, noPhoto.findViewById(R.id.image).getVisibility());
        assertEquals("0.2 ml", text(noPhoto, R.id.distance));
    }

    /** "All Places": every place within the radius, page by page, then the end. */
    @Test
    public void allPlacesPagesThroughEveryPlaceWithinRadius() {
        PlaceSearchActivity search = AppRun.searchFromHome("All Places");
        // The first page holds 20 rows, and each footer tap appends the next page: 20, then 40,
        // then the last 12 for 52.
        waitCount(search, 20);
        assertEquals("best rated first", "Bright Smile Dental", names(search).get(0));
        tapFooter(search);
        waitCount(search, 40);
        tapFooter(search);
        // 52 of the 56 places lie within the default 5 km
        waitCount(search, 52);
        // After the short last page the footer still offers more; only the following tap finds
        // nothing, shows the snackbar and hides the footer.
        assertEquals("Load more", search.txtloadmore.getText().toString());
        tapFooter(search);
        assertEquals("No more places.", snackbar(search));
        assertEquals(View.GONE, search.footerView.getVisibility());
        // The count staying at 52 shows that the final tap appended no rows.
        assertEquals(52, names(search).size());

        // a new list pages again
        tapMenu(search, "Refresh");
        // Refresh starts again from the first page and the footer comes back, so the paging state
        // is reset along with the list.
        waitCount(search, 20);
        assertEquals(View.VISIBLE, search.footerView.getVisibility());
        tapFooter(search);
        waitCount(search, 40);
    }

    /** The toolbar item, the search icon, the keyboard action and a suggestion search the text. */
    @Test
    public void searchBoxSearchesTypedText() throws Exception {
        PlaceSearchActivity search = AppRun.searchFromHome("Hotel");
        waitNames(search, HOTELS_BY_DISTANCE);
        View block = search.findViewById(R.id.search_block);
        ArrayList<View> item = new ArrayList<>();
        // findViewsWithText with FIND_VIEWS_WITH_TEXT matches views whose text contains the word;
        // a single match means the toolbar item is shown with its title.
        search.toolbar.findViewsWithText(item, "Search", View.FIND_VIEWS_WITH_TEXT);
        assertEquals("the toolbar item shows its word", 1, item.size());
        // With the search block hidden, the toolbar item only opens the block; the second
        // activation below, with text in the box, runs the search and hides the block again.
        search.toolbar.getMenu().performIdentifierAction(R.id.search, 0);
        assertEquals(View.VISIBLE, block.getVisibility());
        search.searchText.setText("pizza");
        search.toolbar.getMenu().performIdentifierAction(R.id.search, 0);
        waitNames(search, Collections.singletonList("Midtown Pizza Co."));
        // Text-search rows carry the full formatted address, unlike the shorter address of keyword
        // rows checked in the first test.
        assertEquals("text search shows the full address",
                "845 7th Ave, New York, NY 10019, USA", text(row(search, 0), R.id.address));
        assertEquals(View.GONE, block.getVisibility());

        search.searchText.setText("coffee");
        search.findViewById(R.id.search_icon).performClick();
        waitNames(search, Collections.singletonList("Morning Ritual Coffee"));

        search.searchText.setText("museum");
        search.searchText.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitNames(search, Collections.singletonList("Museum of Modern Crafts"));

        search.searchText.setText("bak");
        // Typing "bak" loads suggestions asynchronously; the dropdown is opened only once the
        // adapter holds exactly one entry.
        AppRun.waitFor(() -> search.searchText.getAdapter().getCount() == 1);
        search.searchText.showDropDown();
        // AutoCompleteTextView keeps its popup in the private field mPopup; reflection reaches the
        // popup's ListView so the suggestion can be clicked the way a user would click it.
        Field popup = android.widget.AutoCompleteTextView.class.getDeclaredField("mPopup");
        popup.setAccessible(true);
        ListView suggestions = ((ListPopupWindow) popup.get(search.searchText)).getListView();
        // Picking the suggestion replaces the box text with the full word and runs the search.
        suggestions.performItemClick(suggestions.getAdapter().getView(0, null, suggestions), 0, 0);
        assertEquals("bakery", search.searchText.getText().toString());
        waitNames(search, Arrays.asList("Sunny Side Bakery", "Copper Kettle Cafe"));

        // An empty box runs no search: a snackbar asks for text, and the bakery rows from before
        // stay.
        search.searchText.setText("");
        search.findViewById(R.id.search_icon).performClick();
        assertEquals("Please enter something to search.", snackbar(search));
        assertEquals(Arrays.asList("Sunny Side Bakery", "Copper Kettle Cafe"), names(search));
    }

    /** The first search opens the drawer once; picking a category searches it and checks it. */
    @Test
    public void drawerPicksCategoryAndOpensOnceAtFirst() {
        PlaceSearchActivity search = AppRun.searchFromHome("Hotel");
        waitNames(search, HOTELS_BY_DISTANCE);
        // frames() lets the drawer's opening slide finish, so isDrawerOpen reports the settled
        // state.
        frames(search);
        assertTrue("first open shows the drawer", search.mDrawerLayout.isDrawerOpen(GravityCompat.START));
        ListView drawer = search.mDrawerList;
        int hotel = drawerRow(search, "Hotel");
        assertEquals(hotel, drawer.getCheckedItemPosition());
        // "All Places" is expected as the last drawer row; the next assertion fails fast if that
        // position is wrong.
        int allPlaces = drawer.getAdapter().getCount() - 1;
        assertEquals("All Places", ((EmbeddedKeywordModel) drawer.getAdapter().getItem(allPlaces)).name);

        // Clicking the drawer row runs that category's search, and the list's checked position
        // moves to the picked row.
        drawer.performItemClick(drawer.getAdapter().getView(allPlaces, null, drawer), allPlaces, allPlaces);
        waitCount(search, 20);
        assertEquals("Bright Smile Dental", names(search).get(0));
        assertEquals(allPlaces, drawer.getCheckedItemPosition());
        frames(search);
        // After a second search the drawer stays closed, because it opens by itself only after the
        // first one.
        assertFalse("shown only once", search.mDrawerLayout.isDrawerOpen(GravityCompat.START));

        // The row is found by its name so the test does not depend on the drawer's order.
        int cafe = drawerRow(search, "Cafe");
        drawer.performItemClick(drawer.getAdapter().getView(cafe, null, drawer), cafe, cafe);
        waitNames(search, Arrays.asList("Copper Kettle Cafe", "Morning Ritual Coffee", "Sunny Side Bakery"));
        assertEquals(cafe, drawer.getCheckedItemPosition());
    }

    /** View in Map, Sort by rating (stored for the next search), Sort by distance, Refresh. */
    @Test
    public void floatingMenuMapSortAndRefresh() {
        PlaceSearchActivity search = AppRun.searchFromHome("Hotel");
        waitNames(search, HOTELS_BY_DISTANCE);

        tapMenu(search, "View in Map");
        // started() drains every queued start and keeps the last map intent; its extras carry
        // AppRun.LAT and the three listed hotels.
        Intent map = started(search, PlacesMapActivity.class);
        assertEquals(AppRun.LAT, map.getDoubleExtra("lat", 0), 1e-9);
        assertEquals(3, ((PlaceListModel) map.getSerializableExtra("allPlacesObject")).results.size());

        // Sort by rating reorders the current list and is kept, so a new search from Home comes
        // back in rating order too.
        tapMenu(search, "Sort by rating");
        waitNames(search, HOTELS_BY_RATING);
        PlaceSearchActivity next = AppRun.searchFromHome("Hotel");
        waitNames(next, HOTELS_BY_RATING);

        tapMenu(next, "Sort by distance");
        waitNames(next, HOTELS_BY_DISTANCE);
        // Refresh with the same sort returns the same names, so the test waits for a new adapter
        // instance to know the reload has happened.
        ListAdapter before = list(next).getAdapter();
        tapMenu(next, "Refresh");
        AppRun.waitFor(() -> list(next).getAdapter() != before);
        assertEquals(HOTELS_BY_DISTANCE, names(next));
    }

    /** ZERO_RESULTS says "no results" and opens the drawer again. */
    @Test
    public void zeroResultsShowsNoResultsAndOpensDrawer() {
        PlaceSearchActivity search = AppRun.searchFromHome("Hotel");
        waitNames(search, HOTELS_BY_DISTANCE);
        frames(search);
        // The drawer opened by the first search is closed here, so the later check proves that
        // ZERO_RESULTS opened it again.
        search.mDrawerLayout.closeDrawer(GravityCompat.START);
        frames(search);
        assertFalse(search.mDrawerLayout.isDrawerOpen(GravityCompat.START));

        search.searchText.setText("zeppelin");
        search.findViewById(R.id.search_icon).performClick();
        // The list does not change on zero results, so the progress wheel hiding is what marks the
        // end of the request.
        AppRun.waitFor(() -> search.progressWheel.getVisibility() == View.GONE);
        assertEquals("No results found.", snackbar(search));
        frames(search);
        assertTrue(search.mDrawerLayout.isDrawerOpen(GravityCompat.START));
    }

    /** No network gives the network message, any other failure the general one. */
    @Test
    public void noNetworkVersusOtherFailures() throws Exception {
        PlaceSearchActivity search = AppRun.searchFromHome("Hotel");
        waitNames(search, HOTELS_BY_DISTANCE);

        // Binding to port 0 takes a free port from the system; closing the socket at the end of
        // the try leaves a port with no listener, so a connection to it is refused.
        int closedPort;
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        // withPlacesRoot points the client at the given root only while the runnable runs; later
        // requests use the normal server again.
        AppRun.withPlacesRoot("http://127.0.0.1:" + closedPort + "/maps/api/place", () -> {
            tapMenu(search, "Refresh");
            AppRun.waitFor(() -> search.progressWheel.getVisibility() == View.GONE);
        });
        assertEquals("Network error. Please check your connection.", snackbar(search));

        // This root reaches the stub server but at a path with no place data, so the request fails
        // without a connection error and should show the general message.
        AppRun.withPlacesRoot(PlacesRestClient.API_ROOT + "/none", () -> {
            tapMenu(search, "Refresh");
            AppRun.waitFor(() -> search.progressWheel.getVisibility() == View.GONE);
        });
        assertEquals("Something went wrong. Please try again.", snackbar(search));
        // Neither failed refresh clears the rows already shown.
        assertEquals("earlier rows stay", HOTELS_BY_DISTANCE, names(search));

        // the device loses its network; the system's connectivity broadcast tells the screens
        ConnectivityManager connectivity = (ConnectivityManager) AppRun.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network makes the shadowed ConnectivityManager report no connection; the
        // broadcast is sent explicitly so receivers registered for CONNECTIVITY_ACTION react.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        AppRun.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("Network error. Please check your connection.", snackbar(search));
        tapMenu(search, "View in Map");
        // While offline, View in Map starts no map activity.
        assertNull("no map offline", started(search, PlacesMapActivity.class));
    }

    // ---- helpers

    private static ListView list(PlaceSearchActivity search) {
        return (ListView) search.findViewById(R.id.places_list);
    }

    /** Names of the place rows the list shows (the footer left out). */
    private static List<String> names(PlaceSearchActivity search) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list(search).getAdapter();
        // The adapter is null until the first results arrive, which yields an empty list, and the
        // instanceof check drops the footer item.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (adapter.getItem(i) instanceof PlaceSearchModel) {
                names.add(((PlaceSearchModel) adapter.getItem(i)).name);
            }
        }
        return names;
    }

    /**
     * If AppRun.waitFor ends in an AssertionError, the assertEquals reports the expected and
     * actual lists instead; if the list matches by then, the test goes on.
     */
    private static void waitNames(PlaceSearchActivity search, List<String> expected) {
        try {
            AppRun.waitFor(() -> names(search).equals(expected));
        } catch (AssertionError e) {
            assertEquals(expected, names(search));
        }
    }

    /**
     * The same as waitNames, but for the number of place rows, which reports the actual count on
     * failure.
     */
    private static void waitCount(PlaceSearchActivity search, int count) {
        try {
            AppRun.waitFor(() -> names(search).size() == count);
        } catch (AssertionError e) {
            assertEquals(count, names(search).size());
        }
    }

    private static View row(PlaceSearchActivity search, int position) {
        ListView list = list(search);
        // A null convertView makes the adapter build a new row each call, so repeated calls never
        // share a view.
        return list.getAdapter().getView(position, null, list);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static void tapFooter(PlaceSearchActivity search) {
        ListView list = list(search);
        // The footer is taken to be the adapter's last item, and clicking it asks for the next
        // page.
        int last = list.getAdapter().getCount() - 1;
        list.performItemClick(list.getAdapter().getView(last, null, list), last, last);
    }

    /** The last activity of the given class the screen started, or null. */
    private static Intent started(PlaceSearchActivity search, Class<?> type) {
        Intent found = null;
        // Each getNextStartedActivity call removes one intent from the queue, so the loop empties
        // it and later calls see only newer starts; intents with no component are skipped.
        for (Intent next; (next = shadowOf(search).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(type.getName())) {
                found = next;
            }
        }
        return found;
    }

    /**
     * Throws rather than returning -1, so a missing category fails at the lookup instead of at a
     * later click.
     */
    private static int drawerRow(PlaceSearchActivity search, String name) {
        ListAdapter rows = search.mDrawerList.getAdapter();
        for (int i = 0; i < rows.getCount(); i++) {
            if (((EmbeddedKeywordModel) rows.getItem(i)).name.equals(name)) {
                return i;
            }
        }
        throw new AssertionError("no drawer row " + name);
    }

    /** Opens the floating menu and taps the label with the given text. */
    private static void tapMenu(PlaceSearchActivity search, String label) {
        // This view opens the floating menu; idling runs the posted work so the menu labels exist
        // before they are searched.
        search.findViewById(R.id.label_list_sample_rfa).performClick();
        AppRun.idle();
        ArrayList<View> found = new ArrayList<>();
        search.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        // Exactly one view may contain the label, so an ambiguous or missing label fails here with
        // the label as the message.
        assertEquals(label, 1, found.size());
        found.get(0).performClick();
        AppRun.idle();
    }

    /** Lets time pass and draws the window, so drawer slides and snackbars settle as on screen. */
    private static void frames(PlaceSearchActivity search) {
        // The small bitmap is only a target for the draw passes. Three rounds of 400 ms give 1200
        // ms of looper time for animations, and the last idle runs anything then due.
        Canvas canvas = new Canvas(Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888));
        for (int i = 0; i < 3; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            search.getWindow().getDecorView().draw(canvas);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The text of the newest snackbar on screen ("" if none). */
    private static String snackbar(PlaceSearchActivity search) {
        frames(search);
        List<String> texts = new ArrayList<>();
        collect(search.getWindow().getDecorView(), texts);
        // The views are collected depth-first, and the last snackbar text found is taken as the
        // newest.
        return texts.isEmpty() ? "" : texts.get(texts.size() - 1);
    }

    /**
     * Walks the whole view tree in pre-order, adding the text of each snackbar text view it meets.
     */
    private static void collect(View view, List<String> texts) {
        if (view.getId() == R.id.snackbar_text) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
