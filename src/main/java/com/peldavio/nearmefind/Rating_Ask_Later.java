package com.peldavio.nearmefind;

import android.app.Dialog;
import android.view.View;

/**
 * "Ask later" of the rate prompt: the visit count starts again and the prompt waits until details
 * flag it again.
 */
class Rating_Ask_Later implements View.OnClickListener {
    final HomeActivity activity;
    final Dialog dialog;

    Rating_Ask_Later(HomeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.setVisitTimes(0);
        activity.setDisplayRateAlert(false);
        dialog.dismiss();
    }
}
