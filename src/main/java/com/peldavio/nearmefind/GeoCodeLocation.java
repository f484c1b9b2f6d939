/*
 * Background task started by HomeFragment on each location event; it looks up a street name for
 * the fragment's current location through Utils.getStreetName and keeps the result in streetName.
 */
package com.peldavio.nearmefind;

import android.os.AsyncTask;

import com.peldavio.nearmefind.pojos.Utils;

class GeoCodeLocation extends AsyncTask<String, Void, String> {

    final HomeFragment fragment;
    private String streetName;

    GeoCodeLocation(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(String... params) {
        String result = "Error";
        // With no location yet it skips the lookup and reports "Error"; otherwise it reports
        // "Executed".
        if(fragment.currentLocation==null){
            result = "Error";
        }
        else {
            streetName = Utils.getStreetName(fragment.mActivity, fragment.currentLocation);
            result = "Executed";
        }
        return result; //"Executed" "Error"
    }

    @Override
    protected void onPostExecute(String result) {
        if(streetName==null){

        }
    }
}
