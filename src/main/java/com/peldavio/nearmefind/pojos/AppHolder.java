/*
 * Keeps one row's icon and two text views for reuse.
 */
package com.peldavio.nearmefind.pojos;

import android.widget.ImageView;
import android.widget.TextView;

class AppHolder {
    ImageView imgIcon;
    TextView appTitle;
    TextView appDesc;
}
