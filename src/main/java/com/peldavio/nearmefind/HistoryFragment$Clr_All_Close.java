package com.peldavio.nearmefind;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the clear-all dialog. It only dismisses and leaves history untouched.
 */
class HistoryFragment$Clr_All_Close implements View.OnClickListener {
        final HistoryFragment fragment;
        final Dialog dialog;

        HistoryFragment$Clr_All_Close(HistoryFragment fragment, Dialog dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            dialog.dismiss();
        }
    }
