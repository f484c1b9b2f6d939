/*
 * Lists every stored keyword group with its icon, name, contained keywords and a checkbox, and
 * writes each checkbox change straight back to the local database. onCreate builds the toolbar and
 * the DatabaseHandler. Each onResume starts GetKeywordsOperation, which loads the keywords off the
 * main thread into the static allKeywords list and then attaches a fresh adapter over that list.
 * The adapter's click listener reads the same static db and allKeywords, so both must be set
 * before any row is tapped. Scrolling the list hides the action bar on an upward gesture and shows
 * it again on a downward one.
 */
package com.peldavio.nearmefind;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.peldavio.nearmefind.localstorage.DatabaseHandler;
import com.peldavio.nearmefind.localstorage.UtilityClass;
import com.peldavio.nearmefind.pojos.EmbeddedKeywordModel;
import com.peldavio.nearmefind.pojos.KeywordsIconDictionary;

import java.util.ArrayList;
import java.util.List;

public class EditKeywordsActivity extends AppCompatActivity implements ObservableScrollViewCallbacks {
    ObservableListView keywordsList;
    Toolbar toolbar;
    private RelativeLayout containerLayout; //Container is used for SnackBar showing

    /**
     * Static so the static adapter and its listener can reach the loaded list and the database
     * without an activity reference; GetKeywordsOperation reassigns it on every resume.
     */
    static ArrayList<EmbeddedKeywordModel> allKeywords;
    static DatabaseHandler db;

    static class EditKeywordsActivityAdapter extends ArrayAdapter<EmbeddedKeywordModel> {
        private LayoutInflater inflater;
        private int lastPosition = -1;
        /**
         * Lookup from a keyword group name to a drawable id, built once per adapter and consulted
         * on every bind.
         */
        private KeywordsIconDictionary iconMap = null;

        public EditKeywordsActivityAdapter(Context context, List<EmbeddedKeywordModel> categories) {
            // Passes the row layout and the name TextView id to ArrayAdapter, though getView below
            // inflates and fills each row itself.
            super(context, R.layout.list_item_edit_keywords, R.id.keywords_name, categories);
            // Cache the LayoutInflate to avoid asking for a new one each time.
            inflater = LayoutInflater.from(context);
            iconMap = new KeywordsIconDictionary();
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            EmbeddedKeywordModel currentKeyword = getItem(position);

            TextView nameText = null;
            TextView keywordsText = null;
            ImageView iconView = null;
            CheckBox chkBox = null;

            // Check if an existing view is being reused, otherwise inflate the view
            if (convertView == null) {
                // Inflating with a null parent means the ListView's layout parameters are not
                // applied to the row root.
                convertView = inflater.inflate(R.layout.list_item_edit_keywords, null);
                nameText = (TextView) convertView.findViewById(R.id.keywords_name);
                keywordsText = (TextView) convertView.findViewById(R.id.containing_keywords);
                chkBox = (CheckBox) convertView.findViewById(R.id.is_selected_cb);
                iconView = (ImageView) convertView.findViewById(R.id.keywords_icon_one);
                // The holder keeps the four child views so a recycled row skips findViewById; the
                // else branch relies on every inflated row carrying this tag.
                convertView.setTag(new CategoryViewHolder(nameText,
                        chkBox,iconView,keywordsText));
            } else {
                // Get the ViewHolder back to get fast access to the TextView and the ImageView.
                CategoryViewHolder viewHolder = (CategoryViewHolder) convertView.getTag();
                nameText = viewHolder.name;
                keywordsText = viewHolder.keywords;

                iconView = viewHolder.icon;
                chkBox = viewHolder.isSelected;
            }
            // Tagging the checkbox with the bound model lets the click handler update the model
            // the row shows now, even after the view has been recycled for another position.
            chkBox.setTag(currentKeyword);
            iconView.setTag(currentKeyword);
            int keywordsImageId = iconMap.getKeywordsImage(currentKeyword.name);
            // Zero means the name has no mapped icon, so the row shows none, not a recycled one.
            if (keywordsImageId != 0)
                iconView.setImageResource(keywordsImageId);
            else
                iconView.setImageDrawable(null);
            // Set from the model on every bind so a recycled checkbox does not keep the state of
            // the row it showed before.
            chkBox.setChecked(currentKeyword.isSelected);
            // Bind the data efficiently with the holder.
            nameText.setText(currentKeyword.name);
            nameText.setTypeface(BaseActivity.exoRegular);
            keywordsText.setText(currentKeyword.containingKeywords);
            keywordsText.setTypeface(BaseActivity.exoRegular);
            // A new listener is attached on each bind so its stored position always matches the
            // row the view now shows.
            chkBox.setOnClickListener(new Select_Category(position));
            return convertView;
        }
        /**
         * Click handler for a row checkbox; holds the adapter position captured when the row was
         * bound.
         */
        class Select_Category implements View.OnClickListener {
            final int position;

