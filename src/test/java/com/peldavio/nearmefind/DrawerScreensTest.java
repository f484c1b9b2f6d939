/*
 * Tests the home drawer's secondary entries: About pages, My Location, the two mail entries, More,
 * Rate Us, and the prompt that asks for a rating after repeated visits. Each test gives the device
 * a location fix before launching home. The rate-prompt tests seed the default shared preferences
 * and relaunch home to drive the visit counter. The My Location test installs the HostGeocoder
 * shadow, so its address lookup returns one fixed street address. Recorder keeps what rating
 * listeners hear in one static list that is shared across tests, so a test clears it before use.
 */
package com.peldavio.nearmefind;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.RatingBar;

import com.google.android.gms.maps.model.LatLng;
import com.peldavio.nearmefind.localstorage.DatabaseHandler;
import com.peldavio.nearmefind.rf.OnRatingListener;
import com.peldavio.nearmefind.rf.RateMeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;


import static com.peldavio.nearmefind.LocalDataTest.open;
import static com.peldavio.nearmefind.LocalDataTest.snackbar;
import static com.peldavio.nearmefind.LocalDataTest.tap;
import static com.peldavio.nearmefind.LocalDataTest.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** About, My Location, mail entries, More, Rate Us and the rate prompt. */
@RunWith(RobolectricTestRunner.class)
public class DrawerScreensTest {
    /**
     * Indexes handed to open and tap together with the title each entry is expected to show.
     */
    private static final int MY_LOCATION = 2, ABOUT = 6, CONTACT = 8, RATE = 9, MORE = 10, BUG = 11;

