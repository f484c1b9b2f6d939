package com.peldavio.nearmefind;

import android.location.Location;
import android.location.LocationListener;

import de.greenrobot.event.EventBus;

/**
 * Keeps the activity's currentLocation at the latest fix and posts it sticky, so screens opened
 * later still receive it.
 */
class MyLocationListener implements LocationListener {
    final HomeActivity activity;

    MyLocationListener(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLocationChanged(Location location) {
        activity.currentLocation = location;
        EventBus.getDefault().postSticky(location);
    }
}
