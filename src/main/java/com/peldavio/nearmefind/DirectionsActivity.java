package com.peldavio.nearmefind;

import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.maps.android.ui.IconGenerator;
import com.peldavio.nearmefind.client.DirectionsRestClient;
import com.peldavio.nearmefind.client.utils.DirectionsModel;
import com.peldavio.nearmefind.localstorage.UtilityClass;
import com.peldavio.nearmefind.pojos.Utils;

import retrofit.RetrofitError;

/**
 * This Activity shows a combination of list and map view showing directions from your
 * current location to the location specified.
 *
 * The google map shows markers for your origin and target location and the polyline of the route.
 * The list below shows the description of each step.
 * A camera change event is used to animate the map to the bounds of both locations.
 *
 * Touching a list item draws the polyline of that step and zooms to its start.
 */

public class DirectionsActivity extends AppCompatActivity {

    GoogleMap mapView;
    Toolbar toolbar;
    DirectionsModel directions;
    Polyline generalPolyline;//polyline of the selected step in map
    private TextView description;//Text description to show near arrow
    private ListView directionsList;

    private boolean isMiles = true;

    private RelativeLayout containerLayout;
    private ImageView descriptionArrow;

    private String placeName;
    private LatLng currentLocation, targetLocation;
    /**
     * When true, the next camera change animates the map to the bounds of both markers and then
     * clears this flag.
     */
    boolean updateCameraPosition = false;//State for checking camera value while changing events
    /**
     * Holds the origin and target positions; LatLngBounds.Builder.build() throws if nothing has
     * been included yet.
     */
    LatLngBounds.Builder builder;// used to animate drawn bounds for both markers

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.directions_activity);// initialized layout with directions view

        containerLayout = (RelativeLayout) findViewById(R.id.main_container);//for snackbar instantiation

        description = (TextView) findViewById(R.id.description);
        RelativeLayout descriptionContainer = (RelativeLayout) findViewById(R.id.description_container);
        descriptionArrow = (ImageView) findViewById(R.id.description_arrow);
        directionsList = (ListView) findViewById(R.id.directions_list);

        toolbar = (Toolbar) findViewById(R.id.toolbar);//toolbar initialization
        toolbar.setTitle(R.string.directions_activity_title);
        UtilityClass.applyFontForToolbarTitle(this);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true); // up navigation enabled

        Bundle bundleData = getIntent().getExtras();// bundle data from intent class for below feeding

        // Without extras there are no locations to show, so the activity closes and builder stays
        // null.
        if (bundleData == null) {
            showSnackBar(getString(R.string.unexpected_error));
            finish();
        } else {
            // A missing preference reads as true, so distances default to miles.
            isMiles = getDefaults("isMiles");//defaults viewmode is mile

            // getDouble returns 0.0 for a missing key.
            double lat = bundleData.getDouble("lat");
            double lng = bundleData.getDouble("lng");//current location from intent stream

            double targetLat = bundleData.getDouble("target_lat");
            double targetLng = bundleData.getDouble("target_lng");//target location from intent stream

            // feeding required place name, current location, target location to its corresponding fields
            placeName = bundleData.getString("place_name");
            toolbar.setTitle(placeName);
            currentLocation = new LatLng(lat, lng);
            targetLocation = new LatLng(targetLat, targetLng);

            // Created empty here and filled in showLocations once the map is ready.
            builder = new LatLngBounds.Builder(); //intialize for the below camera animation

            // handle click events of two views for hiding/showing list view and list item
            descriptionContainer.setOnClickListener(new Route_way(this));
            directionsList.setOnItemClickListener(new Route_List(this));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        // instantiating map view to notify when its ready for operation
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map);
        // The map callback sends the directions request, adds the markers and sets the camera
        // listener; this runs on every resume.
        mapFragment.getMapAsync(new Map_View(this));
        super.onResume();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {

        // Back first collapses an open steps list; only a second press leaves the activity.
        if (directionsList.getVisibility() == View.VISIBLE) {
            directionsList.setVisibility(View.GONE);
            descriptionArrow.setImageResource(R.drawable.down_arrow);
        } else {
            super.onBackPressed();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Handling Navigation in ActionBar
                onBackPressed();
                result=true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Origin and destination are sent as "lat,lng" strings, e.g. "12.97,77.59".
     */
    final void getDirectionsApi() {
        // app gets directions api json stream from retrofit rest client
        DirectionsRestClient.get().getDirections(String.valueOf(currentLocation.latitude) + "," +
                String.valueOf(currentLocation.longitude), String.valueOf(targetLocation.latitude) + "," +
                String.valueOf(targetLocation.longitude), new Retrieve_Detail(DirectionsActivity.this));
    }

    // shows failure message and its types that might have occurred
    final void handleApiFailure(RetrofitError error) {
        if (error.getKind() == RetrofitError.Kind.NETWORK) {//Network Failure type
            showSnackBar(getString(R.string.unable_to_connect));
        } else {// Other call failures
            showSnackBar(getString(R.string.unexpected_error));
        }
    }

    final void drawPath() {// Draws the route polyline between the two markers
        // A route with no points, or a map that isn't ready, draws nothing and leaves the camera
        // alone.
        if (directions.routes != null && directions.routes.size() > 0 &&
                directions.routes.get(0) != null && directions.routes.get(0).points != null &&
                directions.routes.get(0).points.size() > 0 && mapView != null) {
            // app renders the polyline from the route points
            mapView.addPolyline(new PolylineOptions().width(8).color(getResources()
                    .getColor(R.color.dark_red)).addAll(directions.routes.get(0).points));

            // scrollBy(1, 1) forces a camera change, so the listener fits both markers while the
            // flag is set.
            updateCameraPosition = true; // showing camera updates
            mapView.moveCamera(CameraUpdateFactory.scrollBy(1, 1));
        }
    }

    /**
     * Only the first route's first leg is described, and its distance value goes to Utils as a
     * float with the miles flag.
     */
    final void buildDescription() {// Formats based on viewmode and updates description &
        // directions list simultaneously
        if (directions.routes != null && directions.routes.size() > 0 && directions.routes.
                get(0) != null && directions.routes.get(0).legs != null && directions.routes.
                get(0).legs.size() > 0) {
            description.setText(getString(R.string.distance) + " "
                    + Utils.formatDistanceMeters(isMiles, directions.routes.
                    get(0).legs.get(0).distance.value.floatValue()) + ", " + getString(R.string.duration) + " "
                    + directions.routes.get(0).legs.get(0).duration.text);

            // Depends on BaseActivity having loaded the font; otherwise the typeface is null.
            description.setTypeface(BaseActivity.exoRegular);//sets exoregular for description

            buildDirectionsList();
        }
    }

    /**
     * Relies on buildDescription having checked routes and legs; steps itself is passed through
     * unchecked.
     */
    private void buildDirectionsList() {// constructs directions list based on the received steps
        // using custom DirectionsAdapter directionsList is shown using layout file in res folder
        directionsList.setAdapter(new DirectionsAdapter(this, this, R.layout.directions_list_layout,
                directions.routes.get(0).legs.get(0).steps));
    }

    final void showLocations() {//initially shows the starting & target location in google maps
        if (mapView != null) {
            // ADDs current location marker to the map and includes it in the bounds for both the markers
            MarkerOptions markerOp = new MarkerOptions().position(currentLocation).title(getString
                    (R.string.you)).icon(BitmapDescriptorFactory.
                    fromResource(R.drawable.maps_ic_android_green));
            mapView.addMarker(markerOp);
            builder.include(markerOp.getPosition());

            IconGenerator iconFactory = new IconGenerator(this);

            iconFactory.setColor(Color.parseColor("#A00D0D"));//Creating icon for target marker
            iconFactory.setTextAppearance(R.style.AppTheme_WhiteTextAppearance);
            addIcon(iconFactory, placeName, targetLocation);//Adding icon for placeName Marker

            // The target is included only after its marker is added; both markers must be in the
            // builder before the first bounds animation.
            builder.include(targetLocation);// used in calculating bounds for both the markers
        }
    }

    /**
     * Uses the generator's own anchor values so the icon sits where the generator places its
     * point.
     */
    private void addIcon(IconGenerator iconFactory, String text, LatLng position) {
        // Overriding MarkerOptions default options with custom style then drop particular
        // Text and Latlng position to the mapView
        if (mapView != null) {
            MarkerOptions markerOptions = new MarkerOptions()
                    .icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(text)))
                    .position(position).anchor(iconFactory.getAnchorU(), iconFactory.getAnchorV());

            mapView.addMarker(markerOptions);
        }
    }

    /**
     * After each toggle the camera is fitted to both markers again.
     */
    final void toggleDescription() {// shows and hides directions list along with arrow icon
        if (directionsList.getVisibility() == View.VISIBLE) {
            directionsList.setVisibility(View.GONE);
            descriptionArrow.setImageResource(R.drawable.down_arrow);
        } else {
            directionsList.setVisibility(View.VISIBLE);
            descriptionArrow.setImageResource(R.drawable.up_arrow);
        }
        // shows refreshed bounds along with toggle event
        updateCameraPosition = true;

        // Before the map is ready no move is made, so the flag stays set until the next camera
        // change.
        if (mapView != null) {//Camera Update Method is necessary for its auto trigger on map view
            mapView.moveCamera(CameraUpdateFactory.scrollBy(1, 1));
        }
    }

    /**
     * Returns true when the key has never been stored.
     */
    public boolean getDefaults(String key) {//Method for getting default viewmode of app's start up
        return PreferenceManager.getDefaultSharedPreferences(getApplicationContext())
                .getBoolean(key, true);
    }

    public void showSnackBar(String message) {//snackbar instantiation
        // Joining with "" turns a null message into the text "null".
        Snackbar.make(containerLayout, "" + message, Snackbar.LENGTH_LONG).show();
    }
}
