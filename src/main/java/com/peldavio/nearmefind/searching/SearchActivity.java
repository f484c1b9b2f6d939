/*
 * Search screen that shows a filterable list of names from the search_array resource and passes
 * the chosen name, with the coordinates it was started with, on to the place search. onCreate
 * binds the views, loads the array into web and then starts the task that fills villansList and
 * builds the adapter. The watcher and the click listener get at these package-private fields
 * through that task.
 */
package com.peldavio.nearmefind.searching;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.peldavio.nearmefind.BaseActivity;
import com.peldavio.nearmefind.R;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity {

    String[] web;
    ImageView backBtn;
    VillanAdapter adapter;
    /**
     * Shared with the adapter, which clears and refills this same list when filtering, so after a
     * filter it holds exactly the rows on screen.
     */
    ArrayList<Villans> villansList = new ArrayList<>();
    EditText search_bar;
    ListView list;
    Button clr_Edittext;
    TextView no_resultTxt;
    private LinearLayout containerLayout;
    double lat, lng;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_screen);
        containerLayout = (LinearLayout) findViewById(R.id.search_container);
        search_bar = (EditText) findViewById(R.id.search_bar_Edit);
        search_bar.setTypeface(BaseActivity.exoRegular);
        clr_Edittext = (Button) findViewById(R.id.edttxt_clr);
        no_resultTxt = (TextView) findViewById(R.id.no_search_result);
        no_resultTxt.setTypeface(BaseActivity.exoRegular);
        backBtn = (ImageView) findViewById(R.id.search_back);
        // Must be set before the task starts, since doInBackground reads web.
        web = getResources().getStringArray(R.array.search_array);
        new LoadVillansTask(this).execute();
        Bundle bundle = getIntent().getExtras();
        // Without extras there are no coordinates to pass on, so the screen closes.
        if (bundle == null) {
            showSnackBar(getString(R.string.error_getting_data));
            finish();
        } else {
            // getDouble returns 0.0 for a missing key, so a bundle without these extras yields
            // 0,0.
            lat = bundle.getDouble("Lat");
            lng = bundle.getDouble("Lng");
        }

        clr_Edittext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_bar.setText("");
            }
        });

        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.go_left_in, R.anim.go_left_out);
    }

    public void showSnackBar(String message) {
        Snackbar snackbar = Snackbar.make(containerLayout, "" + message,
                Snackbar.LENGTH_LONG);
        snackbar.show();
    }

}
