package com.peldavio.nearmefind;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.peldavio.nearmefind.localstorage.UtilityClass;

import java.util.ArrayList;

/**
 * Shows a place's photos in a grid. Both the "place_name" and "place_images" extras must be
 * present, or an error is shown and the screen closes.
 */
public class PlaceImagesActivity extends AppCompatActivity {

    String placeName;
    Toolbar toolbar;
    private RelativeLayout containerLayout;
    /**
     * Kept as fields so the click listener can pass this same list and name on to the pager.
     */
    protected ArrayList<String> images;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_photo);
        GridView mGridView = (GridView) findViewById(R.id.gridView);
        containerLayout = (RelativeLayout) findViewById(R.id.rlRelativeLayout);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Default title. It is replaced by the place name once the extras are read.
        toolbar.setTitle(R.string.veganway_contact_subject_imageview);
        UtilityClass.applyFontForToolbarTitle(PlaceImagesActivity.this);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.WHITE));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (getIntent().hasExtra("place_name") && getIntent().hasExtra("place_images")) {
            placeName = getIntent().getStringExtra("place_name");
            images = getIntent().getStringArrayListExtra("place_images");
            toolbar.setTitle(placeName);
            // The grid and the pager share this list, so a tapped position indexes the same entry
            // in both.
            mGridView.setAdapter(new PlaceImagesActivity$ImageAdapter(PlaceImagesActivity.this, images));
            mGridView.setOnItemClickListener(new PlaceImagesActivity$Image_Pager_Click(this));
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
        boolean bToBeReturned = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar up arrow acts like Back, so it gets the same exit animation.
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
        // Called right after the activity closes, so the slide-out applies to this screen.
        overridePendingTransition(R.anim.still, R.anim.slide_out_left);
    }

    public void showSnackBar(String message) {
        // Joining with an empty string turns a null message into the text "null".
        Snackbar.make(containerLayout, "" + message,
                Snackbar.LENGTH_LONG).show();
    }
}
