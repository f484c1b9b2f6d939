package com.peldavio.nearmefind;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

/**
 * Shows the cell's progress bar while its image loads and hides it on success or failure.
 */
class PlaceImagesActivity$ImageAdapter$Image_Listener extends SimpleImageLoadingListener {

    final PlaceImagesActivity$ViewHolder holder;

    final PlaceImagesActivity$ImageAdapter adapter;

    PlaceImagesActivity$ImageAdapter$Image_Listener(PlaceImagesActivity$ImageAdapter a, PlaceImagesActivity$ViewHolder h) {
        super();
        adapter = a;
        holder = h;
    }

    @Override
    public void onLoadingStarted(String imageUri, View view) {
        // Reset to zero because a recycled cell's bar may still show the previous image's
        // progress.
        holder.progressBar.setProgress(0);
        holder.progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        holder.progressBar.setVisibility(View.GONE);
    }
}
