/*
 * Holds a chosen coordinate and whether it was set manually.
 */
package com.peldavio.nearmefind.pojos;

import com.google.android.gms.maps.model.LatLng;

public class ManualLocationModel {

    public LatLng location;
    public boolean isManual = false;

}
