/*
 * Searches for places around a target location through the Places REST client and draws each
 * result as a marker on a Google map, with a floating card menu that toggles terrain, satellite
 * and traffic layers. onCreate reads the intent extras and builds the toolbar and menu, and each
 * onResume both requests the map and starts a new search. When the map is ready its callback
 * clears it, adds the target marker and installs the camera, info window and click listeners. The
 * search callback stores the response in nearbyPlaces and adds one marker per place, and both
 * paths feed the same bounds builder. Place marker titles carry place ids, which the info window
 * adapter and click listener use to find the matching result again.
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
import android.widget.ProgressBar;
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

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Shows all of the places near the selected location on a map, as superimposed markers.
 */

public class NearbyMapActivity extends AppCompatActivity implements RapidFloatingActionContentCardListView.OnRapidFloatingActionContentCardListViewListener{


    /**
     * Anchor view for every snackbar shown by showSnackBar.
     */
    private RelativeLayout containerLayout;
    Context context;
    /**
     * Stays null until onMapReady assigns it, which is why the layer menu checks it before use.
     */
    GoogleMap mapView;

    /**
     * The user's own position, passed on to the details screen; targetLocation below is the search
     * centre and gets its own marker.
     */
    LatLng currentLocation;

    ImageLoader imageLoader;
    ProgressBar progressWheel;

    private String category;
    private String placeName;
    /**
     * True selects a search by place type, false a keyword search, with category as the term in
     * both cases.
     */
    private boolean isType=true;
    Toolbar toolbar;
    private LatLng targetLocation;

    // For Map View
    private RapidFloatingActionLayout rfaLayout;
    private RapidFloatingActionButton rfaButton;
    private RapidFloatingActionHelper rfabHelper;
    /**
     * Collects the target position and every place marker position so the camera listener can fit
     * them all on screen; it is created once in onCreate.
     */
    LatLngBounds.Builder builder;

    // Radius for Places API
    private static final int radius = 5000;
    /**
     * Set after place markers are added and cleared by the camera listener once it has fitted the
     * bounds.
     */
    boolean updateCameraPosition = false;

    /**
     * Last search response; the info window adapter and click listener map a marker's title back
     * to a result through it.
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

        // Without extras the screen shows an error and finishes, skipping the rest of setup, so
        // targetLocation and builder stay null.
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
            double target_lat = b.getDouble("target_lat");
            double target_lng = b.getDouble("target_lng");
            category = b.getString("category");
            // A missing flag falls back to a type search.
            isType = b.getBoolean("is_type",true);

            placeName = b.getString("place_name");
            toolbar.setTitle(b.getString("display_name")+" Near "+placeName);
            currentLocation = new LatLng(lat, lng);
            targetLocation = new LatLng(target_lat,target_lng);


          builder = new LatLngBounds.Builder();


            // For Map View
            rfaLayout= (RapidFloatingActionLayout) findViewById(R.id.list_layout);
            rfaButton= (RapidFloatingActionButton) findViewById(R.id.label_list_content);
            // The order of the cards fixes the indices handled in onRFACCardListItemClick: 0
            // terrain, 1 satellite, 2 traffic.
            RapidFloatingActionContentCardListView rfaContentCard = new RapidFloatingActionContentCardListView(context);
            rfaContentCard.setOnRapidFloatingActionContentCardListViewListener(this);
            List<CardItem> card_items = new ArrayList<>();
            card_items.add(new CardItem().setName("Terrain (on/off)").setResId(R.mipmap.ic_terrain_white_18dp));
            card_items.add(new CardItem().setName("Satellite (on/off)").setResId(R.mipmap.ic_satellite_white_18dp));
            card_items.add(new CardItem().setName("Traffic (on/off)").setResId(R.mipmap.ic_drive_eta_white_18dp));
            rfaContentCard.setList(card_items);
            rfaLayout.setIsContentAboveLayout(false);
            rfaLayout.setDisableContentDefaultAnimation(true);
            // The helper ties the layout, button and card list together; the click handler calls
            // it to close the menu.
            rfabHelper=new RapidFloatingActionHelper(
                    context,
                    rfaLayout,
                    rfaButton,
                    rfaContentCard
            ).build();
        }
    }

    /**
     * Toggles one map layer per card; 3 and 4 are the GoogleMap values for terrain and hybrid.
     * From normal, a tap on index 0 gives terrain and a second tap returns to normal; from hybrid,
     * a tap on index 0 goes straight to terrain. The menu closes after any tap, even when the map
     * isn't ready yet.
     */
    @Override
    public void onRFACCardListItemClick(int index) {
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
        rfabHelper.toggleContent();
    }

