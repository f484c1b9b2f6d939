package com.peldavio.nearmefind;

import android.widget.ImageView;
import android.widget.ProgressBar;

/**
 * Holds a cell's child views in its tag so recycled cells skip repeated lookups.
 */
class PlaceImagesActivity$ViewHolder
{

    ImageView imageView;

    ProgressBar progressBar;

    PlaceImagesActivity$ViewHolder()
    {
    }
}
