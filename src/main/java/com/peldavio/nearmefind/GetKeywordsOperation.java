/*
 * Reloads HomeFragment's keyword list from the database on a background thread and appends the All
 * Places entry. Back on the main thread it binds the list to the ListView and rebuilds the
 * floating menu, or shows an error snack bar.
 */
package com.peldavio.nearmefind;

import android.os.AsyncTask;

import com.peldavio.nearmefind.pojos.HomePagePlacesAdapter;

class GetKeywordsOperation extends AsyncTask<String, Void, String> {

    final HomeFragment fragment;

    GetKeywordsOperation(HomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected String doInBackground(String... params) {
        String result = "Error";
        try {
            // Replaces the fragment's list object outright; any exception from the load or from
            // add yields "Error".
            fragment.allCategories = fragment.db.getAllSelectedEmbeddedKeywords();
            fragment.allCategories.add(fragment.allPlacesKeyword);
            result = "Executed";
        }
        catch (Exception e){
            result = "Error";
        }
        return result; //"Executed" "Error"
    }

    @Override
    protected void onPostExecute(String result) {
        // After a successful load the list holds at least the appended All Places entry.
        if (result.contentEquals("Executed") && fragment.allCategories.size()>0){
            fragment.categoriesList.setAdapter(new HomePagePlacesAdapter(fragment.getActivity(), R.layout.row_addedplaces, fragment.allCategories));
            fragment.initRFAB();
        }
        else {
            fragment.showSnackBar(fragment.getString(R.string.GeneralErrorAlert));
        }
    }
}
