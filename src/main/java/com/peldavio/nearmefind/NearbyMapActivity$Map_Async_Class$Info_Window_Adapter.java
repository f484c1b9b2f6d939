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
 * Builds the info window body for a result marker from the matching entry in nearbyPlaces.
 */
class NearbyMapActivity$Map_Async_Class$Info_Window_Adapter implements GoogleMap.InfoWindowAdapter {
    final NearbyMapActivity$Map_Async_Class asyncClass;

    NearbyMapActivity$Map_Async_Class$Info_Window_Adapter(NearbyMapActivity$Map_Async_Class asyncClass) {
        this.asyncClass= asyncClass;
    }

    /**
     * Returning null keeps the default window frame and asks getInfoContents for the body.
     */
    @Override
                        public View getInfoWindow(Marker marker) {
                            return null;
                        }

    @Override
                        public View getInfoContents(Marker marker) {
                            // Returning null here shows the default contents, with just the marker
                            // title.
                            if (marker.getTitle().contentEquals(asyncClass.activity.getString(R.string.target_location))){
                                return null;
                            }
                            View v = asyncClass.activity.getLayoutInflater().inflate(R.layout.place_info_window, null);
                            TextView name = (TextView) v.findViewById(R.id.placeName);
                            TextView address = (TextView) v.findViewById(R.id.address);
                            ImageView icon = (ImageView) v.findViewById(R.id.icon);
                            RatingBar ratingBar = (RatingBar) v.findViewById(R.id.ratingBar);
                            RelativeLayout extra_holder = (RelativeLayout)v.findViewById(R.id.extra_holder);
                            TextView cost = (TextView) v.findViewById(R.id.cost);
                            TextView open_now = (TextView) v.findViewById(R.id.open_now);

                            // Marker titles hold the place id
                            PlaceResultModel result = null;
                            // A title that matches no place id also falls back to the default
                            // contents.
                            for (int i=0;i<asyncClass.activity.nearbyPlaces.results.size();i++){
                                if (asyncClass.activity.nearbyPlaces.results.get(i).placeId.contentEquals(marker.getTitle())){
                                    result = asyncClass.activity.nearbyPlaces.results.get(i);
                                    break;
                                }
                            }
                            if (result == null){
                                return null;
                            }

                            name.setText(result.name);
                            name.setTypeface(BaseActivity.exoRegular);
                            if (result.vicinity != null && result.vicinity.length() > 0){
                                address.setText(result.vicinity);
                                address.setTypeface(BaseActivity.exoRegular);
                            }else if (result.formattedAddress != null && result.formattedAddress.length() > 0){
                                address.setText(result.formattedAddress);
                                address.setTypeface(BaseActivity.exoRegular);
                            }

                            String baseUrlPlacePhoto = com.peldavio.nearmefind.client.PlacesRestClient.API_ROOT + "/place/photo";
                            String placesApiKey = asyncClass.activity.getString(R.string.google_places_api_key);
                            // Falls back to the place icon URL when there is no photo; with
                            // photos, the first one is fetched at most 120 pixels wide.
                            String photoUrl = result.icon;
                            if (result.photos != null && result.photos.size() > 0){
                                photoUrl = baseUrlPlacePhoto + "?maxwidth=120" + "&photoreference=" + result.photos.get(0).photoReference + "&sensor=true" + "&key=" + placesApiKey;
                            }
                            asyncClass.activity.imageLoader.displayImage(photoUrl, icon);
                            ratingBar.setRating(result.rating);
                            // -1 marks a missing price level. With no price and the place not
                            // known to be open, the whole extra row is hidden.
                            if (result.priceLevel == -1 && (result.openingHours == null || !result.openingHours.openNow)){
                                extra_holder.setVisibility(View.GONE);
                                return v;
                            }else {
                                extra_holder.setVisibility(View.VISIBLE);
                            }
                            if (result.priceLevel != -1){
                                cost.setText(Utils.calcPriceLevel(result.priceLevel));
                                cost.setVisibility(View.VISIBLE);
                                cost.setTypeface(BaseActivity.exoRegular);
                            }else {
                                cost.setVisibility(View.GONE);
                            }
                            // Null opening hours count as not open, so the label stays hidden.
                            if (result.openingHours != null && result.openingHours.openNow){
                                open_now.setVisibility(View.VISIBLE);
                                open_now.setTypeface(BaseActivity.exoRegular);
                            }else {
                                open_now.setVisibility(View.GONE);
                            }
                            return v;
                        }
                    }
