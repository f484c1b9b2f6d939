package com.peldavio.nearmefind;

import android.app.Dialog;
import android.view.View;

import com.peldavio.nearmefind.rf.RateMeDialog;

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
        RateMeDialog.openStorePage(activity, activity.getPackageName());
        activity.setNotDisplayRateAgain(true);
        dialog.dismiss();
    }
}
