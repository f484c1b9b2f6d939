/*
 * Hides the soft keyboard for the window of the given activity.
 */
package com.peldavio.nearmefind.pojos;

import android.app.Activity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public class HideKeyboard {

    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View currentFocus = activity.getCurrentFocus();
        // When no view has focus, a newly created View is used instead so getWindowToken is not
        // called on null; the flags argument 0 requests no extra hide options.
        inputMethodManager.hideSoftInputFromWindow(
                // check if no view has focus:
                (currentFocus == null ? new View(activity) : currentFocus)
                        .getWindowToken(), 0);
    }

}