            Select_Category(int position) {
                this.position = position;
            }

            @Override
            public void onClick(View v) {
                CheckBox checkbox = (CheckBox) v;
                EmbeddedKeywordModel keyword = (EmbeddedKeywordModel) checkbox.getTag();
                // Updates the in-memory model first so the next getView for this row shows the new
                // state without a reload.
                keyword.isSelected = checkbox.isChecked();

                // The position indexes the static allKeywords, the list the adapter was built on,
                // to find the row's database id; the checked state decides whether that id is
                // stored as selected or not.
                if (checkbox.isChecked())
                    db.setKeywordSelected(allKeywords.get(position).id,true);
                else if (!checkbox.isChecked())
                    db.setKeywordSelected(allKeywords.get(position).id,false);
            }
        }
    }

    /**
     * Stored as each row view's tag; note the constructor takes the views in the order name,
     * checkbox, icon, keywords.
     */
    static class CategoryViewHolder {
        public TextView name;
        public TextView keywords;
        public ImageView icon;
        public CheckBox isSelected;

        public CategoryViewHolder(TextView name, CheckBox isSelected,ImageView icon,TextView keywords) {
            this.isSelected = isSelected;
            this.name = name;
            this.keywords = keywords;
            this.icon = icon;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_keywords);

        containerLayout = (RelativeLayout) findViewById(R.id.container);

        keywordsList = (ObservableListView) findViewById(R.id.list);
        keywordsList.setScrollViewCallbacks(this);

        // Created here so it exists before onResume starts GetKeywordsOperation, which queries
        // through it.
        db = new DatabaseHandler(EditKeywordsActivity.this);

        //Initializing Custom Toolbar
        toolbar = (Toolbar) findViewById(R.id.my_awesome_toolbar);
        toolbar.setTitle(R.string.activity_title_edit_keywords);
        UtilityClass.applyFontForToolbarTitle(this);
        //Setting toolbar as the ActionBar with setSupportActionBar() call
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(this, R.color.white));
        // getSupportActionBar returns the toolbar only because setSupportActionBar ran just above.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so changes made elsewhere are reloaded and the list gets a new
        // adapter each time.
        new GetKeywordsOperation(EditKeywordsActivity.this).execute();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    //region toolbar menu - Back navigation
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    //Override the onBackPressed() with customized Transition Animation in toolbar back nav
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        //overriding the transition animation while going back
        overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);
    }
    //endregion

    //region Toolbar animation for ListView Scroll Up & Down
    /*
     *  The difference between onScrollChanged and onUpOrDown is that
     *  if onScrollChanged is only fired when actually scrolling,
     *  onUpOrDown is after scrolling finished.
     *  Using onUpOrDown will hide and show the toolbar smoothly.
     *
     */
    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

    }

    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
        // Null when no action bar is installed, in which case scroll gestures are ignored.
        ActionBar ab = getSupportActionBar();
        if (ab == null) {
            return;
        }
        // UP hides the bar to give the list more room, DOWN brings it back; any other state leaves
        // it as it is.
        if (scrollState == ScrollState.UP) {

            if (ab.isShowing()) {
                ab.hide();
            }
        } else if (scrollState == ScrollState.DOWN) {
            if (!ab.isShowing()) {
                ab.show();
            }
        }
    }
    //endregion

    //region toolbar snackbar show
    public void showSnackBar(String message) {
        // String concatenation turns a null message into the text "null".
        Snackbar.make(containerLayout, "" + message, Snackbar.LENGTH_LONG)
                .show();
    }
    //endregion

    class GetKeywordsOperation extends AsyncTask<String, Void, String> {
        final EditKeywordsActivity activity;

        GetKeywordsOperation(EditKeywordsActivity activity) {
            this.activity = activity;
        }

        @Override
        protected String doInBackground(String... params) {
            // Stays "Error" unless the database read finishes, so onPostExecute can tell a failed
            // load from a successful one.
            String data = "Error";
            try {
                // Runs on a background thread; the list is only handed to an adapter on the main
                // thread in onPostExecute.
                allKeywords = db.getAllEmbeddedKeywords();

                data = "Executed";
            } catch (Exception e) {

            }
            return data;
        }
        @Override
        protected void onPostExecute(String result) {
            // On failure a snackbar is shown, but the adapter is still set from whatever
            // allKeywords holds.
            if (!result.contentEquals("Executed")) {
                activity.showSnackBar(activity.getString(R.string.error_url));
            }
            activity.keywordsList.setAdapter(new EditKeywordsActivityAdapter(activity, allKeywords));
        }
    }
}
