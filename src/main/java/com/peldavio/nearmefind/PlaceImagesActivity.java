/*
 * Shows a grid of place photos from a URL list and place name passed as intent extras, and opens a
 * pager at whichever photo is tapped. onCreate checks both extras, titles the toolbar and gives
 * the list to ImageAdapter, which loads each cell through the shared ImageLoader with its own
 * progress bar. Image_Pager_Click reads placeName and images back from the activity, so both must
 * be set before any tap. If either extra is missing, an error is shown and the activity finishes.
 */
package com.peldavio.nearmefind;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.peldavio.nearmefind.localstorage.UtilityClass;
import com.peldavio.nearmefind.pojos.Utils;

import java.util.ArrayList;

public class PlaceImagesActivity extends AppCompatActivity {

    /**
     * Set only in onCreate when both extras exist; read later by Image_Pager_Click.
     */
    String placeName;
    Toolbar toolbar;
    private RelativeLayout containerLayout;
    protected ArrayList<String> images;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        GridView mGridView = (GridView) findViewById(R.id.gridView);
        containerLayout = (RelativeLayout) findViewById(R.id.rlRelativeLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Placeholder title, replaced by the place name once the extras are read.
        toolbar.setTitle(R.string.veganway_contact_subject_imageview);
        UtilityClass.applyFontForToolbarTitle(PlaceImagesActivity.this);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.WHITE));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Both extras are required; if either is missing, no adapter is set and the activity
        // finishes after the error snackbar.
        if (getIntent().hasExtra("place_name") && getIntent().hasExtra("place_images")) {
            placeName = getIntent().getStringExtra("place_name");
            images = getIntent().getStringArrayListExtra("place_images");
            toolbar.setTitle(placeName);
            // The adapter keeps this same list reference, so the grid and the pager intent share
            // one list.
            mGridView.setAdapter(new ImageAdapter(PlaceImagesActivity.this, images));
            mGridView.setOnItemClickListener(new Image_Pager_Click(this));
        } else {
            showSnackBar(getString(R.string.veganway_general_error));
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // True marks the up arrow as handled; any other item returns whatever the superclass
        // decides.
        boolean bToBeReturned = true;

        switch (item.getItemId()) {
            // The toolbar's up arrow goes through onBackPressed so it gets the same exit animation
            // as the back key.
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                bToBeReturned = super.onOptionsItemSelected(item);
                break;
        }

        return bToBeReturned;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the slide-out applies to the transition started by finishing this
        // activity.
        overridePendingTransition(R.anim.still, R.anim.slide_out_left);
    }

    public void showSnackBar(String message) {
        // The concatenation turns a null message into the text "null" instead of passing null to
        // Snackbar.
        Snackbar.make(containerLayout, "" + message,
                Snackbar.LENGTH_LONG).show();
    }

    static class ImageAdapter extends BaseAdapter {

        /**
         * Width handed with every URL to Utils.getImageUrlWidth; the URL it returns is the one
         * actually loaded.
         */
        private static final int imageSize = 220;

        private ArrayList<String> images;

        private LayoutInflater inflater;

        private DisplayImageOptions options;

        private Context con;

        ImageAdapter(Context context, ArrayList<String> imageUrls)
        {
            con = context;
            images = imageUrls;
            inflater = LayoutInflater.from(con);
            // Shows the loading color until the bitmap arrives and the not-found drawable for an
            // empty URI or a failure; resetting before loading stops a recycled cell from showing
            // its old photo, and RGB_565 stores two bytes per pixel with no alpha.
            options = (new DisplayImageOptions.Builder()).showImageOnLoading(R.color.image_loading).showImageForEmptyUri(R.drawable.image_not_found).showImageOnFail(R.drawable.image_not_found).resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        public int getCount()
        {
            return images.size();
        }

        public Object getItem(int position)
        {
            // Returns no item; the click listener works from the position and the activity's list
            // instead.
            return null;
        }

        public long getItemId(int position)
        {
            return position;
        }

        public View getView(int position, View view, ViewGroup parent)
        {
            ViewHolder holder;
            // A new cell is inflated once and its holder stored as the tag; recycled cells reuse
            // that holder and skip the view lookups.
            if(view == null)
            {
                view = inflater.inflate(R.layout.grid_item_image, parent, false);
                holder = new ViewHolder();
                assert view != null;
                holder.imageView = (ImageView)view.findViewById(R.id.image);
                holder.progressBar = (ProgressBar)view.findViewById(R.id.progress);
                view.setTag(holder);
            } else
            {
                holder = (ViewHolder)view.getTag();
            }
            // Every call, recycled cell or not, starts a load for the current position with new
            // listeners bound to this cell's holder.
            ImageLoader.getInstance().displayImage(Utils.getImageUrlWidth(con, images.get(position), imageSize), holder.imageView, options, new Image_Listener(this, holder), new Image_Loading_Processing(this, holder));
            return view;
        }

        /**
         * Shows the cell's progress bar from zero when loading starts and hides it on success or
         * failure.
         */
        static class Image_Listener extends SimpleImageLoadingListener {

            final ViewHolder holder;

            final ImageAdapter adapter;

            Image_Listener(ImageAdapter adapter, ViewHolder holder) {
                super();
                this.adapter = adapter;
                this.holder = holder;
            }

            @Override
            public void onLoadingStarted(String imageUri, View view) {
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

        /**
         * Turns byte counts into a percent for the cell's bar: 512 of 2048 bytes gives round(100 *
         * 512 / 2048) = 25.
         */
        static class Image_Loading_Processing implements ImageLoadingProgressListener {

            final ViewHolder holder;

            final ImageAdapter adapter;

            Image_Loading_Processing(ImageAdapter adapter, ViewHolder holder) {
                this.adapter = adapter;
                this.holder = holder;
            }

            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                holder.progressBar.setProgress(Math.round(100.0f * current / total));
            }
        }
    }

    /**
     * Opens PlaceImagePagerActivity with the place name, the full URL list and the tapped position
     * so the pager starts on that photo.
     */
    static class Image_Pager_Click
        implements AdapterView.OnItemClickListener
    {

        public void onItemClick(AdapterView<?> parent, View v, int position, long id)
        {
            Intent intent = new Intent(activity, PlaceImagePagerActivity.class);
            intent.putExtra("place_name", activity.placeName);
            intent.putStringArrayListExtra("place_images", activity.images);
            intent.putExtra("position", position);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }

        final PlaceImagesActivity activity;

        Image_Pager_Click(PlaceImagesActivity activity)
        {
            super();
            this.activity = activity;
        }
    }

    /**
     * Holds a cell's image and progress views so getView and the load listeners avoid repeated
     * findViewById calls.
     */
    static class ViewHolder
    {

        ImageView imageView;

        ProgressBar progressBar;

        ViewHolder()
        {
        }
    }
}
