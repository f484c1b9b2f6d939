package com.peldavio.nearmefind.client.utils;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class DirectionsRouteModel {

    @SerializedName("bounds")
    public DirectionsBoundsModel bounds;
    @SerializedName("copyrights")
    public String copyrights;
    @SerializedName("legs")
    public List<DirectionsLegModel> legs = new ArrayList<>();
    @SerializedName("overview_polyline")
    public DirectionsPolylineModel overviewPolyline;
    @SerializedName("summary")
    public String summary;
    /**
     * Has no JSON key. buildRoute fills it with the decoded coordinates of the first leg's steps,
     * and it stays empty until then.
     */
    @Expose
    public List<LatLng> points = new ArrayList<>();
}
