/*
 * Hooks HomeActivity's toolbar title into the drawer's open and close callbacks through the
 * support ActionBarDrawerToggle. It writes the activity's styledTitle field directly and reads
 * mTitle, which HomeActivity.setTitle keeps current, so closing the drawer restores whatever title
 * the last navigation set.
 */
package com.peldavio.nearmefind;

import android.app.Activity;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.TypefaceSpan;
import android.view.View;

/**
 * Rebuilds the styled title into activity.styledTitle on each drawer change. Open uses the app
 * name, close uses mTitle, and both refresh the options menu.
 */
class Drawer_Toggle_Format extends ActionBarDrawerToggle {
    final HomeActivity activity;

    /**
     * opendrawer and closedrawer are string resource ids for the toggle's accessibility
     * descriptions, passed straight to the base class.
     */
    Drawer_Toggle_Format(HomeActivity activity, Activity hostActivity, DrawerLayout drawerlayout, int opendrawer, int closedrawer) {
        super(hostActivity, drawerlayout, opendrawer, closedrawer);
        this.activity = activity;
    }

    public void onDrawerClosed(View view) {
        activity.styledTitle = new SpannableString(activity.mTitle);
        activity.styledTitle.setSpan(new TypefaceSpan("fonts/Exo2-Regular.ttf"), 0, activity.styledTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Invalidating the menu makes the framework rebuild the options menu on its next pass.
        activity.supportInvalidateOptionsMenu();
    }

    public void onDrawerOpened(View drawerView) {
        activity.styledTitle = new SpannableString(activity.getString(R.string.app_name));
        activity.styledTitle.setSpan(new TypefaceSpan("fonts/Exo2-Regular.ttf"), 0, activity.styledTitle.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        activity.supportInvalidateOptionsMenu();
    }
}
