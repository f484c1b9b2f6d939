package com.peldavio.nearmefind;

import android.view.View;

import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

class PlaceImagesActivity$ImageAdapter$Image_Loading_Processing implements ImageLoadingProgressListener {

    final PlaceImagesActivity$ViewHolder holder;

    final PlaceImagesActivity$ImageAdapter adapter;

    PlaceImagesActivity$ImageAdapter$Image_Loading_Processing(PlaceImagesActivity$ImageAdapter a, PlaceImagesActivity$ViewHolder h) {
        adapter = a;
        holder = h;
    }

    @Override
    public void onProgressUpdate(String imageUri, View view, int current, int total) {
        // Float maths gives a percentage; for example, current 512 of total 2048 gives 25.
        holder.progressBar.setProgress(Math.round(100.0f * current / total));
    }
}
