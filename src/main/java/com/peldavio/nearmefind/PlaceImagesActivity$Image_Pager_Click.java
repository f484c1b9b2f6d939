package com.peldavio.nearmefind;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * Opens the pager at the tapped cell. It passes the same name and list the grid received.
 */
class PlaceImagesActivity$Image_Pager_Click
    implements android.widget.AdapterView.OnItemClickListener
{

    public void onItemClick(AdapterView<?> parent, View v, int position, long id)
    {
        Intent intent = new Intent(activity, PlaceImagePagerActivity.class);
        intent.putExtra("place_name", activity.placeName);
        intent.putStringArrayListExtra("place_images", activity.images);
        // This index is only meaningful against the list passed above.
        intent.putExtra("position", position);
        activity.startActivity(intent);
        activity.overridePendingTransition(0x7f05002e, 0x7f050037);
    }

    final PlaceImagesActivity activity;

    PlaceImagesActivity$Image_Pager_Click(PlaceImagesActivity placeimagesactivity)
    {
        super();
        activity = placeimagesactivity;
    }
}
