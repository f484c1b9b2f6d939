/*
 * Hosts the main screen: a toolbar, a navigation drawer whose rows swap fragments into a shared
 * container or launch other screens, and the device location feed. drawerSelectItem maps a drawer
 * index to a fragment or action; drawer clicks and the back button both reach it, and it keeps the
 * checked row and toolbar title in step. Location updates are registered in onResume and removed
 * in onPause, and the first known fix is posted as a sticky EventBus event. A resume counter kept
 * in SharedPreferences decides when to offer a rating dialog, and EventBus events report network
 * state and manual-location mode.
 */
package com.peldavio.nearmefind;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Parcel;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.peldavio.nearmefind.localstorage.CacheStore;
import com.peldavio.nearmefind.localstorage.CircularImageView;
import com.peldavio.nearmefind.localstorage.DatabaseHandler;
import com.peldavio.nearmefind.localstorage.LocalCache;
import com.peldavio.nearmefind.localstorage.MarshMallowPermission;
import com.peldavio.nearmefind.pojos.HomePageDrawerModel;
import com.peldavio.nearmefind.pojos.ManualLocationModel;
import com.peldavio.nearmefind.pojos.NetworkDetails;
import com.peldavio.nearmefind.pojos.Utils;
import com.peldavio.nearmefind.rf.OnRatingListener;
import com.peldavio.nearmefind.rf.RateMeDialog;
import com.peldavio.nearmefind.searching.SearchActivity;

import java.util.ArrayList;

import de.greenrobot.event.EventBus;

public class HomeActivity extends AppCompatActivity {
// Declare Variables

    CircularImageView imageViewPictureMain;
    ImageView searchIcon;
    Bitmap user_bitmap;
    TextView user_name;
    TextView user_email;
    ArrayList<HomePageDrawerModel> drawerTitles;
    /**
     * Set by initializeLocation from the last-known network location. The search icon won't open
     * search while this is null.
     */
    Location currentLocation;
    private DatabaseHandler db;
    Toolbar toolbar;
    private DrawerLayout mDrawerLayout;
    private ScrimInsetsFrameLayout leftDrawer;
    private ActionBarDrawerToggle mDrawerToggle;
    private LinearLayout containerLayout;

    String[] homeTitles;
    ListView drawerList;
    /**
     * Plain title last passed to setTitle. Drawer_Toggle_Format restores it when the drawer
     * closes.
     */
    CharSequence mTitle;
    /**
     * Title text carrying a typeface span, rebuilt by setTitle and by the drawer toggle callbacks.
     */
    SpannableString styledTitle;
    private LocationManager mlocManager;
    private LocationListener mlocListener;
    CacheStore cacheStore;
    MarshMallowPermission marshMallowPermission = new MarshMallowPermission(this);
    /**
     * Request code that ties the permission prompt in initializeLocation to its result in
     * onRequestPermissionsResult.
     */
    private final int LOCATION_PERMISSION = 200;
    LocalCache localCache;
    /**
     * True when onCreate received saved state, meaning the activity is being recreated.
     */
    boolean isSavedInstance = false;
    boolean manualAddress = false;
    /**
     * Last network state reported over EventBus. Because it starts false, a first "disconnected"
     * event shows no snackbar.
     */
    private boolean netConnection = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Log.d("1111111111111", "111111111111111HomeActivity Entered");
        localCache = new LocalCache(this);
        cacheStore = new CacheStore();

        setContentView(R.layout.activity_main);

        db = new DatabaseHandler(this);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        leftDrawer = (ScrimInsetsFrameLayout) findViewById(R.id.drawer_phone);
        drawerList = (ListView) findViewById(R.id.drawerListPhone);

        isSavedInstance = savedInstanceState != null;

        // Seeds mTitle with the activity's label so the drawer toggle has a title to restore
        // before any navigation.
        mTitle = getTitle();

