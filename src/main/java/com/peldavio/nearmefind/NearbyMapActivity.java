package com.peldavio.nearmefind;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.peldavio.nearmefind.client.PlacesRestClient;
import com.peldavio.nearmefind.client.utils.PlaceListModel;
import com.peldavio.nearmefind.client.utils.PlaceResultModel;
import com.peldavio.nearmefind.localstorage.UtilityClass;
import com.peldavio.nearmefind.pojos.CardItem;
import com.peldavio.nearmefind.pojos.RapidFloatingActionContentCardListView;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionButton;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionHelper;
import com.wangjie.rapidfloatingactionbutton.RapidFloatingActionLayout;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows all of the places near the selected location on a map, as superimposed markers.
 */

public class NearbyMapActivity extends AppCompatActivity implements RapidFloatingActionContentCardListView.OnRapidFloatingActionContentCardListViewListener{


    private RelativeLayout containerLayout;
    Context context;
    GoogleMap mapView;

    LatLng currentLocation;

    ImageLoader imageLoader;
    ProgressBar progressWheel;

    private String category;
    private String placeName;
    /**
     * Defaults to a type search; onCreate overwrites it from the is_type extra, whose default is
     * also true.
     */
    private boolean isType=true;
    Toolbar toolbar;
    private LatLng targetLocation;

    // For Map View
    private RapidFloatingActionLayout rfaLayout;
    private RapidFloatingActionButton rfaButton;
    private RapidFloatingActionHelper rfabHelper;
    /**
     * Collects the target and every result position so the camera can fit them all; nothing here
     * ever clears it.
     */
    LatLngBounds.Builder builder;

    // Radius for Places API
    private static final int radius = 5000;
    /**
     * Raised once markers are added; the camera change listener fits the bounds while it is true
     * and then lowers it.
     */
    boolean updateCameraPosition = false;

    /**
     * Last search response. Marker titles are matched against its results, so it has to be set
     * before an info window opens.
     */
    PlaceListModel nearbyPlaces;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getApplicationContext();
        setContentView(R.layout.activity_nearby_map);
        containerLayout = (RelativeLayout) findViewById(R.id.main_container);
        progressWheel = (ProgressBar) findViewById(R.id.wheel_progress);

        imageLoader = ImageLoader.getInstance();

