package com.peldavio.nearmefind;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.peldavio.nearmefind.client.utils.PlaceResultModel;
import com.peldavio.nearmefind.pojos.Utils;

/**
 * Fills the default info window frame with place details, finding the place whose id equals the
 * marker title.
 */
class PlacesMapActivity$Map_Async_Class$Info_window_Adapting
        implements GoogleMap.InfoWindowAdapter {
    final PlacesMapActivity$Map_Async_Class mapAsync;

    PlacesMapActivity$Map_Async_Class$Info_window_Adapting(PlacesMapActivity$Map_Async_Class
                                                                   mapAsync) {
        this.mapAsync = mapAsync;
    }

    /**
     * Returning null keeps the default window frame and makes the map call getInfoContents.
     */
    public View getInfoWindow(Marker marker) {
        return null;
    }

    public View getInfoContents(Marker marker) {
        // The you-here marker gets the default contents, which show its title.
        if(marker.getTitle().contentEquals(mapAsync.activity.getString(R.string.you_here))) {
            return null;
        } else {
            View v = mapAsync.activity.getLayoutInflater().inflate(R.layout.map_info_dialog_layout, null);
            TextView name = (TextView)v.findViewById(R.id.name);
            TextView address = (TextView)v.findViewById(R.id.address);
            ImageView icon = (ImageView)v.findViewById(R.id.icon);
            RatingBar ratingBar = (RatingBar)v.findViewById(R.id.rating);
            RelativeLayout price_open_layout = (RelativeLayout)v.findViewById(R.id.price_and_open_layout);
            TextView price_level = (TextView)v.findViewById(R.id.price_level);
            TextView open_now = (TextView)v.findViewById(R.id.open_now);
            PlaceResultModel current_result_model = null;

            // Linear search by place id; if ids repeat, the first match wins.
            for(int k = 0; k < mapAsync.activity.allPlaces.results.size(); ++k) {
                PlaceResultModel place = mapAsync.activity.allPlaces.results.get(k);
                if(place.placeId.contentEquals(marker.getTitle())) {
                    current_result_model = mapAsync.activity.allPlaces.results.get(k);
                    break;
                }
            }

            // A title that matches no place falls back to the default contents.
            if(current_result_model == null) {
                return null;
            }

            name.setText(current_result_model.name);
            name.setTypeface(BaseActivity.exoRegular);
            // Vicinity is preferred over formattedAddress; when neither is set the address view
            // keeps its layout text.
            if(current_result_model.vicinity != null && current_result_model.vicinity.length() > 0) {
                address.setText(current_result_model.vicinity);
                address.setTypeface(BaseActivity.exoRegular);
            } else if(current_result_model.formattedAddress != null && current_result_model.formattedAddress.length() > 0) {
                address.setText(current_result_model.formattedAddress);
                address.setTypeface(BaseActivity.exoRegular);
            }

            // The place icon is used unless there is a photo; then the first photo is requested at
            // a maximum width of 120.
            String URL = current_result_model.icon;
            if(current_result_model.photos != null && current_result_model.photos.size() > 0) {
                URL = mapAsync.activity.imageBaseUrl + "?maxwidth=" + "120" + "&photoreference=" +
                        current_result_model.photos.get(0).photoReference +     "&sensor=true" + "&key=" + mapAsync.activity.placesKey;
            }

            mapAsync.activity.imageLoader.displayImage(URL, icon);
            ratingBar.setRating(current_result_model.rating);
            // && binds before ||, so the row shows when a price level exists (-1 means none) or
            // the place is reported open now; a closed place with no price hides the row.
            if(current_result_model.priceLevel != -1 || current_result_model.openingHours != null && current_result_model.openingHours.openNow) {
                price_open_layout.setVisibility(View.VISIBLE);
                if(current_result_model.priceLevel != -1) {
                    price_level.setText(Utils.calcPriceLevel(current_result_model.priceLevel));
                    price_level.setVisibility(View.VISIBLE);
                    price_level.setTypeface(BaseActivity.exoRegular);
                } else {
                    price_level.setVisibility(View.GONE);
                }

                if(current_result_model.openingHours != null && current_result_model.openingHours.openNow) {
                    open_now.setVisibility(View.VISIBLE);
                    open_now.setTypeface(BaseActivity.exoRegular);
                } else {
                    open_now.setVisibility(View.GONE);
                }
            } else {
                price_open_layout.setVisibility(View.GONE);
            }

            return v;
        }
    }
}
