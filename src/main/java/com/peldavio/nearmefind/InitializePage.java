package com.peldavio.nearmefind;

import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;

import com.peldavio.nearmefind.localstorage.CircularImageView;
import com.peldavio.nearmefind.pojos.HomePageDrawerModel;

import java.util.ArrayList;

/**
 * Fills the drawer: one entry per home_titles name under a header row that cannot be selected.
 * The parameter "true" then selects entry 0 (Home); "false" leaves the restored screen as it is.
 */
class InitializePage extends AsyncTask<String, Void, String> {
    final HomeActivity activity;

    InitializePage(HomeActivity activity) {
        this.activity = activity;
    }

    @Override
    protected String doInBackground(String... params) {
        ArrayList<HomePageDrawerModel> titles = new ArrayList<>();
        for (String title : activity.homeTitles) {
            titles.add(new HomePageDrawerModel(title));
        }
        activity.drawerTitles = titles;
        return params[0];
    }

    @Override
    protected void onPostExecute(String select) {
        View header = activity.getLayoutInflater().inflate(R.layout.drawer_header, activity.drawerList, false);
        activity.imageViewPictureMain = (CircularImageView) header.findViewById(R.id.imageViewPictureMain);
        activity.user_name = (TextView) header.findViewById(R.id.user_name);
        activity.user_email = (TextView) header.findViewById(R.id.user_email);
        activity.imageViewPictureMain.setImageDrawable(activity.getApplicationInfo().loadIcon(activity.getPackageManager()));
        activity.user_name.setTypeface(BaseActivity.exoBold);
        activity.user_email.setTypeface(BaseActivity.exoRegular);
        // The header takes list position 0, so entry n of drawerTitles is row n + 1.
        activity.drawerList.addHeaderView(header, null, false);
        activity.drawerList.setAdapter(new DrawerArrayAdapter(activity, activity, activity.drawerTitles));
        if (Boolean.parseBoolean(select)) {
            activity.drawerSelectItem(0);
            activity.drawerList.setItemChecked(1, true);
        }
    }
}
