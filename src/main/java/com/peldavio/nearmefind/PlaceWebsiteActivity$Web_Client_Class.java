package com.peldavio.nearmefind;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class PlaceWebsiteActivity$Web_Client_Class extends WebViewClient
{

    PlaceWebsiteActivity$Web_Client_Class(PlaceWebsiteActivity placewebsiteactivity)
    {
        super();
        activity = placewebsiteactivity;
    }

    /**
     * Returning false lets the WebView load every link itself, so navigation stays on this screen
     * instead of opening a browser.
     */
    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
        return false;
    }

    final PlaceWebsiteActivity activity;
}
