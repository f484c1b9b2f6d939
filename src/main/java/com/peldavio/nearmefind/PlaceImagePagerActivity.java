/*
 * Checks the required extras, sets the action bar title and up arrow, then builds an inline
 * PagerAdapter over the photo references. Each page is a TouchImageView created when the pager
 * asks for it and filled asynchronously by the shared ImageLoader from a URL that
 * Utils.getImageUrlWidth builds for the capped width. destroyItem removes the view again, so only
 * the pages the pager keeps alive exist.
 */
package com.peldavio.nearmefind;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.peldavio.nearmefind.localstorage.ExtendedViewPager;
import com.peldavio.nearmefind.localstorage.TouchImageView;
import com.peldavio.nearmefind.pojos.Utils;

import java.util.ArrayList;

/**
 * Full-screen pager over a place's photos, one zoomable image per page. It needs the "place_name"
 * and "place_images" (photo references) extras and opens at "position" (default the first photo).
 */
public class PlaceImagePagerActivity extends AppCompatActivity {

    /**
     * The photo service serves at most this width.
     */
    private static final int MAX_PHOTO_WIDTH = 1600;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_pager);
        // Without both extras the screen shows the general error and closes. The return stops the
        // rest of onCreate from running on a finishing activity.
        if (!getIntent().hasExtra("place_name") || !getIntent().hasExtra("place_images")) {
            Toast.makeText(this, R.string.veganway_general_error, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(getIntent().getStringExtra("place_name"));
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        final ArrayList<String> images = getIntent().getStringArrayListExtra("place_images");
        // Requests are no wider than the screen and never above the cap: a 1080 px wide screen
        // asks for 1080, a 2560 px one for 1600.
        final int width = Math.min(getResources().getDisplayMetrics().widthPixels, MAX_PHOTO_WIDTH);
        ExtendedViewPager pager = (ExtendedViewPager) findViewById(R.id.image_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return images.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // instantiateItem returns the page view itself as its key, so identity is the
                // whole test.
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                TouchImageView image = new TouchImageView(container.getContext());
                container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                ImageLoader.getInstance().displayImage(Utils.getImageUrlWidth(PlaceImagePagerActivity.this, images.get(position), width), image);
                return image;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // ViewPager clamps an out-of-range position to the first or last page.
        pager.setCurrentItem(getIntent().getIntExtra("position", 0));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The up arrow behaves like back and returns to the screen that opened this one.
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