    /**
     * Each resume asks for the map again and sends a fresh search, so the two callbacks can arrive
     * in either order.
     */
    @Override
    public void onResume() {
        // Map -- Async Method
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.maps_fragment);
        mapFragment.getMapAsync(new Map_Async_Class(this));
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

        // Formats the centre as "lat,lng", e.g. 40.5 and -3.7 give "40.5,-3.7", with the radius
        // sent as "5000".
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


    /**
     * The wheel shown here is hidden again by the success callback or by handleApiFailure.
     */
    private void nearbyTypeRadiusApiCall(String type, String location, String radius){
        progressWheel.setVisibility(View.VISIBLE);
        PlacesRestClient.get().nearbyTypesRadius(type, location, radius, new Add_view_point(this));
    }
    private void nearbyKeywordRadiusApiCall(String keyword, String target, String range){
        progressWheel.setVisibility(View.VISIBLE);
        PlacesRestClient.get().nearbyKeywordRadius(keyword, target, range, new Keyword_View_Points(this));
    }

    // Api Call
    //Invoked when ApiCall fails for uninitiated reason or none internet
    final void handleApiFailure(RetrofitError error)
    {
        progressWheel.setVisibility(View.GONE);
        // NETWORK errors get the connect-to-internet message; every other kind gets the generic
        // error text.
        if(error.getKind()== RetrofitError.Kind.NETWORK) showSnackBar(getString(R.string.connect_to_internet)); else showSnackBar(getString(R.string.error_string));
    }

