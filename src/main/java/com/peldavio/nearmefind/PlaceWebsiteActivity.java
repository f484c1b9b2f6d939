/*
 * Shows a place's website in an embedded WebView, titled with the place name. onCreate needs both
 * the name and website extras, and without them it shows an error and finishes. Web_Client_Class
 * keeps link navigation inside the WebView. The back key and the up arrow both close the activity
 * with a slide-out animation.
 */
package com.peldavio.nearmefind;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.MenuItem;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

public class PlaceWebsiteActivity extends AppCompatActivity {

    SpannableString styledTitle;
    private RelativeLayout containerLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_place_webview);
        containerLayout = (RelativeLayout) findViewById(R.id.rlRelativeLayout);
        WebView webView = (WebView) findViewById(R.id.webView);

        // Setup the ActionBar
        ActionBar actionBar = getSupportActionBar();

        // Paints the action bar with a fixed hex color parsed at runtime.
        actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#A00D0D")));
        actionBar.setDisplayHomeAsUpEnabled(true);

        Bundle extras = getIntent().getExtras();

        // Missing extras and missing keys both take the same error-and-finish path.
        if (extras == null) {
            showSnackBar(getString(R.string.veganway_general_error));
            finish();
        } else {
            if (getIntent().hasExtra("place_name") && getIntent().hasExtra("place_website")) {
                String placeTitle = extras.getString("place_name");
                String placeWebsite = extras.getString("place_website");
                styledTitle = new SpannableString(placeTitle);
                // The span covers the whole title, from index 0 to its length, and the font path
                // is passed as the TypefaceSpan family name.
                styledTitle.setSpan(new TypefaceSpan("fonts/Exo2-Regular.ttf"), 0,
                        styledTitle.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                actionBar.setTitle(styledTitle);

                webView.getSettings().setJavaScriptEnabled(true);
                // Overview mode with a wide viewport opens pages zoomed out to fit the screen
                // width, and built-in controls keep zoom available.
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.getSettings().setSupportZoom(true);
                webView.getSettings().setBuiltInZoomControls(true);
                webView.loadUrl(placeWebsite);
                webView.setWebViewClient(new Web_Client_Class(this));


            } else {
                showSnackBar(getString(R.string.veganway_general_error));
                finish();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean bToBeReturned = true;

        // The up arrow reuses onBackPressed for the exit animation; other items go to the
        // superclass.
        switch (item.getItemId()) {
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
        // Set after super so it applies to the exit this back press starts.
        overridePendingTransition(R.anim.still, R.anim.slide_out_left);
    }

    public void showSnackBar(String message) {
        Snackbar.make(containerLayout, "" + message,
                Snackbar.LENGTH_LONG).show();
    }

    static class Web_Client_Class extends WebViewClient
    {

        Web_Client_Class(PlaceWebsiteActivity activity)
        {
            super();
            this.activity = activity;
        }

        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            // Returning false lets the WebView load each clicked link itself rather than handing
            // it to another app.
            return false;
        }

        final PlaceWebsiteActivity activity;
    }
}