    @Test
    public void aboutShowsItsPages() {
        AppRun.device(true, AppRun.fix(AppRun.LAT, AppRun.LNG));
        HomeActivity home = AppRun.launchHome();
        AboutFragment about = (AboutFragment) open(home, ABOUT, "About");
        ViewPager pager = (ViewPager) about.getView().findViewById(R.id.viewpager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("About", pager.getAdapter().getPageTitle(0));
        assertEquals("Features", pager.getAdapter().getPageTitle(1));
        assertEquals("How to use", pager.getAdapter().getPageTitle(2));
        assertTrue(text(pager, R.id.about_description).startsWith("NearMeFind finds places near you"));
    }

    /**
     * The HostGeocoder shadow applies to this test only, so the address it checks is the one that
     * shadow returns.
     */
    @Test
    @Config(shadows = HostGeocoder.class)
    public void myLocationShowsFixAddressAndCoordinates() {
        AppRun.device(true, AppRun.fix(AppRun.LAT, AppRun.LNG));
        HomeActivity home = AppRun.launchHome();
        LocationFragment location = (LocationFragment) open(home, MY_LOCATION, "My Location");
        // The address is filled in after a lookup, so the test waits for it.
        AppRun.waitFor(() -> location.addressValue.getText().toString().equals("1560 Broadway, New York"));
        // Coordinates are shown with six decimal places.
        assertEquals("40.758000", location.latitudeValue.getText().toString());
        assertEquals("-73.985500", location.longitudeValue.getText().toString());
        // Exactly one marker sits on the fix, and the camera is centred on it.
        assertEquals(1, location.map.getMarkers().size());
        assertEquals(new LatLng(AppRun.LAT, AppRun.LNG), location.map.getMarkers().get(0).getPosition());
        assertEquals(new LatLng(AppRun.LAT, AppRun.LNG), location.map.getCameraPosition().target);
    }

    @Test
    public void mailEntriesOpenAChooserAndMoreOpensHelp() {
        AppRun.device(true, AppRun.fix(AppRun.LAT, AppRun.LNG));
        HomeActivity home = AppRun.launchHome();
        tap(home, CONTACT, "Contact Us");
        // chosen checks that the entry started a chooser wrapping an rfc822 send intent and
        // returns that inner intent.
        Intent mail = chosen(home);
        assertArrayEquals(new String[]{"support@nearmefind.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertEquals("NearMeFind", mail.getStringExtra(Intent.EXTRA_SUBJECT));

        tap(home, BUG, "Bug reporting");
        assertEquals("NearMeFind - Bug Report", chosen(home).getStringExtra(Intent.EXTRA_SUBJECT));

        tap(home, MORE, "More");
        HelpActivity help = AppRun.follow(home, HelpActivity.class).get();
        assertEquals("Help", help.toolbar.getTitle().toString());
    }

    @Test
    public void mailWithoutMailAppShowsSnackbar() {
        AppRun.device(true, AppRun.fix(AppRun.LAT, AppRun.LNG));
        HomeActivity home = AppRun.launchHome();
        // With activity checking on, Robolectric throws ActivityNotFoundException for an intent
        // nothing resolves, so the mail entry must fall back to a snackbar.
        shadowOf(AppRun.app()).checkActivities(true);
        tap(home, BUG, "Bug reporting");
        assertEquals("No e-mail app is installed on this device.", snackbar(home));
    }

    @Test
    public void rateUsDialogRatesSharesSendsFeedbackAndCloses() {
        AppRun.device(true, AppRun.fix(AppRun.LAT, AppRun.LNG));
        HomeActivity home = AppRun.launchHome();
        Dialog rate = rateUs(home);
        assertEquals("NearMeFind", text(rate.getWindow().getDecorView(), R.id.rate_me_app_name));
        rate.findViewById(R.id.rate_me_share).performClick();
        // Share is sent wrapped in a chooser, so the text is read from the inner intent.
        Intent share = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(WEB_STORE));
        rate.findViewById(R.id.rate_me_rate).performClick();
        assertEquals("market://details?id=com.peldavio.nearmefind", shadowOf(home).getNextStartedActivity().getDataString());
        // Lets the dialog's dismissal run before checking that it closed.
        AppRun.idle();
        assertFalse(rate.isShowing());

        rate = rateUs(home);
        rate.findViewById(R.id.rate_me_feedback).performClick();
        Intent mail = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:feedback@nearmefind.example", mail.getDataString());
        AppRun.idle();
        assertFalse(rate.isShowing());

        rate = rateUs(home);
        rate.findViewById(R.id.rate_me_close).performClick();
        AppRun.idle();
        assertFalse(rate.isShowing());
        // Earlier started intents were already taken off the queue, so null here means that close
        // started nothing.
        assertNull(shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void rateMeDialogTellsItsListener() {
        AppRun.device(true, AppRun.fix(AppRun.LAT, AppRun.LNG));
        HomeActivity home = AppRun.launchHome();
        // told is static, so entries left by other tests must go first.
        Recorder.told.clear();
        RateMeDialog dialog = new RateMeDialog.Builder(home.getPackageName(), "NearMeFind")
                .setOnRatingListener(new Recorder()).build();
        dialog.show(home.getFragmentManager(), "rate");
        AppRun.idle();
        ((RatingBar) dialog.getDialog().findViewById(R.id.rate_me_rating)).setRating(4);
        dialog.getDialog().findViewById(R.id.rate_me_rate).performClick();
        assertEquals("WENT_TO_STORE 4.0", Recorder.told.get(0));

        // No mail app: a toast, the dialog stays and the listener is not told.
        dialog = new RateMeDialog.Builder(home.getPackageName(), "NearMeFind")
                .enableFeedbackByEmail("feedback@nearmefind.example").setOnRatingListener(new Recorder()).build();
        dialog.show(home.getFragmentManager(), "rate2");
        AppRun.idle();
        // No activity resolves from here on, so the feedback tap cannot start a mail app.
        shadowOf(AppRun.app()).checkActivities(true);
        dialog.getDialog().findViewById(R.id.rate_me_feedback).performClick();
        assertEquals("No mail app installed", ShadowToast.getTextOfLatestToast());
        // Still one entry, so the failed feedback tap told the listener nothing.
        assertEquals(1, Recorder.told.size());
        dialog.getDialog().findViewById(R.id.rate_me_close).performClick();
        // The second dialog's bar was never touched, so the cross reports 0.0.
        assertEquals("DISMISSED_WITH_CROSS 0.0", Recorder.told.get(1));
    }

    @Test
    public void ratePromptAfterTenVisitsOnceDetailsFlagIt() {
        AppRun.device(true, AppRun.fix(AppRun.LAT, AppRun.LNG));
        // Ten visits are stored before launch, but display_rate_alert is still unset, so no prompt
        // shows yet.
        prefs().edit().putInt("visit_times", 10).apply();
        new DatabaseHandler(AppRun.app()).insertFavorite("Grandview Hotel Midtown", "155 W 47th St",
                "+1 212-555-0101", "pl11_grandview_hotel_midtown");
        HomeActivity home = AppRun.launchHome();
        assertNull("not flagged yet", prompt());

        FavoritesFragment fav = (FavoritesFragment) open(home, 3, "Favorites");
        ListView list = (ListView) fav.getView().findViewById(R.id.fav_listview);
        AppRun.waitFor(() -> list.getAdapter().getCount() == 1);
        // Opening a favourite's details is what sets display_rate_alert.
        list.performItemClick(null, 0, 0);
        AppRun.follow(home, PlaceDetailsActivity.class);
        assertTrue(prefs().getBoolean("display_rate_alert", false));

        // The relaunch counts an eleventh visit with the flag set, so the prompt shows.
        home = AppRun.launchHome();
        Dialog prompt = prompt();
        assertNotNull(prompt);
        // Rate now opens the store, sets never-show-again and closes the prompt.
        prompt.findViewById(R.id.rateNow).performClick();
        assertEquals("market://details?id=com.peldavio.nearmefind", shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(prefs().getBoolean("not_display_rate_again", false));
        assertFalse(prompt.isShowing());
    }

    @Test
    public void ratePromptCountsVisitsAskLaterStartsAgainNeverStops() {
        AppRun.device(true, AppRun.fix(AppRun.LAT, AppRun.LNG));
        // Starting from 9, the first launch counts 10, which does not show the prompt; the second
        // counts 11, which does.
        prefs().edit().putInt("visit_times", 9).putBoolean("display_rate_alert", true).apply();
        AppRun.launchHome();
        assertNull("10 visits are not more than 10", prompt());
        AppRun.launchHome();
        // Ask later resets the count to 0 and clears the flag, so no prompt stays on screen.
        prompt().findViewById(R.id.askLater).performClick();
        assertEquals(0, prefs().getInt("visit_times", -1));
        assertFalse(prefs().getBoolean("display_rate_alert", true));
        assertNull(prompt());

        // From 10, the next launch counts 11 and shows the prompt again.
        prefs().edit().putInt("visit_times", 10).putBoolean("display_rate_alert", true).apply();
        AppRun.launchHome();
        prompt().findViewById(R.id.neverAsk).performClick();
        assertTrue(prefs().getBoolean("not_display_rate_again", false));
        AppRun.launchHome();
        assertNull(prompt());
        // Once never-ask is set, launches stop counting, so the count stays at 11.
        assertEquals("counting stopped", 11, prefs().getInt("visit_times", -1));
    }

    // --- helpers

    private static final String WEB_STORE = "https://play.google.com/store/apps/details?id=com.peldavio.nearmefind";

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(AppRun.app());
    }

    /** The rate prompt on screen, or null. */
    private static Dialog prompt() {
        Dialog latest = ShadowDialog.getLatestDialog();
        // The latest dialog counts as the prompt only while it is showing and contains a rateNow
        // view; this skips a dismissed prompt and other dialogs.
        return latest != null && latest.isShowing() && latest.findViewById(R.id.rateNow) != null ? latest : null;
    }

    /** Taps Rate Us and gives the rating dialog it shows. */
    private static Dialog rateUs(HomeActivity home) {
        tap(home, RATE, "Rate Us");
        // The Rate Us dialog is found through its fragment tag.
        Dialog dialog = ((DialogFragment) home.getFragmentManager().findFragmentByTag("custom-dialog")).getDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /** Records what a RateMeDialog tells its listener. */
    public static class Recorder implements OnRatingListener {
        /**
         * Static, so every Recorder instance appends to the same list.
         */
        static final List<String> told = new ArrayList<>();

        @Override
        public void onRating(RatingAction ratingAction, float rating) {
            // Each entry reads as the action name, a space, then the rating, as in "WENT_TO_STORE
            // 4.0".
            told.add(ratingAction + " " + rating);
        }

        /**
         * Parcel members the listener type requires; nothing is written, so a parcelled Recorder
         * carries no state.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }

    /** The device's geocoding service, as the host answers it: one street address for any point. */
    @Implements(Geocoder.class)
    public static class HostGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.US);
            address.setAddressLine(0, "1560 Broadway, New York");
            return Collections.singletonList(address);
        }
    }

    /** The mail intent inside the chooser the activity started last. */
    private static Intent chosen(HomeActivity home) {
        // Takes the next started intent off the queue, so each call sees the intent after the
        // previous one.
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        return mail;
    }
}
