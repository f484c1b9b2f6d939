package com.peldavio.nearmefind;

import android.app.Dialog;
import android.view.View;
import android.widget.Toast;

class HistoryFragment$Clr_Single_Delete implements View.OnClickListener {
        final HistoryFragment fragment;
        final int position;
        final Dialog dialog;

        HistoryFragment$Clr_Single_Delete(HistoryFragment fragment, int position, Dialog dialog) {
            this.fragment = fragment;
            this.position = position;
            this.dialog = dialog;
        }

        @Override
        public void onClick(View view) {

            // position is the long-pressed list index. The database id is read at click time, so
            // dataHistory must still hold that row.
            fragment.db.deleteRecent(fragment.dataHistory.get(position)

                    .get("id").toString());

            dialog.dismiss();

            new HistoryFragment$GetHistory(fragment).execute();
            Toast.makeText(fragment.getActivity(), "To see Changes Go back & come again..", Toast.LENGTH_SHORT).show();
        }
    }
