/*
 * A Button that applies the font named in its XML customFont attribute, through CustomFontHelper
 * and FontCache.
 */
package com.peldavio.nearmefind.client.btnFont;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class ButtonPlus extends Button {

    /**
     * Without attributes there is no customFont to read, so a button made in code keeps the
     * default typeface.
     */
    public ButtonPlus(Context context) {
        super(context);
    }

    public ButtonPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
        CustomFontHelper.setCustomFont(this, context, attrs);
    }

    public ButtonPlus(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        CustomFontHelper.setCustomFont(this, context, attrs);
    }
}
