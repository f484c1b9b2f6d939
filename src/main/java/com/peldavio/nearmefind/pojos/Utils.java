package com.peldavio.nearmefind.pojos;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.peldavio.nearmefind.R;
import com.peldavio.nearmefind.client.PlacesRestClient;

import java.io.IOException;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import de.greenrobot.event.EventBus;

public class Utils {

    /**
     * Shared static formatter that keeps at most one decimal. DecimalFormat isn't synchronized, so
     * format from one thread.
     */
    private static final DecimalFormat df = new DecimalFormat("#.#");
    private static String NO_PRICE = "";

    /**
     * Get Street Address
     *
     * @param context context
     * @param myLocation location to resolve
     * @return first address line, or null
     */
    public static String getStreetName(Context context, Location myLocation) {
        String addressString = null;
        // Returns null if location is null, the network is down, the Geocoder throws IOException,
        // or nothing is found. Passes false, so no network event fires.
        if (myLocation != null && isNetworkAvailable(context, false)) {
            Geocoder geocoder = new Geocoder(context, Locale.getDefault());
            try {
                // getFromLocation blocks on network I/O, so callers should stay off the main
                // thread. At most one result is requested.
                List<Address> addressList = geocoder.getFromLocation(myLocation.getLatitude(), myLocation.getLongitude(), 1);
                if (addressList != null && addressList.size() > 0) {
                    Address address = addressList.get(0);
                    addressString = address.getAddressLine(0);
                }
            } catch (IOException ignored) {
            }
        }
        return addressString;
    }

    /**
     * Check Network Availability
     *
     * @param context context
     * @param fireEvent whether to post a NetworkDetails event
     * @return boolean
     */
    public static boolean isNetworkAvailable(Context context, boolean fireEvent) {
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = manager.getActiveNetworkInfo();
        boolean networkConnected = activeNetworkInfo != null
                && activeNetworkInfo.isConnected();
        // Only when asked does it post a NetworkDetails on the default EventBus, sent whether the
        // network is up or not.
        if (fireEvent) {
            EventBus.getDefault().postSticky(new NetworkDetails(networkConnected));
        }
        return networkConnected;
    }

    /**
     * Distance Difference
     * <p/>
     * lat is between -90 - 90 def: positive = north, negative = south lng is
     * between -180 - 180 def: positive = east, negative = west
     *
     * @return float
     */
    public static float distanceDiff(double lat1, double lng1, double lat2,
                                     double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lng2 - lng1);

        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.sin(dLon / 2) * Math.sin(dLon / 2) * Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2));
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        // calculate the result
        float returnedDiff = (float) (6371 * c);
        // Adds 300 per 1000, so the result is 1.3 times the great-circle distance: 10 km returns
        // 13.
        float addAdditionalDiff = (returnedDiff / 1000.f) * 300;
        return returnedDiff + addAdditionalDiff;
    }

    /**
     * Format Distance
     *
     * @param inMiles
     * @param distance
     * @return String
     */
    public static String formatDistance(boolean inMiles, float distance) {
        String unit = " km";
        if (inMiles) {
            unit = " ml";
            distance = kmToMi(distance);
        }
        // Zero or negative shows "-" plus the unit. Otherwise one decimal is kept, e.g. 10 km in
        // miles gives "6.2 ml".
        return distance <= 0 ? "-" + unit : df.format(distance) + unit;
    }

    /**
     * Format Distance
     *
     * @param inMiles
     * @param distance
     * @return String
     */
    public static String formatDistanceMeters(boolean inMiles, float distance) {
        // Metres to kilometres: 1500 gives "1.5 km".
        distance = distance / 1000;
        return formatDistance(inMiles, distance);
    }

    /**
     * Km to Mi distance Conversion
     *
     * @param distance
     * @return float
     */
    public static float kmToMi(float distance) {
        return distance * 0.621371f;
    }

    /**
     * Mi to Km Distance Conversion
     *
     * @param distance
     * @return float
     */
    public static float miToKm(float distance) {
        return distance * 1.60934f;
    }

    /**
     * Calculate Price Level
     *
     * @param level
     * @return String
     */
    public static String calcPriceLevel(int level) {
        String prc = NO_PRICE;
        // Adds one "$" per level: 3 adds "$$$". Zero or negative adds none.
        for (int i = 0; i < level; i++) {
            prc += "$";
        }
        return prc;
    }

    /**
     * Get Image Url Width
     *
     * @param context
     * @param photoReference
     * @param width
     * @return String
     */
    public static String getImageUrlWidth(Context context,
                                          String photoReference, int width) {
        // Produces the API root's /place/photo + "?maxwidth=400&photoreference=..." for width 400.
        // photoReference is appended as given.
        return PlacesRestClient.API_ROOT + "/place/photo" + "?maxwidth=" + String.valueOf(width) + "&photoreference=" + photoReference
                + "&sensor=true&key="
                + context.getString(R.string.google_maps_key);
    }

    /**
     * Get Day Of Week
     *
     * @return int
     */
    public static int getDayOfWeek() {
        Calendar cal = Calendar.getInstance();
        // Calendar numbering in the default time zone: 1 is Sunday, 7 is Saturday.
        return cal.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Format Date
     *
     * @param timeStamp
     * @return String
     */
    public static String formatDateNoTime(long timeStamp) {
        // Built per call because SimpleDateFormat isn't thread-safe. It uses the default locale,
        // and the pattern has two spaces before the day.
        DateFormat formatter = new SimpleDateFormat("MMMM  dd, yyyy");
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeStamp);
        return formatter.format(calendar.getTime());
    }

}
