/*
 * Shows the latest location fix. onCreateView binds the three text views and asks the child map
 * fragment for its GoogleMap, onStart subscribes to Location events and onStop unsubscribes. Each
 * event goes to showLocation, which stores the fix in currentLocation, writes the coordinates,
 * starts an AddressLookup and redraws the map if the map is ready. The map and the first fix can
 * arrive in either order, so onMapReady and showLocation both call drawLocation, each only once
 * the other half is present.
 */
package com.peldavio.nearmefind;

import android.content.Context;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.peldavio.nearmefind.pojos.Utils;

import java.util.Locale;

import de.greenrobot.event.EventBus;

/**
 * My Location screen: the current fix as a marker on the map, its street address and its
 * coordinates. The Location events are sticky, so the last fix arrives when it starts.
 */
public class LocationFragment extends Fragment implements OnMapReadyCallback {
    /**
     * Null until onMapReady runs; drawLocation must not be called before then.
     */
    GoogleMap map;
    /**
     * The fix on screen; AddressLookup compares its own fix against this reference to decide
     * whether its result still applies.
     */
    Location currentLocation;
    TextView addressValue;
    TextView latitudeValue;
    TextView longitudeValue;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_location, container, false);
        addressValue = (TextView) rootView.findViewById(R.id.addressValue);
        latitudeValue = (TextView) rootView.findViewById(R.id.latitudeValue);
        longitudeValue = (TextView) rootView.findViewById(R.id.longitudeValue);
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.mapView);
        mapFragment.getMapAsync(this);
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Sticky, so the last posted fix arrives at once.
        if (!EventBus.getDefault().isRegistered(this)) {
            // The isRegistered check keeps the same subscriber from being registered twice, which
            // EventBus rejects.
            EventBus.getDefault().registerSticky(this);
        }
    }

    @Override
    public void onStop() {
        // After onStop no events reach views that may be going away; the next onStart registers
        // again and receives the sticky fix.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus finds this handler by its onEvent name and Location parameter; it is how fixes
     * posted by MyLocationListener reach the screen.
     */
    public void onEvent(Location userLocation) {
        showLocation(userLocation);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        if (currentLocation != null) {
            drawLocation();
        }
    }

    private void showLocation(Location location) {
        currentLocation = location;
        // Locale.US keeps a dot as the decimal separator whatever the device locale, and six
        // decimals round 48.8583701 to 48.858370.
        latitudeValue.setText(String.format(Locale.US, "%.6f", location.getLatitude()));
        longitudeValue.setText(String.format(Locale.US, "%.6f", location.getLongitude()));
        addressValue.setText("Looking up the address...");
        // Every fix starts its own lookup and earlier ones keep running; their late results are
        // discarded in onPostExecute.
        new AddressLookup(this, location).execute();
        if (map != null) {
            drawLocation();
        }
    }

    private void drawLocation() {
        LatLng position = new LatLng(currentLocation.getLatitude(), currentLocation.getLongitude());
        // clear() removes the previous marker so only the current fix is marked, then the camera
        // jumps without animation to zoom level 15.
        map.clear();
        map.addMarker(new MarkerOptions().position(position).title("You are here"));
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(position, 15));
    }

    /**
     * Looks up the street address off the main thread. A result for a fix that has since been
     * replaced, or that arrives after the screen has gone, is dropped.
     */
    static class AddressLookup extends AsyncTask<Void, Void, String> {
        final LocationFragment fragment;
        final Location location;
        final Context context;

        AddressLookup(LocationFragment fragment, Location location) {
            this.fragment = fragment;
            this.location = location;
            // Only the application context is kept for the background geocoding. getActivity()
            // must be non-null at this point, which holds because events only arrive between
            // onStart and onStop.
            this.context = fragment.getActivity().getApplicationContext();
        }

        @Override
        protected String doInBackground(Void... params) {
            return Utils.getStreetName(context, location);
        }

        @Override
        protected void onPostExecute(String address) {
            // A reference comparison: a newer fix replaces currentLocation, so an older lookup
            // that finishes late writes nothing. A null address from Utils becomes the fallback
            // text.
            if (fragment.isAdded() && fragment.currentLocation == location) {
                fragment.addressValue.setText(address != null ? address : "Address not available");
            }
        }
    }
}
