/*
 * Re-filters the list on every edit of the search box, and shows or hides the clear button and the
 * no-result message to match.
 */
package com.peldavio.nearmefind.searching;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.Locale;

class SearchTextWatcher implements TextWatcher {
    final LoadVillansTask task;

    SearchTextWatcher(LoadVillansTask task) {
        this.task = task;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (s.length() > 0) {
            task.activity.clr_Edittext.setVisibility(View.VISIBLE);
        } else {
            task.activity.clr_Edittext.setVisibility(View.GONE);
        }
        // Lowercased with the default locale, as filter also does to each name, so matching
        // ignores case; for example "CAF" matches "Cafe".
        String text = task.activity.search_bar.getText().toString().toLowerCase(Locale.getDefault());

        task.activity.adapter.filter(text);
        // The count is read after filter has rebuilt the shown list.
        if (task.activity.adapter.getCount() == 0) {
            task.activity.no_resultTxt.setVisibility(View.VISIBLE);

        } else {
            task.activity.no_resultTxt.setVisibility(View.GONE);
        }

    }

}
