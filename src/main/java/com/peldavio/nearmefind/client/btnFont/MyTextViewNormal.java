/*
 * A TextView that sets the Exo2 regular font from assets in every constructor, so it applies
 * whether the view comes from XML or from code.
 */
package com.peldavio.nearmefind.client.btnFont;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyTextViewNormal extends TextView {

	/**
	 * Holds the typeface created for this view alone; it is not shared through FontCache.
	 */
	Typeface tf ;


	public MyTextViewNormal(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public MyTextViewNormal(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MyTextViewNormal(Context context) {

		super(context);

		init();
	}

	public void init() {

		// A new Typeface is created from assets for each instance. If the asset is missing,
		// createFromAsset throws and construction fails.
		tf= Typeface.createFromAsset(getContext().getAssets(), "fonts/Exo2-Regular.ttf");

		setTypeface(tf, Typeface.NORMAL);
	}
}
