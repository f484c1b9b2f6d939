/*
 * Fills the activity's villansList with one Villans per string in its web array, then, back on the
 * main thread, wires up the list view, its adapter, item clicks and the search box. The task keeps
 * the activity and passes itself to the click listener and the text watcher, which reach the
 * activity's shared fields through it.
 */
package com.peldavio.nearmefind.searching;

import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.Toast;

import com.peldavio.nearmefind.R;

class LoadVillansTask extends AsyncTask<String, Void, Boolean> {
    final SearchActivity activity;

    LoadVillansTask(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Boolean doInBackground(String... args) {

        // Get the Array from resource
        for (int i = 0; i < activity.web.length; i++) {
            Villans villan = new Villans();
            villan.setName(activity.web[i]);

            activity.villansList.add(villan);
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {

        if (!result)
            Toast.makeText(activity.getApplicationContext(),
                    "Unable to fetch data from server", Toast.LENGTH_LONG)
                    .show();

        activity.adapter = new VillanAdapter(activity, activity.villansList);
        activity.list = (ListView) activity.findViewById(R.id.music_listview);
        activity.list.setAdapter(activity.adapter);
        activity.list.setOnItemClickListener(new VillanItemClickListener(this));
        activity.search_bar.addTextChangedListener(new SearchTextWatcher(this));

    }

}
