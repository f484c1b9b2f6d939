/*
 * Static toolbar styling helpers. applyFontForToolbarTitle walks the activity's view tree
 * depth-first through findToolbar, takes the first Toolbar found, and sets the cached Exo font on
 * each direct child TextView whose text equals the toolbar's title.
 */
package com.peldavio.nearmefind.localstorage;

import android.app.Activity;
import android.graphics.Typeface;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.peldavio.nearmefind.BaseActivity;
import com.peldavio.nearmefind.client.btnFont.FontCache;

public class UtilityClass {

    /**
     * Gives the Exo font to the title view of the activity's Toolbar. Call it after the toolbar's
     * title is set: the title view exists only once there is a title.
     */
    public static void applyFontForToolbarTitle(Activity activity) {
        Toolbar toolbar = findToolbar(activity.getWindow().getDecorView());
        if (toolbar == null) {
            return;
        }
        Typeface font = FontCache.get(BaseActivity.exoRegularPath, activity);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            // The title view is matched by its text, so any other direct TextView child showing
            // the same text, such as an identical subtitle, gets the font as well.
            if (child instanceof TextView
                    && TextUtils.equals(((TextView) child).getText().toString(), String.valueOf(toolbar.getTitle()))) {
                ((TextView) child).setTypeface(font);
            }
        }
    }

    /**
     * Depth-first search with children in index order; returns the first match, or null when the
     * tree holds no Toolbar.
     */
    private static Toolbar findToolbar(View view) {
        if (view instanceof Toolbar) {
            return (Toolbar) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Toolbar toolbar = findToolbar(group.getChildAt(i));
                if (toolbar != null) {
                    return toolbar;
                }
            }
        }
        return null;
    }
}
