package com.peldavio.nearmefind;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.peldavio.nearmefind.pojos.Utils;

import java.util.ArrayList;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Grid adapter that loads each URL into a recycled cell and tracks load progress per cell.
 */
class PlaceImagesActivity$ImageAdapter extends BaseAdapter {

    /**
     * Size value passed to Utils.getImageUrlWidth when building each cell's image URL.
     */
    private static final int imageSize = 220;

    private ArrayList<String> images;

    private LayoutInflater inflater;

    private DisplayImageOptions options;

    private Context con;

    PlaceImagesActivity$ImageAdapter(Context context, ArrayList<String> imageUrls)
    {
        con = context;
        images = imageUrls;
        inflater = LayoutInflater.from(con);
        options = (new DisplayImageOptions.Builder()).showImageOnLoading(0x7f0e00d2).showImageForEmptyUri(0x7f0200f8).showImageOnFail(0x7f0200f8).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
    }

    public int getCount()
    {
        return images.size();
    }

    public Object getItem(int position)
    {
        return null;
    }

    public long getItemId(int position)
    {
        // The position doubles as the id. The click handler relies only on position.
        return position;
    }

    public View getView(int position, View view, ViewGroup parent)
    {
        PlaceImagesActivity$ViewHolder holder;
        // New cells inflate their views and cache them in the tag. Recycled cells reuse the holder
        // already stored there.
        if(view == null)
        {
            view = inflater.inflate(0x7f040052, parent, false);
            holder = new PlaceImagesActivity$ViewHolder();
            assert view != null;
            holder.imageView = (ImageView)view.findViewById(0x7f0f0060);
            holder.progressBar = (ProgressBar)view.findViewById(0x7f0f0190);
            view.setTag(holder);
        } else
        {
            holder = (PlaceImagesActivity$ViewHolder)view.getTag();
        }
        // Each bind creates a fresh listener pair tied to this holder, so progress always updates
        // the cell now showing this view.
        ImageLoader.getInstance().displayImage(Utils.getImageUrlWidth(con, images.get(position), imageSize), holder.imageView, options, new PlaceImagesActivity$ImageAdapter$Image_Listener(this, holder), new PlaceImagesActivity$ImageAdapter$Image_Loading_Processing(this, holder));
        return view;
    }
}
