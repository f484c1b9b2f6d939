/*
 * Shows on a Google Map the places handed over in the launching Intent, with one marker per place
 * and one for the user's position. onCreate reads the extras and builds a floating menu whose
 * three cards switch terrain, satellite and traffic layers. Each onResume asks the map fragment
 * for the map, and the Map_Async_Class callback stores it on the activity, redraws the markers and
 * attaches the camera, info-window and click listeners. Those nested listeners reach back into the
 * activity's allPlaces, builder, currentLocation and mapView. Every place marker is titled with
 * its place id, and that title is how a tapped marker is matched back to its list entry.
 */
package com.peldavio.nearmefind;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.peldavio.nearmefind.client.PlacesRestClient;
import com.peldavio.nearmefind.client.utils.PlaceListModel;
import com.peldavio.nearmefind.client.utils.PlaceResultModel;
import com.peldavio.nearmefind.localstorage.UtilityClass;
import com.peldavio.nearmefind.pojos.CardItem;
import com.peldavio.nearmefind.pojos.RapidFloatingActionContentCardListView;
import com.peldavio.nearmefind.pojos.Utils;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;

import java.util.ArrayList;
import java.util.List;

import com.nostra13.universalimageloader.core.ImageLoader;

public class PlacesMapActivity extends AppCompatActivity implements
        RapidFloatingActionContentCardListView.OnRapidFloatingActionContentCardListViewListener {

    Toolbar toolbar;
    ImageView searchIcon;
    private RelativeLayout containerLayout;
    /**
     * Place list read from the launching Intent, searched by place id whenever an info window is
     * drawn or clicked.
     */
    PlaceListModel allPlaces;
    /**
     * Stays null until the first onMapReady, so code that can run earlier, such as the menu
     * handler, checks it first.
     */
    GoogleMap mapView;
    Context context;
    ImageLoader imageLoader;
    LatLng currentLocation;
    /**
     * Gathers every marker position so the camera can later fit them all; it is created once and
     * never reset.
     */
    LatLngBounds.Builder builder;
    /**
     * Base URL for place photos and the key appended to each photo request in the info window.
     */
    String imageBaseUrl, placesKey;

    private RapidFloatingActionButton rfaButton;
    private RapidFloatingActionLayout rfaLayout;
    private RapidFloatingActionHelper rfabHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context, not the activity, is what the floating menu views are built
        // with.
        context = getApplicationContext();
        setContentView(R.layout.activity_places_map_layout);

        imageLoader = ImageLoader.getInstance();

        containerLayout = (RelativeLayout) findViewById(R.id.places_map_container_view);
        toolbar = (Toolbar) findViewById(R.id.app_bar);
        toolbar.setTitle(R.string.places_map);
        UtilityClass.applyFontForToolbarTitle(this);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(PlacesMapActivity.this, R.color.toolbar_text_color));
        searchIcon = (ImageView) toolbar.findViewById(R.id.search_icon);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Bundle bundle = getIntent().getExtras();
        // Without extras there is no place list or location to show, so an error message is raised
        // and the activity closes.
        if (bundle == null) {
            showSnackBar(getString(R.string.error_msg));
            finish();
        } else {
            allPlaces = (PlaceListModel)getIntent().getSerializableExtra("allPlacesObject");
            // A missing "lat" or "lng" extra reads as 0.0, since that is the Bundle default for
            // getDouble.
            currentLocation = new LatLng(bundle.getDouble("lat"),
                    bundle.getDouble("lng"));

            builder = new LatLngBounds.Builder();
            // Only the path is fixed here; the photo query string is added per place in
            // getInfoContents.
            imageBaseUrl = PlacesRestClient.API_ROOT + "/place/photo";
            placesKey = getString(R.string.places_key);

            rfaLayout = (RapidFloatingActionLayout) findViewById(R.id.rfal);
            rfaButton = (RapidFloatingActionButton) findViewById(R.id.rfab);

            RapidFloatingActionContentCardListView rfaContent = new RapidFloatingActionContentCardListView(context);
            rfaContent
                    .setOnRapidFloatingActionContentCardListViewListener(this);
            // The order of these cards sets the index passed to onRFACCardListItemClick: 0
            // terrain, 1 satellite, 2 traffic.
            List<CardItem> list = new ArrayList<>();
            list.add(new CardItem()
                    .setName("Terrain (on/off)")
                    .setResId(R.drawable.rfab__drawable_circle_yellow));
            list.add(new CardItem()
                    .setName("Satellite (on/off)")
                    .setResId(R.drawable.rfab__drawable_circle_green));
            list.add(new CardItem()
                    .setName("Traffic (on/off)")
                    .setResId(R.drawable.rfab__drawable_circle_blue));
            rfaContent.setList(list);

            rfaLayout.setIsContentAboveLayout(false);
            rfaLayout.setDisableContentDefaultAnimation(true);


            // build() wires the layout, button and card list together; rfabHelper is later used to
            // close the menu after a choice.
            rfabHelper = new RapidFloatingActionHelper(
                    context,
                    rfaLayout,
                    rfaButton,
                    rfaContent
            ).build();
        }
    }

    @Override
    public void onRFACCardListItemClick(int i) {
        // Items 0 and 1 each switch between their own map type and normal. Starting from hybrid,
        // item 0 moves to terrain, not to normal, because the check is only against terrain.
        if(i == 0){
            if (mapView != null) {
                if(mapView.getMapType() != GoogleMap.MAP_TYPE_TERRAIN){
                    mapView.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                }
                else {
                    mapView.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
            }
        }else if(i == 1){
            if (mapView != null) {
                if(mapView.getMapType() != GoogleMap.MAP_TYPE_HYBRID){
                    mapView.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                }
                else {
                    mapView.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }
            }
        }else if(i == 2){
            if (mapView != null) {
                // Traffic is a separate layer, so it flips on or off whatever map type is showing.
                mapView.setTrafficEnabled(!mapView.isTrafficEnabled());
            }
        }
        // Closes the menu after every choice, even when the map is not ready yet and nothing
        // changed.
        rfabHelper.toggleContent();
    }

    @Override
    public void onResume(){
        // The map is requested on every resume, so the markers and listeners are set up again each
        // time the activity comes back to the front.
        SupportMapFragment mapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.places_map_view);
        mapFragment.getMapAsync(new Map_Async_Class(this));
        super.onResume();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Needs mapView, allPlaces and builder set, so it is only called from onMapReady. Place
     * markers come first, then the user's marker. With an empty result list the bounds hold just
     * the current location.
     */
    final void addMapViewPoints(){
        for (int i = 0, resultsSize = allPlaces.results.size(); i < resultsSize; i++) {
            PlaceResultModel place = allPlaces.results.get(i);
            LatLng latLng = new LatLng(place.geometry.locationModel.lat, place.geometry.locationModel.lng);

            // The place id is used as the marker title to find the place again later
            MarkerOptions marker = new MarkerOptions()
                    .position(latLng)
                    .title(place.placeId)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.place));

            mapView.addMarker(marker);

            // Because builder is never reset, a second resume adds the same points again; the
            // bounds do not change, since the points are the same.
            builder.include(marker.getPosition());
        }
        // Its title is the you_here string, which the info window adapter and click listener use
        // to tell this marker from the place markers.
        MarkerOptions marker = new MarkerOptions()
                .position(currentLocation)
                .title(getString(R.string.you_here))
                .icon(BitmapDescriptorFactory.fromResource(R.drawable.you_here));

        mapView.addMarker(marker);
        builder.include(marker.getPosition());
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays a slide-out animation when leaving the activity, both from the back key and from
        // the toolbar's up arrow.
        overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
    }

    public void showSnackBar(String message) {
        // Concatenating with an empty string turns a null message into the text "null" instead of
        // passing null on.
        Snackbar.make(containerLayout, "" + message, Snackbar.LENGTH_LONG).show();
    }

    /**
     * A static nested class, so it holds the activity only through the explicit field set in its
     * constructor.
     */
    static class Map_Async_Class implements OnMapReadyCallback {
        final PlacesMapActivity activity;

        Map_Async_Class(PlacesMapActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onMapReady(GoogleMap googleMap) {
            // Storing the map first lets addMapViewPoints and the menu handler use it.
            activity.mapView = googleMap;
            // What an earlier resume drew goes first, so markers don't pile up.
            activity.mapView.clear();
            activity.addMapViewPoints();
            // The camera fit waits for a camera change rather than running here.
            activity.mapView.setOnCameraChangeListener(new Camera_Change_Listening(this));
            activity.mapView.setOnInfoWindowClickListener(new Info_window_Click_Listening(this));
            activity.mapView.setInfoWindowAdapter(new Info_window_Adapting(this));
        }

        static class Camera_Change_Listening
                implements GoogleMap.OnCameraChangeListener {
            final Map_Async_Class mapAsync;

            Camera_Change_Listening(
                    Map_Async_Class mapAsync) {
                this.mapAsync = mapAsync;
            }

            // Fits all markers on the first camera change, then stops listening
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                // This form of newLatLngBounds takes the map's size from its layout, so it runs
                // from a camera callback. Removing the listener right after matters, since the
                // animation itself changes the camera and would otherwise refit again and again.
                mapAsync.activity.mapView.animateCamera(CameraUpdateFactory.newLatLngBounds(mapAsync.activity.builder.build(), 0));
                mapAsync.activity.mapView.setOnCameraChangeListener(null);
            }
        }

        static class Info_window_Adapting
                implements GoogleMap.InfoWindowAdapter {
            final Map_Async_Class mapAsync;

            Info_window_Adapting(Map_Async_Class
                                                                           mapAsync) {
                this.mapAsync = mapAsync;
            }

            /**
             * Returning null keeps the map's default window frame, so the map then asks
             * getInfoContents for the inner view.
             */
            public View getInfoWindow(Marker marker) {
                return null;
            }

            public View getInfoContents(Marker marker) {
                // The user's own marker gets null here as well, so it shows the map's default
                // window with its title.
                if(marker.getTitle().contentEquals(mapAsync.activity.getString(R.string.you_here))) {
                    return null;
                } else {
                    View v = mapAsync.activity.getLayoutInflater().inflate(R.layout.map_info_dialog_layout, null);
                    TextView name = (TextView)v.findViewById(R.id.name);
                    TextView address = (TextView)v.findViewById(R.id.address);
                    ImageView icon = (ImageView)v.findViewById(R.id.icon);
                    RatingBar ratingBar = (RatingBar)v.findViewById(R.id.rating);
                    RelativeLayout price_open_layout = (RelativeLayout)v.findViewById(R.id.price_and_open_layout);
                    TextView price_level = (TextView)v.findViewById(R.id.price_level);
                    TextView open_now = (TextView)v.findViewById(R.id.open_now);
                    PlaceResultModel current_result_model = null;

                    // Linear search for the place whose id equals the marker title; the first
                    // match wins.
                    for(int k = 0; k < mapAsync.activity.allPlaces.results.size(); ++k) {
                        PlaceResultModel place = mapAsync.activity.allPlaces.results.get(k);
                        if(place.placeId.contentEquals(marker.getTitle())) {
                            current_result_model = mapAsync.activity.allPlaces.results.get(k);
                            break;
                        }
                    }

                    // A title that matches no place falls back to the default window.
                    if(current_result_model == null) {
                        return null;
                    }

                    name.setText(current_result_model.name);
                    name.setTypeface(BaseActivity.exoRegular);
                    // Prefers vicinity, then formattedAddress; when both are empty the address
                    // view keeps the layout's own text.
                    if(current_result_model.vicinity != null && current_result_model.vicinity.length() > 0) {
                        address.setText(current_result_model.vicinity);
                        address.setTypeface(BaseActivity.exoRegular);
                    } else if(current_result_model.formattedAddress != null && current_result_model.formattedAddress.length() > 0) {
                        address.setText(current_result_model.formattedAddress);
                        address.setTypeface(BaseActivity.exoRegular);
                    }

                    // Uses the place's icon URL unless a photo exists. With a photo, the URL
                    // becomes imageBaseUrl + "?maxwidth=120&photoreference=" + the first photo's
                    // reference + "&sensor=true&key=" + placesKey.
                    String URL = current_result_model.icon;
                    if(current_result_model.photos != null && current_result_model.photos.size() > 0) {
                        URL = mapAsync.activity.imageBaseUrl + "?maxwidth=" + "120" + "&photoreference=" +
                                current_result_model.photos.get(0).photoReference +     "&sensor=true" + "&key=" + mapAsync.activity.placesKey;
                    }

                    mapAsync.activity.imageLoader.displayImage(URL, icon);
                    ratingBar.setRating(current_result_model.rating);
                    // && binds tighter than ||, so the row shows when a price level is set or when
                    // opening hours say open now. For example, priceLevel -1 and openNow true
                    // shows the row, with the price hidden and the open label shown.
                    if(current_result_model.priceLevel != -1 || current_result_model.openingHours != null && current_result_model.openingHours.openNow) {
                        price_open_layout.setVisibility(View.VISIBLE);
                        if(current_result_model.priceLevel != -1) {
                            // A priceLevel of -1 means no price level, so only other values are
                            // turned into text by Utils.calcPriceLevel.
                            price_level.setText(Utils.calcPriceLevel(current_result_model.priceLevel));
                            price_level.setVisibility(View.VISIBLE);
                            price_level.setTypeface(BaseActivity.exoRegular);
                        } else {
                            price_level.setVisibility(View.GONE);
                        }

                        if(current_result_model.openingHours != null && current_result_model.openingHours.openNow) {
                            open_now.setVisibility(View.VISIBLE);
                            open_now.setTypeface(BaseActivity.exoRegular);
                        } else {
                            open_now.setVisibility(View.GONE);
                        }
                    } else {
                        price_open_layout.setVisibility(View.GONE);
                    }

                    return v;
                }
            }
        }

        static class Info_window_Click_Listening
                implements GoogleMap.OnInfoWindowClickListener {
            final Map_Async_Class mapAsync;

            Info_window_Click_Listening(Map_Async_Class
                                                                                   mapAsync) {
                this.mapAsync = mapAsync;
            }

            @Override
            public void onInfoWindowClick(Marker marker) {
                // Taps on the user's marker do nothing; only place markers open details.
                if(!marker.getTitle().contains(mapAsync.activity.getString(R.string.you_here))) {
                    PlaceResultModel current_result_model = null;

                    // Same id lookup as the info window adapter, since the marker carries nothing
                    // but the place id.
                    for(int i = 0; i < mapAsync.activity.allPlaces.results.size(); ++i) {
                        PlaceResultModel place = mapAsync.activity.allPlaces.results.get(i);
                        if(place.placeId.contentEquals(marker.getTitle())) {
                            current_result_model = mapAsync.activity.allPlaces.results.get(i);
                            break;
                        }
                    }

                    // Passes on the place id plus the current location under the same "lat" and
                    // "lng" keys this activity reads, then plays a fade transition.
                    if(current_result_model != null && current_result_model.placeId != null) {
                        Intent intent = new Intent(mapAsync.activity, PlaceDetailsActivity.class);
                        intent.putExtra("place_id", current_result_model.placeId);
                        intent.putExtra("lat", mapAsync.activity.currentLocation.latitude);
                        intent.putExtra("lng", mapAsync.activity.currentLocation.longitude);
                        mapAsync.activity.startActivity(intent);
                        mapAsync.activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                    }
                }
            }
        }
    }
}
