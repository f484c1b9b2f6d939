package com.peldavio.nearmefind;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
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

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows every place from the PlaceListModel passed in the intent as a map marker, plus one marker
 * for the current location, with a floating card menu that toggles terrain, satellite and traffic.
 */
public class PlacesMapActivity extends AppCompatActivity implements
        RapidFloatingActionContentCardListView.OnRapidFloatingActionContentCardListViewListener {

    Toolbar toolbar;
    ImageView searchIcon;
    private RelativeLayout containerLayout;
    PlaceListModel allPlaces;
    GoogleMap mapView;
    Context context;
    ImageLoader imageLoader;
    LatLng currentLocation;
    LatLngBounds.Builder builder;
    String imageBaseUrl, placesKey;

    private RapidFloatingActionButton rfaButton;
    private RapidFloatingActionLayout rfaLayout;
    private RapidFloatingActionHelper rfabHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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

        // Expects extras "allPlacesObject", "lat" and "lng"; with no extras the activity finishes
        // here, so onResume and the map setup never run.
        Bundle bundle = getIntent().getExtras();
        if (bundle == null) {
            showSnackBar(getString(R.string.error_msg));
            finish();
        } else {
            allPlaces = (PlaceListModel)getIntent().getSerializableExtra("allPlacesObject");
            // A missing "lat" or "lng" key reads as 0.0 rather than failing.
            currentLocation = new LatLng(bundle.getDouble("lat"),
                    bundle.getDouble("lng"));

            // Collects every marker position; addMapViewPoints fills it and the camera listener
            // builds the fitting bounds from it.
            builder = new LatLngBounds.Builder();
            imageBaseUrl = com.peldavio.nearmefind.client.PlacesRestClient.API_ROOT + "/place/photo";
            placesKey = getString(R.string.places_key);

            rfaLayout = (RapidFloatingActionLayout) findViewById(R.id.rfal);
            rfaButton = (RapidFloatingActionButton) findViewById(R.id.rfab);

            RapidFloatingActionContentCardListView rfaContent = new RapidFloatingActionContentCardListView(context);
            rfaContent
                    .setOnRapidFloatingActionContentCardListViewListener(this);
            // The order of these cards fixes the index given to onRFACCardListItemClick: 0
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


            rfabHelper = new RapidFloatingActionHelper(
                    context,
                    rfaLayout,
                    rfaButton,
                    rfaContent
            ).build();
        }
    }

    /**
     * Terrain and satellite each switch back to normal when already active, so picking one
     * replaces the other instead of stacking. Traffic is independent of map type. Picks made
     * before the map is ready change nothing but still close the menu.
     */
    @Override
    public void onRFACCardListItemClick(int i) {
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
                mapView.setTrafficEnabled(!mapView.isTrafficEnabled());
            }
        }
        rfabHelper.toggleContent();
    }

    /**
     * Requests the map on every resume, so onMapReady and its marker setup run again each time the
     * activity returns to the foreground.
     */
    @Override
    public void onResume(){
        SupportMapFragment mapFragment = (SupportMapFragment)getSupportFragmentManager().findFragmentById(R.id.places_map_view);
        mapFragment.getMapAsync(new PlacesMapActivity$Map_Async_Class(this));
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
     * Needs mapView, allPlaces and builder set. Every position goes into builder, so the bounds
     * always hold at least the current location and never end up empty, even with zero results.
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

            builder.include(marker.getPosition());
        }
        // The title is the you_here string; the info window adapter and click listener compare
        // titles with it to tell this marker from place markers.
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
        overridePendingTransition(R.anim.slide_from_left,R.anim.slide_to_right);
    }

    public void showSnackBar(String message) {
        // Concatenating with "" turns a null message into the text "null" instead of passing null
        // on.
        Snackbar.make(containerLayout, "" + message, Snackbar.LENGTH_LONG).show();
    }
}
