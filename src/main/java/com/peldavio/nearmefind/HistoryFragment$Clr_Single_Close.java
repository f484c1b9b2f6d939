package com.peldavio.nearmefind;

import android.app.Dialog;
import android.view.View;

/**
 * Cancel button of the single-entry dialog. It dismisses without deleting anything.
 */
class HistoryFragment$Clr_Single_Close implements View.OnClickListener {
        final HistoryFragment fragment;
        final Dialog dialog;

        HistoryFragment$Clr_Single_Close(HistoryFragment fragment, Dialog dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {

            dialog.dismiss();
        }
    }