    // Map Points Methods
    final void showTargetLocation(){
        // The marker title is the target_location string, which the info window adapter and click
        // listener compare against to tell this marker apart from place markers.
        MarkerOptions options = new MarkerOptions();
        options.position(targetLocation);
        options.title(getString(R.string.target_location));
        options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.place_marker));
        mapView.addMarker(options);
        builder.include(options.getPosition());
    }

    /**
     * Draws on mapView, so it relies on onMapReady having set it. When results is null nothing is
     * drawn and the camera is left alone; an empty list still sets the flag and nudges the camera.
     */
    final void addMapViewPoints() {
        if (nearbyPlaces.results != null){
            int count = nearbyPlaces.results.size();
            for(int i = 0; i < count; i++){
                PlaceResultModel result = nearbyPlaces.results.get(i);
                MarkerOptions options = new MarkerOptions();
                options.position(new LatLng(result.geometry.locationModel.lat, result.geometry.locationModel.lng));
                // The title stores the place id rather than a display name; the info window looks
                // the place up by it.
                options.title(result.placeId);
                options.icon(BitmapDescriptorFactory.fromResource(R.mipmap.custom_place_marker));
                mapView.addMarker(options);
                builder.include(options.getPosition());
            }
            // The one-pixel scroll below triggers a camera change, and the listener acts only
            // while this flag is set.
            updateCameraPosition = true;
            // Nudge the camera so the camera change listener fits the bounds
            mapView.moveCamera(CameraUpdateFactory.scrollBy(1,1));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
    }

    public void showSnackBar(String snackBar){
        // Concatenating with an empty string turns a null message into the text "null" instead of
        // passing null to make.
        Snackbar.make(containerLayout,""+snackBar, Snackbar.LENGTH_LONG).show();
    }




    /**
     * Retrofit callback for the type search; success stores the response, draws its markers and
     * hides the wheel, and failure defers to handleApiFailure.
     */
    static class Add_view_point implements Callback<PlaceListModel>{
        final NearbyMapActivity activity;

        Add_view_point(NearbyMapActivity activity) {
            this.activity = activity;
        }

        @Override
        public void success(PlaceListModel result, Response response) {
            activity.nearbyPlaces = result;
            activity.addMapViewPoints();
            activity.progressWheel.setVisibility(View.GONE);
        }

        @Override
        public void failure(RetrofitError error) {
            activity.handleApiFailure(error);
        }
    }

    /**
     * Same handling as Add_view_point, used for the keyword search.
     */
    static class Keyword_View_Points implements Callback<PlaceListModel>{
        final NearbyMapActivity activity;

        Keyword_View_Points(NearbyMapActivity activity) {
            this.activity=activity;
        }

        @Override
        public void success(PlaceListModel result, Response response) {
            activity.nearbyPlaces = result;
            activity.addMapViewPoints();
            activity.progressWheel.setVisibility(View.GONE);
        }

        @Override
        public void failure(RetrofitError error) {
            activity.handleApiFailure(error);
        }
    }

    /**
     * Holds the activity so the map listeners it creates can reach its fields through it.
     */
    static class Map_Async_Class implements OnMapReadyCallback {
        final NearbyMapActivity activity;

        Map_Async_Class(NearbyMapActivity activity) {
            this.activity = activity;
        }

        @Override
        public void onMapReady(GoogleMap googleMap){
            activity.mapView = googleMap;
            // What an earlier resume drew goes first, so markers don't pile up.
            activity.mapView.clear();
            activity.showTargetLocation();
            // The listeners are installed on every map callback, so a camera listener that removed
            // itself earlier is back after the next resume.
            activity.mapView.setOnCameraChangeListener(new Camera_change_listening(this));
            activity.mapView.setOnInfoWindowClickListener(new Info_window_listening(this));
            activity.mapView.setInfoWindowAdapter(new Info_Window_Adapter(this));
        }



        /**
         * Fits the camera to all collected markers once per search rather than on every camera
         * move.
         */
        static class Camera_change_listening implements GoogleMap.OnCameraChangeListener{
            final Map_Async_Class asyncClass;

            Camera_change_listening(Map_Async_Class asyncClass) {
                this.asyncClass = asyncClass;
            }

            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                if (asyncClass.activity.updateCameraPosition){
                    // Animates to the builder's bounds with 50 pixels of padding, then removes
                    // itself so later user pans and zooms are not pulled back.
                    asyncClass.activity.mapView.animateCamera(CameraUpdateFactory.newLatLngBounds(asyncClass.activity.builder.build(), 50));
                    asyncClass.activity.mapView.setOnCameraChangeListener(null);
                    asyncClass.activity.updateCameraPosition = false;
                }
            }
        }

        static class Info_Window_Adapter implements GoogleMap.InfoWindowAdapter {
            final Map_Async_Class asyncClass;

            Info_Window_Adapter(Map_Async_Class asyncClass) {
                this.asyncClass= asyncClass;
            }

            /**
             * Returning null keeps the default window frame and lets getInfoContents supply only
             * the inner view.
             */
            @Override
            public View getInfoWindow(Marker marker) {
                return null;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // The target marker returns null here, so the map shows its default content with
                // just the title.
                if (marker.getTitle().contentEquals(asyncClass.activity.getString(R.string.target_location))){
                    return null;
                }
                View v = asyncClass.activity.getLayoutInflater().inflate(R.layout.place_info_window, null);
                TextView name = (TextView) v.findViewById(R.id.placeName);
                TextView address = (TextView) v.findViewById(R.id.address);
                ImageView icon = (ImageView) v.findViewById(R.id.icon);
                RatingBar ratingBar = (RatingBar) v.findViewById(R.id.ratingBar);
                RelativeLayout extra_holder = (RelativeLayout)v.findViewById(R.id.extra_holder);
                TextView cost = (TextView) v.findViewById(R.id.cost);
                TextView open_now = (TextView) v.findViewById(R.id.open_now);

                // Marker titles hold the place id
                PlaceResultModel result = null;
                // Linear scan over the latest results; the first place whose id equals the marker
                // title wins.
                for (int i=0;i<asyncClass.activity.nearbyPlaces.results.size();i++){
                    if (asyncClass.activity.nearbyPlaces.results.get(i).placeId.contentEquals(marker.getTitle())){
                        result = asyncClass.activity.nearbyPlaces.results.get(i);
                        break;
                    }
                }
                // With no matching result the default content is used instead of an empty custom
                // view.
                if (result == null){
                    return null;
                }

                name.setText(result.name);
                name.setTypeface(BaseActivity.exoRegular);
                // Vicinity is preferred over the formatted address; when both are null or empty
                // the address view keeps its layout text.
                if (result.vicinity != null && result.vicinity.length() > 0){
                    address.setText(result.vicinity);
                    address.setTypeface(BaseActivity.exoRegular);
                }else if (result.formattedAddress != null && result.formattedAddress.length() > 0){
                    address.setText(result.formattedAddress);
                    address.setTypeface(BaseActivity.exoRegular);
                }

                // If the place has photos the first photo reference is requested at a maximum
                // width of 120 pixels, otherwise the place's icon URL is shown.
                String baseUrlPlacePhoto = PlacesRestClient.API_ROOT + "/place/photo";
                String placesApiKey = asyncClass.activity.getString(R.string.google_places_api_key);
                String photoUrl = result.icon;
                if (result.photos != null && result.photos.size() > 0){
                    photoUrl = baseUrlPlacePhoto + "?maxwidth=120" + "&photoreference=" + result.photos.get(0).photoReference + "&sensor=true" + "&key=" + placesApiKey;
                }
                asyncClass.activity.imageLoader.displayImage(photoUrl, icon);
                ratingBar.setRating(result.rating);
                // A price level of -1 means the model has none. The extra row is hidden only when
                // there is no price and the place isn't marked open now; e.g. price level 2 with
                // openNow false shows the row with the cost and hides the open-now label.
                if (result.priceLevel == -1 && (result.openingHours == null || !result.openingHours.openNow)){
                    extra_holder.setVisibility(View.GONE);
                    return v;
                }else {
                    extra_holder.setVisibility(View.VISIBLE);
                }
                if (result.priceLevel != -1){
                    cost.setText(Utils.calcPriceLevel(result.priceLevel));
                    cost.setVisibility(View.VISIBLE);
                    cost.setTypeface(BaseActivity.exoRegular);
                }else {
                    cost.setVisibility(View.GONE);
                }
                if (result.openingHours != null && result.openingHours.openNow){
                    open_now.setVisibility(View.VISIBLE);
                    open_now.setTypeface(BaseActivity.exoRegular);
                }else {
                    open_now.setVisibility(View.GONE);
                }
                return v;
            }
        }

        static class Info_window_listening implements GoogleMap.OnInfoWindowClickListener {
            final Map_Async_Class asyncClass;

            Info_window_listening(Map_Async_Class asyncClass) {
                this.asyncClass= asyncClass;
            }

            @Override
            public void onInfoWindowClick(Marker marker) {
                // Clicks on the target marker's window do nothing; only place markers lead to a
                // details screen.
                if (!marker.getTitle().contains(asyncClass.activity.getString(R.string.target_location))){
                    PlaceResultModel result = null;
                    // Same lookup by place id as the info window adapter; a marker without a
                    // matching result is ignored.
                    for (int i=0;i<asyncClass.activity.nearbyPlaces.results.size();i++){
                        if (asyncClass.activity.nearbyPlaces.results.get(i).placeId.contentEquals(marker.getTitle())){
                            result = asyncClass.activity.nearbyPlaces.results.get(i);
                            break;
                        }
                    }
                    if (result == null){
                        return;
                    }
                    if (result.placeId != null){
                        Intent detail = new Intent(asyncClass.activity,PlaceDetailsActivity.class);
                        detail.putExtra("place_id",result.placeId);
                        // The details screen gets the user's own position, not the search centre.
                        detail.putExtra("lat",asyncClass.activity.currentLocation.latitude);
                        detail.putExtra("lng",asyncClass.activity.currentLocation.longitude);
                        asyncClass.activity.startActivity(detail);
                        // These left slides are the counterpart of the right slides that
                        // onBackPressed uses when returning.
                        asyncClass.activity.overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                    }
                }
            }
        }
    }
}
