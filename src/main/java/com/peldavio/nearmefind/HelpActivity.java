/*
 * Shows a static help screen: it inflates the help layout, sets up a toolbar with a title and an
 * up arrow, and gives every text view one shared typeface. The up arrow is routed through
 * onBackPressed, so the toolbar arrow and the device back key close the screen the same way, with
 * the same slide animation.
 */
package com.peldavio.nearmefind;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.peldavio.nearmefind.localstorage.UtilityClass;

public class HelpActivity extends AppCompatActivity {

    Toolbar toolbar;
    /**
     * Held only so onCreate can set their typeface; nothing else reads them after creation.
     */
    TextView home, about_description, feature, feature_description, usage, full_description,
            describe, usage_description, feature_description2, feature_description3, feature_description4,
            feature_description5;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The title is set on the toolbar before setSupportActionBar hands the toolbar to the
        // activity, and the font helper is called after the title is in place.
        toolbar.setTitle(getString(R.string.main_about));
        UtilityClass.applyFontForToolbarTitle(HelpActivity.this);

        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(ContextCompat.getColor(HelpActivity.this, R.color.text_white_1));

        // getSupportActionBar only returns this toolbar after the setSupportActionBar call above;
        // called any earlier, it would return null and this line would throw.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        home = (TextView) findViewById(R.id.home);
        about_description = (TextView) findViewById(R.id.about_description);
        feature = (TextView) findViewById(R.id.feature);
        feature_description = (TextView) findViewById(R.id.feature_description);
        feature_description2 = (TextView) findViewById(R.id.feature_description2);
        feature_description3 = (TextView) findViewById(R.id.feature_description3);
        feature_description4 = (TextView) findViewById(R.id.feature_description4);
        feature_description5 = (TextView) findViewById(R.id.feature_description5);
        describe = (TextView) findViewById(R.id.describe);
        full_description = (TextView) findViewById(R.id.full_description);
        usage = (TextView) findViewById(R.id.usage);
        usage_description = (TextView) findViewById(R.id.usage_description);

        // Every text view gets the same static typeface held by BaseActivity, so all text on the
        // help screen uses one font.
        home.setTypeface(BaseActivity.exoRegular);
        about_description.setTypeface(BaseActivity.exoRegular);
        feature.setTypeface(BaseActivity.exoRegular);
        feature_description.setTypeface(BaseActivity.exoRegular);
        feature_description2.setTypeface(BaseActivity.exoRegular);
        feature_description3.setTypeface(BaseActivity.exoRegular);
        feature_description4.setTypeface(BaseActivity.exoRegular);
        feature_description5.setTypeface(BaseActivity.exoRegular);
        describe.setTypeface(BaseActivity.exoRegular);
        full_description.setTypeface(BaseActivity.exoRegular);
        usage.setTypeface(BaseActivity.exoRegular);
        usage_description.setTypeface(BaseActivity.exoRegular);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        // Only the up arrow (android.R.id.home) is handled here and consumed by returning true;
        // any other item falls through to the superclass, and its answer is returned unchanged.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;

            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the closing transition is replaced by these slide
        // animations; the up arrow ends here too, so both exits look the same.
        overridePendingTransition(R.anim.anim_pull_in_left, R.anim.anim_push_out_right);
    }
}
