package com.peldavio.nearmefind;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * "Rate now" of the rate prompt: opens the app's store page (the web page when no store app can
 * take it) and stops the prompt for good.
 */
class Rating_Rate_now implements View.OnClickListener {
    final HomeActivity activity;
    final Dialog dialog;

    Rating_Rate_now(HomeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        String packageName = activity.getPackageName();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
        activity.setNotDisplayRateAgain(true);
        dialog.dismiss();
    }
}
