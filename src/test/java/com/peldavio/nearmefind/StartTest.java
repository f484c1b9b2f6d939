/*
 * Launches Home with a location set and checks the loaded fonts, the toolbar title, the drawer
 * rows and the keyword list.
 */
package com.peldavio.nearmefind;

import android.widget.ListAdapter;

import com.peldavio.nearmefind.pojos.EmbeddedKeywordModel;
import com.peldavio.nearmefind.pojos.HomePageDrawerModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** The launcher opens Home, with its drawer and the seeded keywords. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensHomeWithDrawerAndSeededKeywords() {
        AppRun.device(true, AppRun.fix(AppRun.LAT, AppRun.LNG));
        HomeActivity home = AppRun.launchHome();
        assertNotNull("fonts loaded", BaseActivity.exoRegular);
        assertEquals("NearMeFind", home.toolbar.getTitle().toString());

        ListAdapter drawer = home.drawerList.getAdapter();
        // Twelve drawer rows against eleven titles leaves row 0 as a header that is not enabled,
        // so Home is the row at position 1.
        assertEquals(12, drawer.getCount());
        assertFalse("header row", drawer.isEnabled(0));
        assertEquals("Home", ((HomePageDrawerModel) drawer.getItem(1)).name);
        assertEquals(11, home.drawerTitles.size());

        HomeFragment fragment = (HomeFragment) home.getSupportFragmentManager()
                .findFragmentByTag(home.getString(R.string.app_name));
        // The wait must come before getAdapter, whose result is used below without a null check.
        AppRun.waitFor(() -> fragment.categoriesList.getAdapter() != null);
        ListAdapter rows = fragment.categoriesList.getAdapter();
        // Twenty-one keyword rows are expected, running from Atm first to All Places last.
        assertEquals(21, rows.getCount());
        assertEquals("Atm", ((EmbeddedKeywordModel) rows.getItem(0)).name);
        assertEquals("All Places", ((EmbeddedKeywordModel) rows.getItem(rows.getCount() - 1)).name);
    }
}
