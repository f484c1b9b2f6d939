/*
 * Groups the nine views of a place search row; PlaceSearchAdapter fills a fresh instance for each
 * row it binds.
 */
package com.peldavio.nearmefind.pojos;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

class ViewHolder {

    protected TextView name;
    protected TextView address;
    protected TextView distance;
    protected RatingBar rating;
    protected ImageView icon;
    protected ImageView image;
    protected LinearLayout extraDetails;
    protected TextView ratingIs;
    protected TextView isOpen;

}
