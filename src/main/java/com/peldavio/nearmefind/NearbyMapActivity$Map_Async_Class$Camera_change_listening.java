package com.peldavio.nearmefind;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;

class NearbyMapActivity$Map_Async_Class$Camera_change_listening implements GoogleMap.OnCameraChangeListener{
    final NearbyMapActivity$Map_Async_Class asyncClass;

    NearbyMapActivity$Map_Async_Class$Camera_change_listening(NearbyMapActivity$Map_Async_Class asyncClass) {
        this.asyncClass = asyncClass;
    }

    @Override
                        public void onCameraChange(CameraPosition cameraPosition) {
                            // Acts only after addMapViewPoints raised the flag, then removes the
                            // listener, so later user pans never refit; 50 is the padding in
                            // pixels.
                            if (asyncClass.activity.updateCameraPosition){
                                asyncClass.activity.mapView.animateCamera(CameraUpdateFactory.newLatLngBounds(asyncClass.activity.builder.build(), 50));
                                asyncClass.activity.mapView.setOnCameraChangeListener(null);
                                asyncClass.activity.updateCameraPosition = false;
                            }
                        }
                    }
