package com.peldavio.nearmefind;

import android.content.Intent;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.peldavio.nearmefind.client.utils.PlaceResultModel;

class PlacesMapActivity$Map_Async_Class$Info_window_Click_Listening
        implements GoogleMap.OnInfoWindowClickListener {
    final PlacesMapActivity$Map_Async_Class mapAsync;

    PlacesMapActivity$Map_Async_Class$Info_window_Click_Listening(PlacesMapActivity$Map_Async_Class
                                                                           mapAsync) {
        this.mapAsync = mapAsync;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        // Taps on the you-here window do nothing; other taps open PlaceDetailsActivity for the
        // place whose id equals the marker title.
        if(!marker.getTitle().contains(mapAsync.activity.getString(R.string.you_here))) {
            PlaceResultModel current_result_model = null;

            for(int i = 0; i < mapAsync.activity.allPlaces.results.size(); ++i) {
                PlaceResultModel place = mapAsync.activity.allPlaces.results.get(i);
                if(place.placeId.contentEquals(marker.getTitle())) {
                    current_result_model = mapAsync.activity.allPlaces.results.get(i);
                    break;
                }
            }

            // A title with no matching place, or a match without an id, leaves the tap ignored.
            if(current_result_model != null && current_result_model.placeId != null) {
                Intent intent = new Intent(mapAsync.activity, PlaceDetailsActivity.class);
                intent.putExtra("place_id", current_result_model.placeId);
                // The current location is passed on under the same "lat" and "lng" keys this
                // activity reads.
                intent.putExtra("lat", mapAsync.activity.currentLocation.latitude);
                intent.putExtra("lng", mapAsync.activity.currentLocation.longitude);
                mapAsync.activity.startActivity(intent);
                mapAsync.activity.overridePendingTransition(0x7f05002e, 0x7f050037);
            }
        }
    }
}
