package com.peldavio.nearmefind;

import android.app.Dialog;
import android.view.View;

/**
 * "Never" of the rate prompt: the prompt is not shown again.
 */
class Rating_Never_Ask implements View.OnClickListener {
    final HomeActivity activity;
    final Dialog dialog;

    Rating_Never_Ask(HomeActivity activity, Dialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        activity.setNotDisplayRateAgain(true);
        dialog.dismiss();
    }
}
