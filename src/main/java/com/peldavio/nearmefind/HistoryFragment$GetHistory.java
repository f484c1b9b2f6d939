package com.peldavio.nearmefind;

import android.os.AsyncTask;
import android.view.View;

//Retrieving History
class HistoryFragment$GetHistory extends AsyncTask<String, Void, String> {
        final HistoryFragment fragment;

        HistoryFragment$GetHistory(HistoryFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        protected String doInBackground(String... strings) {
            // Runs off the main thread and replaces historyList wholesale with rows dated within
            // the requested day range.
            fragment.historyList = fragment.db.getRecentInRange(fragment.getHistoryRange(fragment.selectedDays));

            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Runs on the UI thread, so dataHistory changes and adapter notification happen
            // together. noitem is only ever shown here.
            fragment.updatedHistoryList();
            fragment.adapterHistory.notifyDataSetChanged();
            if (fragment.adapterHistory.getCount() == 0) {
                fragment.noitem.setVisibility(View.VISIBLE);
            } else {
                fragment.noitem.setVisibility(View.GONE);
            }

        }
    }
