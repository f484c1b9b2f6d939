/*
 * Opens the search screen from Home's search icon and goes through it in one test. It lists the
 * full R.array.search_array and filters it by typed text. It then clears the filter and picks an
 * entry, which starts PlaceSearchActivity as a text search and finishes the screen. The back
 * button is checked on a second visit. AppRun.device is given a location fix first, and its
 * coordinates come back in the Lat and Lng extras of the started search.
 */
package com.peldavio.nearmefind;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.peldavio.nearmefind.searching.SearchActivity;
import com.peldavio.nearmefind.searching.Villans;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The search screen lists, filters, clears, opens a text search for a name, and leaves. */
@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {

    /**
     * Reads the adapter's current items, which change as the filter applies; there is no null
     * check, so callers wait for the adapter first.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((Villans) list.getAdapter().getItem(i)).getName());
        }
        return names;
    }

    @Test
    public void searchScreenFiltersClearsOpensTextSearchAndLeaves() {
        // The device state is set before Home launches, so Home has a location to pass on.
        AppRun.device(true, AppRun.fix(AppRun.LAT, AppRun.LNG));
        HomeActivity home = AppRun.launchHome();
        home.searchIcon.performClick();
        SearchActivity search = AppRun.follow(home, SearchActivity.class).get();
        ListView list = search.findViewById(R.id.music_listview);
        EditText text = search.findViewById(R.id.search_bar_Edit);
        View clear = search.findViewById(R.id.edttxt_clr);
        View noResult = search.findViewById(R.id.no_search_result);
        // The adapter is set asynchronously, so the list is read only after it appears.
        AppRun.waitFor(() -> list.getAdapter() != null);
        List<String> all = Arrays.asList(search.getResources().getStringArray(R.array.search_array));
        assertEquals(all, names(list));

        text.setText("BA");
        // "BA" also matches "Embassy", so matching finds the text anywhere in a name without
        // regard to case, and it runs at once on setText.
        assertEquals(Arrays.asList("Bakery", "Bank", "Bar", "Embassy"), names(list));
        assertEquals(View.VISIBLE, clear.getVisibility());
        assertEquals(View.GONE, noResult.getVisibility());
        // No match empties the list and shows the no-result view while the clear button stays
        // visible.
        text.setText("zzz");
        assertEquals(0, list.getAdapter().getCount());
        assertEquals(View.VISIBLE, noResult.getVisibility());

        // Clear empties the box, restores the full list and hides both the clear button and the
        // no-result view.
        clear.performClick();
        assertEquals("", text.getText().toString());
        assertEquals(all, names(list));
        assertEquals(View.GONE, clear.getVisibility());
        assertEquals(View.GONE, noResult.getVisibility());

        text.setText("caf");
        // With "caf" typed, the first filtered entry is "Cafe"; clicking it starts
        // PlaceSearchActivity with it as a text-search keyword and finishes this screen.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent intent = AppRun.follow(search, PlaceSearchActivity.class).getIntent();
        assertEquals("Cafe", intent.getStringExtra("keyword"));
        assertTrue(intent.getBooleanExtra("isTextSearch", false));
        assertEquals(AppRun.LAT, intent.getDoubleExtra("Lat", 0), 1e-9);
        assertEquals(AppRun.LNG, intent.getDoubleExtra("Lng", 0), 1e-9);
        assertTrue(search.isFinishing());

        // A second visit from Home checks that the back button alone finishes the screen.
        home.searchIcon.performClick();
        SearchActivity again = AppRun.follow(home, SearchActivity.class).get();
        again.findViewById(R.id.search_back).performClick();
        assertTrue(again.isFinishing());
    }
}
