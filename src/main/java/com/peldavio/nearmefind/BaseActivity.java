/*
 * Loads three Exo 2 typefaces from the app's asset folder into static fields that other classes
 * read, such as the directions list rows and the description text. The fields stay null until some
 * BaseActivity's onCreate runs, and every later onCreate replaces all three.
 */
package com.peldavio.nearmefind;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;

public class BaseActivity extends Activity {
    public static final String exoBoldPath = "fonts/Exo2-Bold.ttf";
    public static final String exoSemiBoldPath = "fonts/Exo2-SemiBold.ttf";
    public static final String exoRegularPath = "fonts/Exo2-Regular.ttf";
    public static Typeface exoBold;
    public static Typeface exoSemiBold;
    public static Typeface exoRegular;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loading Font Face from assets
        exoBold = Typeface.createFromAsset(getAssets(), exoBoldPath);
        exoSemiBold = Typeface.createFromAsset(getAssets(), exoSemiBoldPath);
        exoRegular = Typeface.createFromAsset(getAssets(), exoRegularPath);
    }
}
