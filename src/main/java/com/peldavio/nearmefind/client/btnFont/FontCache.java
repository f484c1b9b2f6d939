/*
 * Keeps one Typeface per asset path for the whole process, so views that name the same font share
 * one loaded instance.
 */
package com.peldavio.nearmefind.client.btnFont;

import android.content.Context;
import android.graphics.Typeface;

import java.util.Hashtable;

public class FontCache {
    /**
     * Hashtable is synchronized, so separate get and put calls are each thread-safe, though two
     * threads may both load the same font.
     */
    private static Hashtable<String, Typeface> fontCache = new Hashtable<String, Typeface>();

    public static Typeface get(String name, Context context) {
        Typeface tf = fontCache.get(name);
        if (tf == null) {
            try {
                tf = Typeface.createFromAsset(context.getAssets(), name);
            } catch (Exception e) {
                // A failed load is not stored, so the next call for the same path tries the asset
                // again.
                return null;
            }
            fontCache.put(name, tf);
        }
        return tf;
    }
}
