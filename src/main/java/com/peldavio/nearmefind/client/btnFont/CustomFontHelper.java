/*
 * Reads the customFont attribute from a view's XML attributes and applies the typeface it names,
 * going through FontCache so each font file is loaded only once.
 */
package com.peldavio.nearmefind.client.btnFont;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.peldavio.nearmefind.R;

public class CustomFontHelper {
    public static void setCustomFont(TextView textView, Context context,
                                     AttributeSet attrs) {
        // The TypedArray is read before recycle is called, because reading it after recycling is
        // not allowed.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomFont);
        String customFont = a.getString(R.styleable.CustomFont_customFont);
        setCustomFont(textView, customFont, context);
        a.recycle();
    }

    public static void setCustomFont(TextView textView, String fontPath,
                                     Context context) {
        // A missing attribute gives null, and a font that fails to load gives a null Typeface. In
        // both cases the view keeps its current typeface and no exception is thrown.
        if (fontPath != null) {
            Typeface typeface = FontCache.get(fontPath, context);
            if (typeface != null) {
                textView.setTypeface(typeface);
            }
        }
    }
}
