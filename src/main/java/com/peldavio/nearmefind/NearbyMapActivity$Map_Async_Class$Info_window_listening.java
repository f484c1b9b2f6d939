package com.peldavio.nearmefind;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.peldavio.nearmefind.client.utils.PlaceResultModel;

/**
 * Opens the details screen for the tapped place, passing the place id and the user's current
 * location, not the search target.
 */
class NearbyMapActivity$Map_Async_Class$Info_window_listening implements GoogleMap.OnInfoWindowClickListener {
    final NearbyMapActivity$Map_Async_Class asyncClass;

    NearbyMapActivity$Map_Async_Class$Info_window_listening(NearbyMapActivity$Map_Async_Class asyncClass) {
        this.asyncClass= asyncClass;
    }

    @Override
                        public void onInfoWindowClick(Marker marker) {
                            // Unlike the adapter's exact match, this skips any title that merely
                            // includes the target-location text.
                            if (!marker.getTitle().contains(asyncClass.activity.getString(R.string.target_location))){
                                PlaceResultModel result = null;
                                for (int i=0;i<asyncClass.activity.nearbyPlaces.results.size();i++){
                                    if (asyncClass.activity.nearbyPlaces.results.get(i).placeId.contentEquals(marker.getTitle())){
                                        result = asyncClass.activity.nearbyPlaces.results.get(i);
                                        break;
                                    }
                                }
                                // A title that matches no stored result does nothing.
                                if (result == null){
                                    return;
                                }
                                if (result.placeId != null){
                                    Intent detail = new Intent(asyncClass.activity,PlaceDetailsActivity.class);
                                    detail.putExtra("place_id",result.placeId);
                                    detail.putExtra("lat",asyncClass.activity.currentLocation.latitude);
                                    detail.putExtra("lng",asyncClass.activity.currentLocation.longitude);
                                    asyncClass.activity.startActivity(detail);
                                    asyncClass.activity.overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
                                }
                            }
                        }
                    }
