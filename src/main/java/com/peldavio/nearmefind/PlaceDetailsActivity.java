/*
 * Shows the details of one place fetched through PlacesRestClient. The launching intent must carry
 * place_id, lat and lng. onCreate binds views and click handlers, then onPostCreate starts the
 * fetch, whose success stores the model in `details` and fills the screen through initializeView.
 * Six of the seven user actions (call, website, map, share, nearby search, save) return early
 * while `details` is null, so they do nothing until the fetch ends. Connectivity arrives as sticky
 * EventBus NetworkDetails events between onStart and onStop and gates the map and website actions,
 * while visits and favorites are written to a local DatabaseHandler.
 */
package com.peldavio.nearmefind;

import static com.peldavio.nearmefind.BaseActivity.exoRegular;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.ui.IconGenerator;
import com.peldavio.nearmefind.client.PlacesRestClient;
import com.peldavio.nearmefind.client.utils.CategoryProvider;
import com.peldavio.nearmefind.client.utils.OpeningHoursDetailsPeriodModel;
import com.peldavio.nearmefind.client.utils.PlaceDetailsModel;
import com.peldavio.nearmefind.client.utils.ReviewModel;
import com.peldavio.nearmefind.localstorage.DatabaseHandler;
import com.peldavio.nearmefind.pojos.NetworkDetails;
import com.peldavio.nearmefind.pojos.Utils;
import com.thefinestartist.finestwebview.FinestWebView;
import com.thefinestartist.finestwebview.listeners.WebViewListener;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.listener.OnRapidFloatingButtonSeparateListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import de.greenrobot.event.EventBus;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Acts as its own app-bar offset listener, to swap the toolbar title while scrolling, and as the
 * floating button listener, to share the place.
 */
public class PlaceDetailsActivity extends AppCompatActivity implements AppBarLayout.OnOffsetChangedListener, OnRapidFloatingButtonSeparateListener{

    private TextView name, isOpen,address,distance,ratingCount;
    TextView opentoday,mapText,reviewText,imagesText,callText,websiteText,saveText,nearbyPlaceText;
    TextView row_text,weekDays,toolbarTitle;
    private RatingBar rating;
    private RapidFloatingActionButton rfab;
    private LinearLayout callBtn, websiteBtn,categoriesLayout,extra_details;
    ImageView arrowSymbol,row_image,saveIcon;
    private LatLng currentLocation;
    LatLng placeLocation;
    private CoordinatorLayout main_content;
    ProgressBar progressWheel;
    private ImageView profileImage;
    private RelativeLayout phoneBlock, websiteBlock,workingHoursBlock;
    PlaceDetailsModel details;
    private ImageLoader imageLoader;
    boolean isShow = false;
    int scrollRange = -1;
    /**
     * Photo reference of every photo, filled by setupImages and sent to the images screen; it
     * stays null when the place has no photos.
     */
    private ArrayList<String> allImages;

    private String placeId;
    CollapsingToolbarLayout collapsingToolbar;
    AppBarLayout appBarLayout;
    Toolbar toolbar;
    View shortcutRow;
    /**
     * Width passed to Utils.getImageUrlWidth for the large header photo.
     */
    private static final int largeImageSize = 840;
    /**
     * Width passed to Utils.getImageUrlWidth for the thumbnail strip and the "more" tile.
     */
    private static final int imageSmallSize = 125;
    private static final int LOCATION_PERMISSION_REQUEST_CODE = 356;
    /**
     * Place name with a typeface span over its whole length, built in initializeView; it stays
     * null until details arrive and is shown in the toolbar when the app bar is not fully
     * expanded.
     */
    SpannableString spannableTitle;

    /**
     * Distance unit flag, read from the isMiles preference in onCreate (default true) and passed
     * to Utils.formatDistance.
     */
    private boolean isMiles = true;
    /**
     * Mirrors whether the place has a favorite row; set from the database in initializeView and
     * flipped by each save click.
     */
    boolean isFavorite = false;
    /**
     * Last connectivity state from NetworkDetails events; it starts false, so map and website
     * actions show the no-connection message until a connected event arrives.
     */
    boolean netConnection = false;
    /**
     * Created in onCreate only on the path where the intent has all required extras.
     */
    DatabaseHandler db;

    /**
     * Labels and icons for the six shortcut rows; both arrays are read at the same index by the
     * loop in onCreate, so they must keep the same length and the same order as the branches in
     * the row click handler.
     */
    public static final String[] titles_Array = new String[] { "Hotels", "Cafes", "Restaurants","Bars","Cinemas","Atms" };
    public static final Integer[] imagesArray = { R.drawable.ic_local_hotel_black_24dp, R.drawable.ic_local_cafe_black_24dp, R.drawable.ic_restaurant_black_24dp,R.drawable.ic_local_bar_black_24dp,R.drawable.ic_local_movies_black_24dp,R.drawable.ic_local_atm_black_24dp };
    HorizontalScrollView horizontal_container2;
    LinearLayout linear_container2;
    LinearLayout row_whole_layout,weekDaysLayout;
    LayoutInflater layoutInflater ;