        //set toolbar as actionbar
        toolbar = (Toolbar) findViewById(R.id.toolbar_actionbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        // Set frame empty_container as container layout.
        containerLayout = (LinearLayout) findViewById(R.id.container);

        searchIcon = (ImageView) toolbar.findViewById(R.id.search_icon);
        // Shows the home affordance that the drawer toggle turns into the drawer button.
        // onOptionsItemSelected routes taps on it to the toggle.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        homeTitles = getResources().getStringArray(R.array.home_titles);

        // The activity is passed twice: as HomeActivity so the toggle can reach mTitle and
        // styledTitle, and as Activity for the superclass.
        mDrawerToggle = new Drawer_Toggle_Format(this, this, mDrawerLayout, R.string.drawer_opened, R.string.drawer_closed);

        // Registering the toggle as the drawer listener is what makes its onDrawerOpened and
        // onDrawerClosed title updates run.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        drawerList.setOnItemClickListener(new Drawer_List_Click(this));

        // InitializePage receives "true" on a fresh start and "false" when recreated from saved
        // state, passed as a string argument.
        if (isSavedInstance) {
            new InitializePage(this).execute("false");
        } else {
            new InitializePage(this).execute("true");
        }
        searchIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Search needs coordinates, passed as the Lat and Lng double extras. Without a
                // fix, a toast is shown instead.
                if (currentLocation != null) {
                    Intent searchIntent = new Intent(HomeActivity.this, SearchActivity.class);
                    searchIntent.putExtra("Lat", currentLocation.getLatitude());
                    searchIntent.putExtra("Lng", currentLocation.getLongitude());
                    startActivity(searchIntent);
                    overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
                } else {
                    Toast.makeText(HomeActivity.this, "Please enable location in settings", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        supportInvalidateOptionsMenu();
        // Registers location updates again after onPause removed them, first removing any listener
        // the permission result registered meanwhile. Without permission it asks for it instead.
        initializeLocation(mlocListener != null);
        Utils.isNetworkAvailable(this, true);

        // Counting stops once not_display_rate_again is true; until then each resume adds one
        // visit. Example: a stored 10 becomes 11, which passes the > 10 test, and every later
        // resume passes it again.
        if (!getNotDisplayRateAgain()) {
            setVisitTimes(getVisitTimes() + 1);

            // After more than 10 visits, show a pop-up dialog asking to rate the app.
            if (getVisitTimes() > 10) {
                // display_rate_alert defaults to false, so the dialog appears only after true has
                // been stored through setDisplayRateAlert.
                if (getDisplayRateAlert()) {
                    displayRateAlert();
                }
            }
        }
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        // registerSticky also delivers any sticky events already posted for the onEvent types. So
        // a NetworkDetails or ManualLocationModel posted as sticky before onStart still reaches
        // this activity.
        EventBus.getDefault().registerSticky(this);
    }

    @Override
    public void onStop() {
        // Unregistering here pairs with registering in onStart, so events are handled only between
        // onStart and onStop.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public void onEvent(NetworkDetails detailsObj) {
        // Only a change of state acts. Example: a false→true event just records the connection; a
        // later true→false event shows the no-internet snackbar; repeated false events do nothing.
        if (detailsObj.isConnected != netConnection) {
            netConnection = detailsObj.isConnected;
            if (!netConnection)
                showSnackBar(getString(R.string.internet_connection));
        }
    }

    public void onEvent(ManualLocationModel manualLocation) {
        // Null events are ignored, and the last isManual flag is kept.
        if(manualLocation != null) {
            this.manualAddress = manualLocation.isManual;
        }
    }

    @Override
    public void onPause() {
        // Updates are removed only when a location permission is held. mlocManager stays null
        // until initializeLocation has run with permission.
        if (ContextCompat.checkSelfPermission(HomeActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(HomeActivity.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            if (mlocManager != null)
                mlocManager.removeUpdates(mlocListener);
            super.onPause();
        } else {
            super.onPause();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toggle consumes the drawer button tap; other items fall through to the superclass.
        if (mDrawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        // Handle action buttons
        switch (item.getItemId()) {
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    public void onBackPressed() {
        // drawerSelectItem tags Home with the app name, so this lookup finds it. While Home is
        // showing, back leaves normally; otherwise back navigates to drawer index 0.
        HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.app_name));
        if (homeFragment != null && homeFragment.isVisible()) {
            super.onBackPressed();
        } else {
            drawerSelectItem(0);
        }
    }

    @Override
    public void setTitle(CharSequence title) {
        // Overrides Activity.setTitle so that each title change, including those from
        // drawerSelectItem and the open*Fragment helpers, updates mTitle for the drawer toggle and
        // puts the styled text on the toolbar.
        mTitle = title;
        styledTitle = new SpannableString(mTitle);
        styledTitle.setSpan(new TypefaceSpan("fonts/Exo2-Regular.ttf"), 0, styledTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        toolbar.setTitle(styledTitle);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
        // Both database steps run on every creation, including recreation. The default options are
        // inserted only when OptionsExists returns 0 or less.
        db.deleteOldRecent(60);
        if (db.OptionsExists() <= 0) {
            db.insertDefaulOptions();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggles
        mDrawerToggle.onConfigurationChanged(newConfig);
    }


    /**
     * Takes the entry at position in drawerTitles (position must be a valid index) and branches on
     * its exact text. Fragment entries replace frame_container and are tagged with their title, so
     * picking the screen already visible does nothing. Other entries start activities, an email
     * chooser or the rating dialog. Every path then checks the row, sets the title to the entry's
     * name and closes the drawer, even for entries that leave this screen.
     */
    public void drawerSelectItem(int position) {
        String drawerTitle = drawerTitles.get(position).name;
        if (drawerTitle.contentEquals("Home")) {
            // Home is titled and tagged with the app name instead of "Home"; that is the tag
            // onBackPressed looks for.
            drawerTitle = getString(R.string.app_name);
            String tag = drawerTitle;
            HomeFragment homeFragment = (HomeFragment) getSupportFragmentManager().findFragmentByTag(tag);
            if (homeFragment == null || !homeFragment.isVisible()) {
                HomeFragment frag = new HomeFragment();
                //Insert the fragment by replacing any existing fragment
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, frag, tag);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                // commitAllowingStateLoss lets this commit run even after the activity state has
                // been saved, where commit() would throw IllegalStateException. The change may
                // then be lost on restore.
                fragmentTransaction.commitAllowingStateLoss();
            }
        } else if (drawerTitle.contentEquals("My Location")) {
            String tag = drawerTitle;
            LocationFragment locationFragment = (LocationFragment) getSupportFragmentManager().findFragmentByTag(drawerTitle);
            if (locationFragment == null || !locationFragment.isVisible()) {
                LocationFragment frag = new LocationFragment();
                //Insert the fragment by replacing any existing fragment
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, frag, tag);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.commit();
            }
        } else if (drawerTitle.contentEquals("Favorites")) {
            String tag = drawerTitle;
            FavoritesFragment favoritesFragment = (FavoritesFragment) getSupportFragmentManager().findFragmentByTag(drawerTitle);
            if (favoritesFragment == null || !favoritesFragment.isVisible()) {
                FavoritesFragment frag = new FavoritesFragment();
                //Insert the fragment by replacing any existing fragment
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, frag, tag);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.commit();
            }
        } else if (drawerTitle.contentEquals("History")) {
            String tag = drawerTitle;
            HistoryFragment historyFragment = (HistoryFragment) getSupportFragmentManager().findFragmentByTag(drawerTitle);
            if (historyFragment == null || !historyFragment.isVisible()) {
                HistoryFragment frag = new HistoryFragment();
                //Insert the fragment by replacing any existing fragment
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.frame_container, frag, tag);
                fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
                fragmentTransaction.commit();
            }
        } else if (drawerTitle.contentEquals("Options")) {
            String tag = drawerTitle;
            OptionsFragment optionsFragment = (OptionsFragment) getSupportFragmentManager().findFragmentByTag(tag);
            if (optionsFragment == null || !optionsFragment.isVisible()) {
                // The helper also sets the title and closes the drawer, and the shared tail below
                // repeats both.
                openOptionsFragment(tag);
            }
        } else if (drawerTitle.contentEquals("About")) {
            String tag = drawerTitle;
            AboutFragment aboutFragment = (AboutFragment) getSupportFragmentManager().findFragmentByTag(tag);
            if (aboutFragment == null || !aboutFragment.isVisible()) {
                openAboutFragment(tag);
            }
        } else if (drawerTitle.contentEquals("Edit Keywords")) {
            Intent intent = new Intent(this, EditKeywordsActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        } else if (drawerTitle.contentEquals("Contact Us")) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.nl_mail)});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
            try {
                // createChooser lets the user pick a mail app. If no app can take ACTION_SEND, a
                // snackbar reports it instead of the exception escaping.
                startActivity(Intent.createChooser(emailIntent, getString(R.string.send_mail)));
            } catch (ActivityNotFoundException ex) {
                showSnackBar(getString(R.string.app_not_installed_warn));
            }
        } else if (drawerTitle.contentEquals("Rate Us")) {
           showCustomRateMeDialog();
        } else if (drawerTitle.contentEquals("More")) {
            Intent helpIntent = new Intent(this, HelpActivity.class);
            startActivity(helpIntent);
            overridePendingTransition(R.anim.anim_slide_in_right, R.anim.anim_slide_out_left);
        } else if (drawerTitle.contentEquals("Bug reporting")) {
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.setType("message/rfc822");
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{getString(R.string.nl_mail)});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.bug_report_subject) + " - " + getString(R.string.bug_report));
            try {
                startActivity(Intent.createChooser(emailIntent, getString(R.string.send_mail)));
            } catch (ActivityNotFoundException ex) {
                showSnackBar(getString(R.string.app_not_installed_warn));
            }
        }
        // Reached after every branch. An unmatched title opens nothing but still changes the
        // checked row and the title.
        drawerList.setItemChecked(position, true);
        setTitle(drawerTitle);
        mDrawerLayout.closeDrawer(leftDrawer);
    }


    /**
     * toRemove unregisters the current listener before a new one replaces it, so two listeners are
     * not left receiving updates. Without either location permission, this only prompts for fine
     * location; on grant, onRequestPermissionsResult calls back here with false.
     */
    public void initializeLocation(boolean toRemove) {
        if (ContextCompat.checkSelfPermission(HomeActivity.this,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(HomeActivity.this,
                        Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // init is true until a listener has been created, so the last-known lookup below runs
            // only on the first permitted call, and only while no fix exists.
            boolean init = mlocListener == null;
            mlocManager = (LocationManager)
                    getSystemService(Context.LOCATION_SERVICE);

            if (init && currentLocation == null) {
                currentLocation = mlocManager
                        .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                if (currentLocation != null){
                    // Posted as sticky so subscribers that register later still receive this fix.
                    EventBus.getDefault().postSticky(currentLocation);
                }
            }

            if (toRemove && mlocManager != null)
                mlocManager.removeUpdates(mlocListener);

            mlocListener = new MyLocationListener(this);
            // Network-provider updates with a minimum interval of 1000 ms and a minimum distance
            // of 300 m between them.
            mlocManager.requestLocationUpdates(
                    LocationManager.NETWORK_PROVIDER, 1000, 300,
                    mlocListener);
        }else{
            ActivityCompat.requestPermissions(HomeActivity.this,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    LOCATION_PERMISSION);
        }
    }

    /**
     * Replaces the container with a new About screen, then titles it with tag and closes the
     * drawer. Unlike drawerSelectItem, it doesn't check whether About is already visible.
     */
    public void openAboutFragment(String tag) {
        AboutFragment frag = new AboutFragment();
        //Insert the fragment by replacing any existing fragment
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, frag, tag);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.commit();
        setTitle(tag);
        mDrawerLayout.closeDrawer(leftDrawer);
    }

    /**
     * Same steps as openAboutFragment, for the Options screen.
     */
    public void openOptionsFragment(String tag) {
        OptionsFragment frag = new OptionsFragment();
        //Insert the fragment by replacing any existing fragment
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.frame_container, frag, tag);
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        fragmentTransaction.commit();
        setTitle(tag);
        mDrawerLayout.closeDrawer(leftDrawer);
    }


    private void displayRateAlert() {

        // A transparent window background lets the custom layout draw its own shape instead of the
        // default dialog frame.
        final Dialog dialog = new Dialog(this, R.style.RateAlertStyle);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.setContentView(R.layout.custom_two_button_dialog);
        TextView header = (TextView) dialog.findViewById(R.id.header);
        header.setTypeface(BaseActivity.exoRegular);
        TextView msg = (TextView) dialog.findViewById(R.id.message);
        msg.setTypeface(BaseActivity.exoRegular);
        Button askLater = (Button) dialog.findViewById(R.id.askLater);
        askLater.setTypeface(BaseActivity.exoRegular);
        Button neverAsk = (Button) dialog.findViewById(R.id.neverAsk);
        neverAsk.setTypeface(BaseActivity.exoRegular);
        Button rateNow = (Button) dialog.findViewById(R.id.rateNow);
        rateNow.setOnClickListener(new Rating_Rate_now(this, dialog));

        rateNow.setTypeface(BaseActivity.exoRegular);
        //Binding Listeners
        askLater.setOnClickListener(new Rating_Ask_Later(this, dialog));
        neverAsk.setOnClickListener(new Rating_Never_Ask(this, dialog));
        dialog.show();
    }

    /**
     * Rate-prompt state lives in the default SharedPreferences under visit_times,
     * display_rate_alert and not_display_rate_again. apply() updates memory at once and writes to
     * disk in the background, so the getters below see new values immediately.
     */
    final void setVisitTimes(int times) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        editor.putInt("visit_times", times);
        editor.apply();
    }

    final void setDisplayRateAlert(boolean isShow) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        editor.putBoolean("display_rate_alert", isShow);
        editor.apply();
    }

    final void setNotDisplayRateAgain(boolean isNotShow) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        editor.putBoolean("not_display_rate_again", isNotShow);
        editor.apply();
    }

    /**
     * Unset keys read as false or 0, so a fresh install counts from zero with the alert off.
     */
    private boolean getDisplayRateAlert() {
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("display_rate_alert", false);
    }

    private int getVisitTimes() {
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getInt("visit_times", 0);
    }

    private boolean getNotDisplayRateAgain() {
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean("not_display_rate_again", false);
    }

    public void showSnackBar(String message) {
        // Prefixing "" turns a null message into the text "null".
        final Snackbar snackbar = Snackbar.make(containerLayout, "" + message, Snackbar.LENGTH_LONG);
        snackbar.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Other request codes are ignored here.
        if (LOCATION_PERMISSION == requestCode) {
            // An empty result array, which the platform returns when the request is interrupted,
            // counts as a denial: a toast is shown and the activity finishes.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                initializeLocation(false);
            } else {
                showToast("This App could not work without location permission..Enable Location in App Settings!");
                finish();
            }
        }
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Builds and shows the RateMeDialog with the app's colours, the app icon, a share button and
     * email feedback enabled. The rating callback ignores the result.
     */
    final void showCustomRateMeDialog() {
        String feedbackEmail = "feedback@nearmefind.example";
        RateMeDialog
                .Builder rateMeDialogBuilder = new RateMeDialog.Builder(getPackageName(), getString(R.string.app_name))
                .setHeaderBackgroundColor(ContextCompat.getColor(this, R.color.interstitial_bg_color))
                .setBodyBackgroundColor(ContextCompat.getColor(this, R.color.rate_dialog_body))
                .setBodyTextColor(ContextCompat.getColor(this, R.color.description_text_color))
                .enableFeedbackByEmail(feedbackEmail)
                .showAppIcon(R.drawable.app_icon)
                .setShowShareButton(true)
                .setRateButtonTextColor(ContextCompat.getColor(this, R.color.yellow))
                .setRateButtonBackgroundColor(ContextCompat.getColor(this, R.color.default_divider_color))
                .setRateButtonPressedBackgroundColor(ContextCompat.getColor(this, R.color.default_divider_color))
                .setOnRatingListener(new OnRatingListener() {
                    @Override
                    public void onRating(OnRatingListener.RatingAction ratingAction, float rating) {
                        // do something if you want to
                    }

                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel dest, int flags) {

                    }
                });

        // Shown through the platform fragment manager from getFragmentManager(), not the support
        // manager used for the screens, under the tag custom-dialog.
        rateMeDialogBuilder.build().show(getFragmentManager(), "custom-dialog");
    }

}
