package com.peldavio.nearmefind.localstorage;

import android.app.Activity;

/**
 * Holds the activity that asks for runtime permissions. HomeActivity makes one and requests its
 * permissions itself.
 */
public class MarshMallowPermission {
    final Activity activity;

    public MarshMallowPermission(Activity activity) {
        this.activity = activity;
    }
}
