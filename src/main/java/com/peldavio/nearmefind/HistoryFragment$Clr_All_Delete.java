package com.peldavio.nearmefind;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

class HistoryFragment$Clr_All_Delete implements View.OnClickListener {
        final HistoryFragment fragment;
        final Dialog dialog;

        HistoryFragment$Clr_All_Delete(HistoryFragment fragment, Dialog dialog) {
            this.fragment = fragment;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {
            // Deletes all stored history, then reloads in the background. The toast appears
            // immediately, before that reload finishes.
            fragment.db.clearHistory();
            dialog.dismiss();
            new HistoryFragment$GetHistory(fragment).execute();
            Toast.makeText(fragment.getActivity(), "To see Changes Go back & come again..", Toast.LENGTH_SHORT).show();

        }
    }
