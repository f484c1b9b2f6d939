/*
 * Starts PlaceWebsiteActivity directly with intent extras under Robolectric. The first test checks
 * that the action bar is titled with place_name, that place_website is loaded into the WebView and
 * that links stay inside it. The second checks that, without the site extra or with no extras at
 * all, the screen finishes and shows the general error snackbar, which it reads through
 * PlaceDetailsTest.snack.
 */
package com.peldavio.nearmefind;

import android.content.Intent;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The website screen, started with the place's name and site. */
@RunWith(RobolectricTestRunner.class)
public class PlaceWebsiteTest {

    @Test
    public void showsThePageTitledWithTheName() {
        Intent intent = new Intent(AppRun.app(), PlaceWebsiteActivity.class)
                .putExtra("place_name", "Harbor Lights Grill")
                .putExtra("place_website", "https://www.example.com/harbor-lights-grill");
        // setup() drives the activity through create, start and resume, so the page load has
        // already been asked for when the checks run.
        PlaceWebsiteActivity screen = Robolectric.buildActivity(PlaceWebsiteActivity.class, intent).setup().get();
        assertEquals("Harbor Lights Grill", screen.getSupportActionBar().getTitle().toString());
        WebView web = (WebView) screen.findViewById(R.id.webView);
        assertEquals("https://www.example.com/harbor-lights-grill", shadowOf(web).getLastLoadedUrl());
        // shouldOverrideUrlLoading returning false means the WebView loads the link itself instead
        // of handing it to another app.
        assertFalse("links stay in the view", shadowOf(web).getWebViewClient()
                .shouldOverrideUrlLoading(web, "https://www.example.com/menu"));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void missingExtrasShowTheErrorAndClose() {
        Intent noSite = new Intent(AppRun.app(), PlaceWebsiteActivity.class).putExtra("place_name", "Harbor Lights Grill");
        // Two cases are checked: a name without a site, and no extras at all; each gets a fresh
        // activity.
        for (Intent intent : new Intent[] {noSite, new Intent(AppRun.app(), PlaceWebsiteActivity.class)}) {
            PlaceWebsiteActivity screen = Robolectric.buildActivity(PlaceWebsiteActivity.class, intent).setup().get();
            assertTrue(screen.isFinishing());
            // The expected text is read from the string resource, so the check follows any change
            // to the wording.
            assertEquals(screen.getString(R.string.veganway_general_error), PlaceDetailsTest.snack(screen));
        }
    }
}