    public PlaceDetailsActivity() {
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d("@@@@@@@@@@", "@@@@@@@@@@@@@@@Place Detail activity entered 1");
        // The layout must be set before any findViewById call below, or every lookup returns null.
        setContentView(R.layout.activity_place_details);
        Log.d("@@@@@@@@@@", "@@@@@@@@@@@@@@@Place Detail activity entered 2");
        main_content = (CoordinatorLayout) findViewById(R.id.main_content);
        rfab = (RapidFloatingActionButton) findViewById(R.id.label_view);
        LinearLayout mapBlock = (LinearLayout) findViewById(R.id.map_block);
        callBtn = (LinearLayout) findViewById(R.id.call_btn);
        websiteBtn = (LinearLayout) findViewById(R.id.website_btn);

        LinearLayout saveBlock = (LinearLayout) findViewById(R.id.save_block);
        progressWheel = (ProgressBar) findViewById(R.id.loading_indicator);
        name = (TextView) findViewById(R.id.name);
        rating = (RatingBar) findViewById(R.id.rating);
        ratingCount = (TextView) findViewById(R.id.rating_count);
        isOpen = (TextView) findViewById(R.id.is_open);
        profileImage = (ImageView) findViewById(R.id.profile_image);
        workingHoursBlock = (RelativeLayout) findViewById(R.id.working_hours_block);
        categoriesLayout = (LinearLayout) findViewById(R.id.place_categories);

        weekDays = (TextView) findViewById(R.id.week_days);
        arrowSymbol = (ImageView) findViewById(R.id.arrow_symbol);
        weekDaysLayout = (LinearLayout) findViewById(R.id.week_days_layout);
        extra_details = (LinearLayout) findViewById(R.id.extra_details);
        address = (TextView) findViewById(R.id.address);
        distance = (TextView) findViewById(R.id.distance);
        phoneBlock = (RelativeLayout) findViewById(R.id.phone_block);
        websiteBlock = (RelativeLayout) findViewById(R.id.website_block);
        saveIcon = (ImageView) findViewById(R.id.save_icon);
        imageLoader = ImageLoader.getInstance();
        Log.d("@@@@@@@@@@", "@@@@@@@@@@@@@@@Place Detail activity entered 3");
        collapsingToolbar = (CollapsingToolbarLayout)
                findViewById(R.id.collapsing_toolbar);
        appBarLayout = (AppBarLayout) findViewById(R.id.appbar);
        // This activity receives offset changes to switch between the empty and the named toolbar
        // title.
        appBarLayout.addOnOffsetChangedListener(this);
        Log.d("@@@@@@@@@@", "@@@@@@@@@@@@@@@Place Detail activity entered 4");
        toolbar = (Toolbar) findViewById(R.id.anim_toolbar);
        toolbarTitle = (TextView)findViewById(R.id.toolbar_title);
        toolbarTitle.setTypeface(exoRegular);
        // The toolbar becomes the action bar here, which getSupportActionBar relies on a few lines
        // below to enable the up arrow.
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        Log.d("@@@@@@@@@@", "@@@@@@@@@@@@@@@Place Detail activity entered 5");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        horizontal_container2 = (HorizontalScrollView) findViewById(R.id.horizontal_container2);
        linear_container2 = (LinearLayout) findViewById(R.id.linear_container2);
        horizontal_container2.setHorizontalScrollBarEnabled(false);
        horizontal_container2.setHorizontalFadingEdgeEnabled(false);
        horizontal_container2.setVerticalScrollBarEnabled(false);
        horizontal_container2.setVerticalFadingEdgeEnabled(false);
        horizontal_container2.setSmoothScrollingEnabled(true);
        // Shortcut row for searching nearby categories; the tag holds the category index
        try {
            // Builds six rows, i from 0 to 5 inclusive, which matches both arrays' length; if a
            // row fails to build, the catch below stops the loop and keeps the rows added so far.
            for(int i=0;i<=5;i++) {
                layoutInflater = (LayoutInflater) getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                shortcutRow = layoutInflater.inflate(R.layout.row, null);
                row_whole_layout = (LinearLayout) shortcutRow.findViewById(R.id.row_whole_layout);
                row_image = (ImageView) shortcutRow.findViewById(R.id.row_image);
                row_text = (TextView) shortcutRow.findViewById(R.id.row_text);
                row_image.setImageResource(imagesArray[i]);
                row_text.setText(titles_Array[i]);
                row_text.setTypeface(exoRegular);
                // The index is read back from the tag by the click handler, so one handler body
                // serves all six rows.
                row_whole_layout.setTag(i);
                linear_container2.addView(shortcutRow);

                row_whole_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // setTag stored a boxed Integer, so toString and parseInt recover it; for
                        // example tag 4 becomes "4", then 4, which starts a movie_theater search
                        // labelled Cinemas.
                        int categoryIndex=Integer.parseInt(v.getTag().toString());
                        if(categoryIndex==0){
                            // Hotels is the only shortcut sent with a false type flag; every other
                            // category passes true.
                            findNearby("hotel", "Hotels", false);
                        }else if(categoryIndex==1){
                            findNearby("cafe", "Cafes", true);
                        }else if(categoryIndex==2){
                            findNearby("restaurant", "Restaurants", true);
                        }else if(categoryIndex==3){
                            findNearby("bar", "Bars", true);
                        }else if(categoryIndex==4){
                            findNearby("movie_theater", "Cinemas", true);
                        }else if(categoryIndex==5){
                            findNearby("atm", "Atms", true);
                        }
                    }
                });
            }
        } catch(Exception e){
            // Failures while building the rows are only printed, so the screen still opens with
            // whatever rows were added before the failure.
            e.printStackTrace();
        }
        Log.d("@@@@@@@@@@", "@@@@@@@@@@@@@@@Place Detail activity entered 6");
        // All three extras are required; without any one of them the user sees a message and the
        // activity closes. Only the else branch sets db, placeId and currentLocation.
        if (!getIntent().hasExtra("place_id") || !getIntent().hasExtra("lat")
                || !getIntent().hasExtra("lng")) {
            showSnackBar(getString(R.string.place_no_details));
            finish();
        }
        else {
            Log.d("@@@@@@@@@@", "@@@@@@@@@@@@@@@Place Detail activity entered 7");
            db = new DatabaseHandler(this);
            placeId = getIntent().getStringExtra("place_id");
            // Double.MIN_VALUE is the fallback, but the hasExtra check above means both keys are
            // present on this path.
            currentLocation = new LatLng(getIntent().getDoubleExtra("lat", Double.MIN_VALUE),
                    getIntent().getDoubleExtra("lng", Double.MIN_VALUE));
            isMiles = getDefaults("isMiles");
            workingHoursBlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Each click flips the weekly hours list, its border and the arrow between
                    // expanded (arrow up) and collapsed (arrow down).
                    if (weekDaysLayout.getVisibility() == View.VISIBLE) {
                        weekDaysLayout.setVisibility(View.GONE);
                        weekDays.setText(getString(R.string.week_days));
                        findViewById(R.id.working_hours_border).setVisibility(View.GONE);
                        arrowSymbol.setImageResource(R.drawable.arrow_down);
                    } else {
                        weekDaysLayout.setVisibility(View.VISIBLE);
                        weekDays.setText(getString(R.string.week_days));
                        findViewById(R.id.working_hours_border).setVisibility(View.VISIBLE);
                        arrowSymbol.setImageResource(R.drawable.arrow_up);
                    }
                }
            });

            // The phone row and the call button share makeCall, so both behave the same when no
            // number exists.
            phoneBlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    makeCall();
                }
            });

            callBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    makeCall();
                }
            });

            mapBlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opening directions needs a connection; otherwise only the no-connection
                    // message shows.
                    if (netConnection) {
                        openMapActivity();
                    }
                    else {
                        showSnackBar(getString(R.string.no_connection));
                    }
                }
            });

            // The website button and the website row share goToWebsite.
            websiteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToWebsite();
                }
            });

            websiteBlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goToWebsite();
                }
            });
            // Floating button clicks come back through onRFABClick, which shares the place.
            rfab.setOnRapidFloatingButtonSeparateListener(this);

            // These labels are only looked up and styled on the path where the intent was
            // complete.
            opentoday = (TextView) findViewById(R.id.opentoday);
            mapText = (TextView) findViewById(R.id.map_text);
            callText = (TextView) findViewById(R.id.call_text);
            websiteText = (TextView) findViewById(R.id.website_text);
            saveText = (TextView) findViewById(R.id.save_text);
            nearbyPlaceText = (TextView) findViewById(R.id.nearby_place_text);
            reviewText = (TextView) findViewById(R.id.review_text);
            imagesText = (TextView) findViewById(R.id.images_text);
            imagesText.setTypeface(exoRegular);
            reviewText.setTypeface(exoRegular);
            nearbyPlaceText.setTypeface(exoRegular);
            saveText.setTypeface(exoRegular);
            websiteText.setTypeface(exoRegular);
            callText.setTypeface(exoRegular);
            mapText.setTypeface(exoRegular);
            opentoday.setTypeface(exoRegular);

            saveBlock.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (details == null) return; // still loading
                    // The database and the icon change first, then the flag flips, so the next
                    // click performs the opposite action.
                    if (isFavorite) {
                        saveIcon.setBackgroundResource(R.drawable.checkbox_unchecked);
                        db.deleteFavorite(details.result.placeId);
                        showSnackBar("Place removed from favorite list");
                        isFavorite = !isFavorite;
                    }
                    else {
                        saveIcon.setBackgroundResource(R.drawable.checkbox_checked);
                        // The favorite row stores name, address, phone and place id; the phone can
                        // be null when the place has no number.
                        db.insertFavorite(details.result.name, details.result.formattedAddress,
                                details.result.internationalPhoneNumber, details.result.placeId);
                        showSnackBar("Place saved on favorite list");
                        isFavorite = !isFavorite;
                    }
                }
            });

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            // The up arrow goes through onBackPressed so it plays the same exit animation as the
            // back key.
            case android.R.id.home:
                onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The fetch starts after onCreate has bound the views, since its callback fills them.
        getPlaceDetails(placeId);
        // A visit count above 10 (visit_times, default 0) with no opt-out (not_display_rate_again,
        // default false) writes display_rate_alert as true; for example 11 visits with no opt-out
        // sets it.
        if (getVisitTimes() > 10 && !getNotDisplayRateAgain()) {
            setDisplayRateAlert(true);
        }
    }

    /**
     * Shows the spinner, then requests the place asynchronously; on Android Retrofit delivers
     * Callback methods on the main thread, which the view updates inside them rely on.
     */
    private void getPlaceDetails(String placeId) {
        progressWheel.setVisibility(View.VISIBLE);
        PlacesRestClient.get().placeDetails(placeId, new Callback<PlaceDetailsModel>() {
            @Override
            public void success(PlaceDetailsModel placeDetailsModel, Response response) {
                // The model is stored before initializeView, because that method and every action
                // handler read the field.
                details = placeDetailsModel;
                initializeView();
                progressWheel.setVisibility(View.GONE);
            }

            @Override
            public void failure(RetrofitError error) {
                handleApiFailure(error);
            }
        });
    }

    /**
     * Errors of kind NETWORK show the no-connection message; any other kind, such as an HTTP or
     * conversion error, shows place_no_details. Either way the activity closes with the same
     * animation as back.
     */
    final void handleApiFailure(RetrofitError error) {
        progressWheel.setVisibility(View.GONE);
        if (error.getKind() == RetrofitError.Kind.NETWORK) {
            Toast.makeText(PlaceDetailsActivity.this, getString(R.string.no_connection), Toast.LENGTH_SHORT).show();
        }
        else {
            Toast.makeText(PlaceDetailsActivity.this, getString(R.string.place_no_details), Toast.LENGTH_SHORT).show();
        }
        finish();
        overridePendingTransition(R.anim.fadein, R.anim.righttoleft);
    }

    /**
     * Fills every section from `details`; a null model or a null result shows a toast and closes
     * the screen instead. Sections are only ever switched to visible here, so those absent from
     * the response keep the visibility the layout gives them.
     */
    final void initializeView() {
        if (details != null && details.result != null) {

            // Without a phone number or website the matching quick-action button is hidden, though
            // the click handlers still check again.
            if (details.result.internationalPhoneNumber == null) {
                callBtn.setVisibility(View.GONE);
            }
            if (details.result.website == null) {
                websiteBtn.setVisibility(View.GONE);
            }

            spannableTitle = new SpannableString(details.result.name);
            spannableTitle.setSpan(new TypefaceSpan("fonts/Exo2-Regular.ttf"), 0,
                    spannableTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // placeLocation is used for the map marker and camera in setUpMap and addPlaceMarker.
            placeLocation = new LatLng(details.result.geometry.locationModel.lat,
                    details.result.geometry.locationModel.lng);
            name.setText(details.result.name);
            name.setTypeface(exoRegular);
            rating.setRating(details.result.rating);
            address.setText(details.result.formattedAddress);
            address.setTypeface(exoRegular);
            // Distance between the location from the intent and the place, as computed by
            // Utils.distanceDiff and formatted according to isMiles.
            distance.setText("Distance: ~ " + Utils.formatDistance(isMiles, Utils.distanceDiff(currentLocation.latitude, currentLocation.longitude,
                            details.result.geometry.locationModel.lat, details.result.geometry.locationModel.lng)));

            distance.setTypeface(exoRegular);

            // The review count shows only when it is positive, so zero leaves the label as laid
            // out.
            if (details.result.userRatingsTotal > 0) {
                ratingCount.setText(String.valueOf(details.result.userRatingsTotal) + " Reviews");
                ratingCount.setTypeface(exoRegular);
                ratingCount.setVisibility(View.VISIBLE);
            }

            // With at least one photo the first becomes the large header and the map container is
            // hidden; with none, the small map is built in its place and the header image hidden.
            if (details.result.photos != null && details.result.photos.size() > 0) {
                String imageUrl = Utils.getImageUrlWidth(this, details.result.photos.get(0).photoReference, largeImageSize);
                imageLoader.displayImage(imageUrl, profileImage);
                profileImage.setVisibility(View.VISIBLE);
                ((LinearLayout) findViewById(R.id.map_container)).setVisibility(View.GONE);
            }
            else {
                setUpMap();
                profileImage.setVisibility(View.GONE);
            }
            // The open badge appears only when opening hours exist and report open now; closed and
            // unknown both leave it untouched.
            if (details.result.openingHours!=null&&details.result.openingHours.openNow) {
                extra_details.setVisibility(View.VISIBLE);
                isOpen.setVisibility(View.VISIBLE);
                isOpen.setTypeface(exoRegular);
            }
            // buildTypeIcons is called before provCategory is checked, and the category rows read
            // provCategory afterwards.
            details.result.buildTypeIcons();
            if (details.result.provCategory!=null&&details.result.provCategory.size()>0){
                findViewById(R.id.place_categories_header).setVisibility(View.VISIBLE);
                setupCategories();
            }
            if (details.result.internationalPhoneNumber != null) {
                View phoneBorder = findViewById(R.id.phone_border);
                TextView phoneNumber = (TextView) findViewById(R.id.phone_number);
                phoneNumber.setText(details.result.internationalPhoneNumber);
                phoneNumber.setTypeface(exoRegular);
                phoneBlock.setVisibility(View.VISIBLE);
                phoneBorder.setVisibility(View.VISIBLE);
            }
            if (details.result.website != null) {
                TextView website = (TextView) findViewById(R.id.website);
                View websiteBorder = findViewById(R.id.website_border);
                website.setText(details.result.website);
                website.setTypeface(exoRegular);
                websiteBlock.setVisibility(View.VISIBLE);
                websiteBorder.setVisibility(View.VISIBLE);
            }
            // A price level of -1 is treated as none; any other value is turned into display text
            // by Utils.calcPriceLevel.
            if (details.result.priceLevel != -1) {
                RelativeLayout priceBlock = (RelativeLayout) findViewById(R.id.price_block);
                View priceBorder = findViewById(R.id.price_border);
                TextView pricePlace = (TextView) findViewById(R.id.price);
                pricePlace.setText(Utils.calcPriceLevel(details.result.priceLevel));
                pricePlace.setTypeface(exoRegular);
                priceBlock.setVisibility(View.VISIBLE);
                priceBorder.setVisibility(View.VISIBLE);
            }
            setupImages();
            setUpWorkingHours();
            setupReviews();
            // A favorite id above 0 marks the place as already saved, setting the flag and icon
            // the save block toggles.
            if (db.getFavoriteId(details.result.placeId) > 0) {
                isFavorite = true;
                saveIcon.setBackgroundResource(R.drawable.checkbox_checked);
            }
            // Every successful load writes a history entry, updating the time when the place was
            // visited before.
            setHistoryVisit();
        }
        else {
            Toast.makeText(PlaceDetailsActivity.this, getString(R.string.place_no_details),
                    Toast.LENGTH_SHORT).show();
            finish();
        }
    }

    /**
     * Inflates the map layout into map_container with full width and weight 1, then fetches the
     * map fragment by id and waits for the map asynchronously.
     */
    private void setUpMap() {
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);

        View mapLayout = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.place_map, null);
        ((LinearLayout) findViewById(R.id.map_container)).addView(mapLayout, params);

        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                .getMapAsync(new OnMapReadyCallback() {
                    @Override
                    public void onMapReady(GoogleMap googleMap) {
                        // The map is kept in a field so addPlaceMarker can check it; the callback
                        // reads details and placeLocation, which initializeView set before calling
                        // setUpMap.
                        mapView = googleMap;
                        IconGenerator iconFactory = new IconGenerator(PlaceDetailsActivity.this);
                        iconFactory.setStyle(IconGenerator.STYLE_PURPLE);
                        addPlaceMarker(iconFactory, details.result.name, placeLocation);
                        // Gestures are off so the map acts as a fixed preview; a tap goes to the
                        // click listener set in addPlaceMarker.
                        mapView.getUiSettings().setAllGesturesEnabled(false);
                    }
                });
    }

    /**
     * Null until onMapReady runs; addPlaceMarker does nothing while it is null.
     */
    GoogleMap mapView;

    /**
     * Draws the text as a bubble icon at location, anchored at the generator's anchor point, then
     * centers on placeLocation rather than the location argument and zooms to level 17.
     */
    final void addPlaceMarker(IconGenerator iconFactory, String text, LatLng location) {
        // Add the place marker.
        if (mapView != null) {
            MarkerOptions markerOptions = new MarkerOptions().icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(text)))
                    .position(location).anchor(iconFactory.getAnchorU(), iconFactory.getAnchorV());
            mapView.addMarker(markerOptions);

            mapView.moveCamera(CameraUpdateFactory.newLatLng(placeLocation));
            mapView.animateCamera(CameraUpdateFactory.zoomTo(17f));

            // A tap on the preview behaves like the map block: directions with a connection,
            // otherwise the no-connection message.
            mapView.setOnMapClickListener(new GoogleMap.OnMapClickListener() {
                @Override
                public void onMapClick(LatLng latLng) {
                    if (netConnection) {
                        openMapActivity();
                    } else {
                        showSnackBar(getString(R.string.no_connection));
                    }
                }
            });
        }
    }

    /**
     * Keeps every photo reference in allImages for the images screen; the strip shows only with
     * two or more photos, because photo 0 is already the header.
     */
    private void setupImages() {
        if (details.result.photos != null && details.result.photos.size() > 0) {
            allImages = new ArrayList<>();
            int photoSize = details.result.photos.size();
            for (int i=0; i < photoSize; i++) {
                allImages.add(details.result.photos.get(i).photoReference);
            }
            if (photoSize > 1) {
                HorizontalScrollView imagesScroll = (HorizontalScrollView)
                        findViewById(R.id.images_scroll);
                ((RelativeLayout)findViewById(R.id.images_block)).setVisibility(View.VISIBLE);
                imagesScroll.setVisibility(View.VISIBLE);
                DisplayImageOptions options = new DisplayImageOptions.Builder()
                        .displayer(new RoundedBitmapDisplayer(20)).build();
                // Thumbnails use photos 1 to 4, stopping at whichever of 5 or photoSize comes
                // first; for example three photos fill image1 and image2 only.
                for (int i=1; i<5 && i<photoSize; i++) {
                    if ( i == 1) {
                        ImageView firstImage = (ImageView) findViewById(R.id.image1);
                        imageLoader.displayImage(Utils.getImageUrlWidth(this, details.result.photos.get(i).photoReference,
                                        imageSmallSize), firstImage, options);
                        firstImage.setVisibility(View.VISIBLE);
                    }
                    else if (i == 2) {
                        ImageView secondImage = (ImageView) findViewById(R.id.image2);
                        imageLoader.displayImage(Utils.getImageUrlWidth(this, details.result.photos.get(i).photoReference,
                                        imageSmallSize), secondImage, options);
                        secondImage.setVisibility(View.VISIBLE);
                    }
                    else if (i == 3) {
                        ImageView thirdImage = (ImageView) findViewById(R.id.image3);
                        Log.d("@@@@@@@@@@@@@@@@@", "@@@@@@@@@@@@@@---1----"+details.result.photos.get(i).photoReference);
                        Log.d("@@@@@@@@@@@@@@@@@", "@@@@@@@@@@@@@@---2----"+Utils.getImageUrlWidth(this, details.result.photos.get(i).photoReference,
                                imageSmallSize));
                        imageLoader.displayImage(Utils.getImageUrlWidth(this, details.result.photos.get(i).photoReference,
                                        imageSmallSize), thirdImage, options);
                        thirdImage.setVisibility(View.VISIBLE);
                    }
                    else if (i == 4) {
                        ImageView fourthImage = (ImageView) findViewById(R.id.image4);
                        imageLoader.displayImage(Utils.getImageUrlWidth(this, details.result.photos.get(i).photoReference,
                                        imageSmallSize), fourthImage, options);
                        fourthImage.setVisibility(View.VISIBLE);
                    }
                }
                // With more than five photos, photo 5 backs the "more" tile and the label shows
                // the total count; for example eight photos read "+ 8 Photos".
                if (photoSize > 5) {
                    RelativeLayout imageMoreBlock = (RelativeLayout) findViewById(R.id.image_more_block);
                    ImageView moreImage = (ImageView) findViewById(R.id.image_more);
                    TextView morePhotos = (TextView) findViewById(R.id.more_photos);
                    imageLoader.displayImage(Utils.getImageUrlWidth(this, details.result.photos.get(5).photoReference,
                                    imageSmallSize), moreImage, options);
                    imageMoreBlock.setVisibility(View.VISIBLE);
                    morePhotos.setText("+ " + photoSize + " Photos");
                    morePhotos.setTypeface(exoRegular);
                }
            }
        }
    }

    /**
     * Uses Utils.getDayOfWeek() minus one as the index into periods; for example a value of 3
     * reads periods[2]. If the index is past the list end, or either time is missing or shorter
     * than four characters, the block stays hidden.
     */
    private void setUpWorkingHours() {
        if (details.result.openingHours != null && details.result.openingHours.periods != null) {
            int day = Utils.getDayOfWeek() - 1;
            if (day < details.result.openingHours.periods.size()) {
                OpeningHoursDetailsPeriodModel today = details.result.openingHours.periods.get(day);
                // The length check guards the substrings below, which put a colon after the first
                // two characters; for example 0930 becomes 09:30, and a longer string keeps its
                // extra characters after the colon.
                if (today != null && today.open != null && today.close != null && today.open.time != null
                        && today.open.time.length() >= 4 && today.close.time != null && today.close.time.length() >= 4 ) {
                    ((TextView) findViewById(R.id.today_hours)).setText("Today Hours: "+today.open.time.substring(0, 2) + ":" +
                            today.open.time.substring(2) + " - " + today.close.time.substring(0, 2) +
                            ":" + today.close.time.substring(2));
                    ((TextView) findViewById(R.id.today_hours)).setTypeface(exoRegular);
                    workingHoursBlock.setVisibility(View.VISIBLE);

                    // The weekly list is built only when today's hours were valid, so no weekly
                    // list appears without today's line.
                    setUpWeekDays();
                }
            }
        }
    }

    /**
     * Adds one row per weekdayText entry after clearing the layout, so a repeated call does not
     * duplicate rows. The arrow is set to up, matching the toggle's expanded state.
     */
    private void setUpWeekDays() {
        if (details.result.openingHours != null && details.result.openingHours.weekdayText != null &&
                details.result.openingHours.weekdayText.size() > 0) {
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT, 1);
            weekDaysLayout.removeAllViews();
            int size = details.result.openingHours.weekdayText.size();
            for (int i=0; i<size; i++) {
                View weekDay = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.working_hours_row, null);
                ((TextView)weekDay.findViewById(R.id.weekday)).setText(details.result.openingHours
                        .weekdayText.get(i));
                ((TextView) weekDay.findViewById(R.id.weekday)).setTypeface(exoRegular);
                weekDaysLayout.addView(weekDay, params);
            }
            weekDays.setVisibility(View.VISIBLE);
            weekDays.setTypeface(exoRegular);
            arrowSymbol.setImageResource(R.drawable.arrow_up);
        }
    }

    /**
     * Groups provCategory into rows of three; for example seven categories give rows for indices 0
     * to 2, 3 to 5 and 6 alone, with the missing second and third slots passed as null.
     */
    private void setupCategories(){
        final LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1);
        categoriesLayout.removeAllViews();
        int catSize = details.result.provCategory.size();
        for (int i = 0; i < catSize; i += 3) {
            CategoryProvider category1, category2, category3;
            // i is always below catSize here, so only the slots at i+1 and i+2 can fall past the
            // end.
            category1 = i < catSize ? details.result.provCategory.get(i) : null;
            category2 = ((i + 1) < catSize) ?
                    details.result.provCategory.get(i + 1) : null;
            category3 = ((i + 2) < catSize) ?
                    details.result.provCategory.get(i + 2) : null;

            if (category1 != null) {
                View singleCat = singleCategoryRow(category1, category2, category3);
                if (singleCat != null) {
                    categoriesLayout.addView(singleCat, params);
                    // The border shows as soon as one row is added, and stays hidden if every row
                    // came back null.
                    findViewById(R.id.place_categories_border).setVisibility(View.VISIBLE);
                }
            }
        }
    }

    /**
     * Returns null when the first slot is null; otherwise inflates category_row and fills each of
     * the three blocks that has a category, leaving the rest as laid out.
     */
    private View singleCategoryRow(CategoryProvider category1, CategoryProvider category2,
                                   CategoryProvider category3) {
        View catRow = null;
        if (category1 != null) {
            catRow = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                    .inflate(R.layout.category_row, null);

            RelativeLayout firstTypeBlock = (RelativeLayout) catRow.findViewById(R.id.first_type_block);
            ImageView firstTypeIcon = (ImageView) catRow.findViewById(R.id.first_type_icon);
            ((TextView) catRow.findViewById(R.id.first_type_text)).setText(category1.name);
            ((TextView) catRow.findViewById(R.id.first_type_text)).setTypeface(exoRegular);
            firstTypeIcon.setImageResource(category1.icon);
            firstTypeBlock.setBackgroundResource(R.drawable.bg_cat_block);

            if (category2 != null) {
                RelativeLayout secondTypeBlock = (RelativeLayout)
                        catRow.findViewById(R.id.second_type_block);
                ImageView secondTypeIcon = (ImageView) catRow.findViewById(R.id.second_type_icon);
                ((TextView) catRow.findViewById(R.id.second_type_text)).setText(category2.name);
                ((TextView) catRow.findViewById(R.id.second_type_text)).setTypeface(exoRegular);
                secondTypeIcon.setImageResource(category2.icon);
                secondTypeBlock.setBackgroundResource(R.drawable.bg_cat_block);
            }

            if (category3 != null) {
                RelativeLayout thirdTypeBlock = (RelativeLayout)
                        catRow.findViewById(R.id.third_type_block);
                ImageView thirdTypeIcon = (ImageView) catRow.findViewById(R.id.third_type_icon);
                ((TextView) catRow.findViewById(R.id.third_type_text)).setText(category3.name);
                ((TextView) catRow.findViewById(R.id.third_type_text)).setTypeface(exoRegular);
                thirdTypeIcon.setImageResource(category3.icon);
                thirdTypeBlock.setBackgroundResource(R.drawable.bg_cat_block);
            }
        }
        return catRow;
    }

    /**
     * Clears the reviews layout, shows the block, and adds one row per review in list order, each
     * at full width with weight 1.
     */
    private void setupReviews() {
        if (details.result.reviews != null && details.result.reviews.size() > 0) {
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.MATCH_PARENT, 1);
            LinearLayout reviewsLayout = (LinearLayout) findViewById(R.id.reviews_layout);
            RelativeLayout reviewBlock = (RelativeLayout) findViewById(R.id.review_block);
            reviewsLayout.removeAllViews();
            reviewBlock.setVisibility(View.VISIBLE);
            reviewsLayout.setVisibility(View.VISIBLE);
            int reviewSize = details.result.reviews.size();
            for (int i = 0; i < reviewSize; i++) {
                View singleReview = drawSingleReviewRow(details.result.reviews.get(i));
                reviewsLayout.addView(singleReview, params);
            }
        }
    }

    /**
     * Inflates review_row and fills author, text, rating and date; review.time is multiplied by
     * 1000 before formatting, read as seconds and passed as milliseconds, so 1000 becomes 1000000.
     */
    private View drawSingleReviewRow(ReviewModel review) {
        View singleReview = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.review_row, null);

        TextView authorName = (TextView) singleReview.findViewById(R.id.author_name);
        TextView reviewText = (TextView) singleReview.findViewById(R.id.review_text);
        RatingBar reviewRating = (RatingBar) singleReview.findViewById(R.id.review_rating);
        ((TextView) singleReview.findViewById(R.id.review_time)).setText(Utils.formatDateNoTime(review.time * 1000));
        ((TextView) singleReview.findViewById(R.id.review_time)).setTypeface(exoRegular);
        authorName.setText(review.authorName);
        authorName.setTypeface(exoRegular);
        reviewText.setText(review.text);
        reviewText.setTypeface(exoRegular);
        reviewRating.setRating(review.rating);

        return singleReview;
    }

    /**
     * Passes the user's position as lat and lng and the place as target_lat and target_lng to the
     * directions screen.
     */
    final void openMapActivity() {
        if (details == null) return; // still loading
        Intent intent = new Intent(PlaceDetailsActivity.this, DirectionsActivity.class);
        intent.putExtra("place_name", details.result.name);
        intent.putExtra("lat", currentLocation.latitude);
        intent.putExtra("lng", currentLocation.longitude);
        intent.putExtra("target_lat", details.result.geometry.locationModel.lat);
        intent.putExtra("target_lng", details.result.geometry.locationModel.lng);
        startActivity(intent);
        overridePendingTransition(R.anim.lefttoright, R.anim.nonefadeout);
    }

    /**
     * Timestamps use yyyyMMdd_HHmmss in the default locale and time zone. A recent id of -1 means
     * no row exists, so one is inserted; any other id is cast to int and that row's time is
     * updated.
     */
    private void setHistoryVisit() {
        SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd_HHmmss");
        long visitId = db.getRecentId(details.result.placeId);
        if (visitId != -1) {
            db.updateRecent((int)visitId, simpleDate.format(new Date()));
        }
        else {
            db.insertRecent(details.result.name, details.result.formattedAddress,
                    details.result.internationalPhoneNumber, details.result.placeId,
                    simpleDate.format(new Date()));
        }
    }

    /**
     * ACTION_DIAL opens the dialer with the number filled in but does not place the call; devices
     * without telephony get a message instead.
     */
    final void makeCall() {
        if (details == null) return; // still loading
        if (details.result.internationalPhoneNumber == null) {
            showSnackBar(getString(R.string.no_phone_number));
        }
        else {
            PackageManager pm = getPackageManager();
            if (pm.hasSystemFeature(PackageManager.FEATURE_TELEPHONY)) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + details.result.internationalPhoneNumber));
                startActivity(callIntent);
            }
            else {
                showSnackBar(getString(R.string.no_telephony));
            }
        }
    }

    /**
     * Public with a View argument, the signature used for a layout onClick handler; it sends the
     * place name and allImages, which setupImages fills whenever photos exist.
     */
    public void openImagesActivity(View v) {
        if (details.result.photos != null && details.result.photos.size() > 0) {
            Intent intent = new Intent(PlaceDetailsActivity.this, PlaceImagesActivity.class);
            intent.putExtra("place_name", details.result.name);
            intent.putStringArrayListExtra("place_images", allImages);
            startActivity(intent);
            overridePendingTransition(R.anim.lefttoright, R.anim.nonefadeout);
        }
    }

    /**
     * A missing website shows place_no_details; otherwise, with a connection, the URL opens in
     * FinestWebView styled with the app colors and the Exo2 font.
     */
    final void goToWebsite() {
        if (details == null) return; // still loading
        if (details.result.website == null) {
            showSnackBar(getString(R.string.place_no_details));
        }
        else {
            if (netConnection) {
                new FinestWebView
                        .Builder(this)
                        .titleDefault(details.result.name)
                        .showUrl(false)
                        .theme(R.style.FinestWebViewTheme)
                        .iconDefaultColor(ContextCompat.getColor(this, R.color.white))
                        .menuColor(ContextCompat.getColor(this, R.color.colorPrimary))
                        .menuTextColor(ContextCompat.getColor(this, R.color.white))
                        .showProgressBar(true)
                        .progressBarColor(ContextCompat.getColor(this, R.color.white))
                        .setWebViewListener(new WebViewListener() {
                            @Override
                            public void onProgressChanged(int progress) {}
                            @Override
                            public void onPageFinished(String url) {}
                        })
                        .setCustomAnimations(R.anim.activity_open_enter, R.anim.activity_open_exit,
                                R.anim.activity_close_enter, R.anim.activity_close_exit)
                        .titleFont("Exo2-Regular.ttf")
                        .urlFont("Exo2-Regular.ttf")
                        .menuTextFont("Exo2-Regular.ttf")
                        .toolbarScrollFlags(0)
                        .titleSize(30)
                        .iconDefaultColor(getResources().getColor(R.color.white))
                        .show(details.result.website);
            }
            else {
                showSnackBar(getString(R.string.no_connection));
            }
        }
    }

    /**
     * Builds a plain-text message from the place name, the url from the details and the app name,
     * and lets the user pick the target app through a chooser.
     */
    private void sharePlace() {
        if (details == null) return; // still loading
        String messageBody = getString(R.string.app_share) + " " + details.result.name + "\n"
                + details.result.url + "\n@" + getString(R.string.app_name)
                +"\nhttps://play.google.com/store/apps/details?id=com.example.nearmefind&hl=en";

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT,
                getString(R.string.app_share) + " " + details.result.name);
        shareIntent.putExtra(Intent.EXTRA_TEXT, messageBody);
        shareIntent.putExtra(Intent.EXTRA_TITLE,
                getString(R.string.app_share) + " " + details.result.name);
        startActivity(Intent.createChooser(shareIntent, "share"));
    }

    /**
     * Reads a boolean preference that defaults to true when the key was never written, so
     * distances use the miles setting until the user changes it.
     */
    public boolean getDefaults(String key) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        return preferences.getBoolean(key, true);
    }

    private int getVisitTimes() {
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getInt("visit_times", 0);
    }

    /**
     * apply writes the preference in the background without blocking the main thread.
     */
    private void setDisplayRateAlert(boolean display) {
        SharedPreferences.Editor prefs =
                PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
        prefs.putBoolean("display_rate_alert", display);
        prefs.apply();
    }

    private boolean getNotDisplayRateAgain() {
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean("not_display_rate_again", false);
    }



    /**
     * Shared by the shortcut rows and the two listener classes; a null or empty category does
     * nothing. The user's position goes as lat and lng, the place as target_lat and target_lng,
     * and type as is_type.
     */
    public void findNearby(String category, String displayName, boolean type) {
        if (details == null) return; // still loading
        if (category != null && category.length() > 0) {
            Intent intent = new Intent(PlaceDetailsActivity.this, NearbyMapActivity.class);
            intent.putExtra("place_name", details.result.name);
            intent.putExtra("category", category);
            intent.putExtra("display_name", displayName);
            intent.putExtra("lat", currentLocation.latitude);
            intent.putExtra("lng", currentLocation.longitude);
            intent.putExtra("target_lat", details.result.geometry.locationModel.lat);
            intent.putExtra("target_lng", details.result.geometry.locationModel.lng);
            intent.putExtra("is_type", type);
            startActivity(intent);
            overridePendingTransition(R.anim.lefttoright, R.anim.nonefadeout);
        }
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition is overridden after super so it applies to the exit animation of this
        // activity.
        overridePendingTransition(R.anim.fadein, R.anim.righttoleft);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // verticalOffset is 0 only when the app bar is fully expanded; then the toolbar title is
        // cleared, and at any other offset it shows spannableTitle. The collapsing layout's title
        // is cleared in both branches, so only toolbarTitle ever shows the name.
        if (verticalOffset==0) {
            collapsingToolbar.setTitle("");
            toolbarTitle.setText("");
        } else {
            collapsingToolbar.setTitle("");
            toolbarTitle.setText(spannableTitle);
        }
    }

    @Override
    public void onRFABClick() {
        sharePlace();
    }

    public void showSnackBar(String message) {
        // Appending "" turns a null message into the text "null" instead of passing null to the
        // Snackbar.
        Snackbar.make(main_content, message + "", Snackbar.LENGTH_LONG).show();
    }

    /**
     * EventBus delivers NetworkDetails here by method name; only a change of state is recorded,
     * and a message appears only on a change to disconnected.
     */
    public void onEvent(NetworkDetails networkDetails) {
        if (networkDetails.isConnected != netConnection) {
            netConnection = networkDetails.isConnected;
            if (!netConnection) {
                showSnackBar(getString(R.string.no_connection));
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sticky registration delivers the last posted NetworkDetails at once, which sets
        // netConnection on start; the isRegistered guard avoids the exception EventBus throws on a
        // second registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    public void onStop() {
        // Unregistering in onStop stops connectivity events while the screen is not visible;
        // onStart registers again on return.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }
}