        // Without extras there is no location to search around, so the screen closes after the
        // message.
        Bundle b = getIntent().getExtras();
        if (b == null) {
            showSnackBar(getString(R.string.error_string));
            finish();
        } else {
            // ToolBar Starts
            toolbar= (Toolbar) findViewById(R.id.tool_bar);
            toolbar.setTitle(R.string.place);
            UtilityClass.applyFontForToolbarTitle(this);
            setSupportActionBar(toolbar);
            toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.activity_home_text_color));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // ToolBar Ends

            double lat = b.getDouble("lat");
            double lng = b.getDouble("lng");
            // Missing coordinates read as 0.0. The target is the search centre; the current
            // location is only passed on to the details screen.
            double target_lat = b.getDouble("target_lat");
            double target_lng = b.getDouble("target_lng");
            category = b.getString("category");
            // True means a type search and false a keyword search, with category sent as the type
            // or the keyword.
            isType = b.getBoolean("is_type",true);

            placeName = b.getString("place_name");
            // Replaces the title set above, e.g. display name "Cafes" and place "Park" give "Cafes
            // Near Park".
            toolbar.setTitle(b.getString("display_name")+" Near "+placeName);
            currentLocation = new LatLng(lat, lng);
            targetLocation = new LatLng(target_lat,target_lng);


          builder = new LatLngBounds.Builder();


            // For Map View
            rfaLayout= (RapidFloatingActionLayout) findViewById(R.id.list_layout);
            rfaButton= (RapidFloatingActionButton) findViewById(R.id.label_list_content);
            RapidFloatingActionContentCardListView rfaContentCard = new RapidFloatingActionContentCardListView(context);
            rfaContentCard.setOnRapidFloatingActionContentCardListViewListener(this);
            List<CardItem> card_items = new ArrayList<>();
            // Item order must match the indexes handled in onRFACCardListItemClick: 0 terrain, 1
            // satellite, 2 traffic.
            card_items.add(new CardItem().setName("Terrain (on/off)").setResId(R.mipmap.ic_terrain_white_18dp));
            card_items.add(new CardItem().setName("Satellite (on/off)").setResId(R.mipmap.ic_satellite_white_18dp));
            card_items.add(new CardItem().setName("Traffic (on/off)").setResId(R.mipmap.ic_drive_eta_white_18dp));
            rfaContentCard.setList(card_items);
            rfaLayout.setIsContentAboveLayout(false);
            rfaLayout.setDisableContentDefaultAnimation(true);
            rfabHelper=new RapidFloatingActionHelper(
                    context,
                    rfaLayout,
                    rfaButton,
                    rfaContentCard
            ).build();
        }
    }

    @Override
    public void onRFACCardListItemClick(int index) {
        // 3 is GoogleMap.MAP_TYPE_TERRAIN, so a second tap returns to the normal map; from hybrid,
        // one tap switches straight to terrain.
        if (index == 0){
            if (mapView != null){
                if (mapView.getMapType() != 3){
                    mapView.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                }else {
                    mapView.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }

            }
        }else if (index == 1){
            if (mapView != null){
                // 4 is GoogleMap.MAP_TYPE_HYBRID, the satellite view with labels.
                if (mapView.getMapType() != 4){
                    mapView.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                }else {
                    mapView.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                }

            }
        }else if (index == 2){
            if (mapView != null){
                mapView.setTrafficEnabled(!mapView.isTrafficEnabled());
            }
        }
        // Closes the card list after every choice, even when the map is not ready and nothing
        // changed.
        rfabHelper.toggleContent();
    }

    /**
     * Runs on every resume, including the return from the details screen, so the search is sent
     * and the map requested again each time.
     */
    @Override
    public void onResume() {
        // Map -- Async Method
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.maps_fragment);
        mapFragment.getMapAsync(new NearbyMapActivity$Map_Async_Class(this));
        // API call
        generalApiCall();
        super.onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    // Searches around the target location either by type or by keyword
    private void generalApiCall(){

        // Location goes out as "lat,lng", e.g. 12.97 and 77.59 give "12.97,77.59"; the radius goes
        // as "5000", in metres for the Places API.
        double lat = targetLocation.latitude;
        double lng = targetLocation.longitude;
        String target = String.valueOf(lat)+","+String.valueOf(lng);

        String rad = String.valueOf(radius);

        if(isType){
            nearbyTypeRadiusApiCall(category, target, rad);
        }else{
            nearbyKeywordRadiusApiCall(category, target, rad);
        }


    }


    private void nearbyTypeRadiusApiCall(String type, String location, String radius){
        progressWheel.setVisibility(View.VISIBLE);
        // The wheel stays visible until one of the callbacks hides it.
        PlacesRestClient.get().nearbyTypesRadius(type, location, radius, new NearbyMapActivity$Add_view_point(this));
    }
    private void nearbyKeywordRadiusApiCall(String keyword, String target, String range){
        progressWheel.setVisibility(View.VISIBLE);
        PlacesRestClient.get().nearbyKeywordRadius(keyword, target, range, new NearbyMapActivity$Keyword_View_Points(this));
    }

    // Api Call
    //Invoked when ApiCall fails for uninitiated reason or none internet
    final void handleApiFailure(RetrofitError r)
    {
        progressWheel.setVisibility(View.GONE);
        // NETWORK covers a missing connection; every other kind gets the generic error message.
        if(r.getKind()== RetrofitError.Kind.NETWORK) showSnackBar(getString(R.string.connect_to_internet)); else showSnackBar(getString(R.string.error_string));
    }

    // Map Points Methods
    final void showTargetLocation(){
        // Needs mapView, so it is only called from onMapReady. Including the target keeps the
        // builder non-empty, since LatLngBounds.Builder.build() throws when no point was added.
        MarkerOptions options = new MarkerOptions();
        options.position(targetLocation);
        options.title(getString(R.string.target_location));
        MarkerOptions marker_options = options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.place_marker));
        mapView.addMarker(marker_options);
        builder.include(marker_options.getPosition());
    }

    final void addMapViewPoints() {
        // A null results list adds nothing and leaves the camera alone; an empty list still
        // triggers the bounds fit.
        if (nearbyPlaces.results != null){
            int no = nearbyPlaces.results.size();
            for(int i = 0; i < no; i++){
                PlaceResultModel result = nearbyPlaces.results.get(i);
                MarkerOptions options = new MarkerOptions();
                options.position(new LatLng(result.geometry.locationModel.lat, result.geometry.locationModel.lng));
                // The title carries the place id, which the info window classes use to find the
                // result again.
                options.title(result.placeId);
                MarkerOptions marker_options = options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.custom_place_marker));
                mapView.addMarker(marker_options);
                builder.include(marker_options.getPosition());
            }
            // Must be raised before the scroll below, because the camera change event it fires
            // reads this flag.
            updateCameraPosition = true;
            // Nudge the camera so the camera change listener fits the bounds
            mapView.moveCamera(CameraUpdateFactory.scrollBy(1,1));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the slide-out-right transition replaces the default exit
        // animation.
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
    }

    public void showSnackBar(String snackBar){
        // The empty-string prefix turns a null message into the text "null" instead of failing.
        Snackbar.make(containerLayout,""+snackBar, Snackbar.LENGTH_LONG).show();
    }



}
