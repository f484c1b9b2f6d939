package com.peldavio.nearmefind;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;

class NearbyMapActivity$Map_Async_Class implements OnMapReadyCallback {
    final NearbyMapActivity activity;

    NearbyMapActivity$Map_Async_Class(NearbyMapActivity activity) {
        this.activity = activity;
    }

    @Override
                public void onMapReady(GoogleMap googleMap){
                    activity.mapView = googleMap;
                    // What an earlier resume drew goes first, so markers don't pile up.
                    activity.mapView.clear();
                    // The target marker goes in first, so the bounds builder already holds a point
                    // before results are drawn.
                    activity.showTargetLocation();
                    activity.mapView.setOnCameraChangeListener(new NearbyMapActivity$Map_Async_Class$Camera_change_listening(this));
                    activity.mapView.setOnInfoWindowClickListener(new NearbyMapActivity$Map_Async_Class$Info_window_listening(this));
                    activity.mapView.setInfoWindowAdapter(new NearbyMapActivity$Map_Async_Class$Info_Window_Adapter(this));
                }


            }
