/*
 * Opens the place search as a text search for the tapped name at the activity's saved coordinates,
 * then closes this screen.
 */
package com.peldavio.nearmefind.searching;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.peldavio.nearmefind.PlaceSearchActivity;
import com.peldavio.nearmefind.R;

class VillanItemClickListener implements AdapterView.OnItemClickListener {
    final LoadVillansTask task;

    VillanItemClickListener(LoadVillansTask task) {
        this.task = task;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent(task.activity, PlaceSearchActivity.class);
        intent.putExtra("isType", false);
        intent.putExtra("isTextSearch", true);
        // position indexes villansList, which the adapter filters in place, so it matches the
        // filtered row that was tapped; surrounding spaces are trimmed from the name.
        intent.putExtra("keyword", task.activity.villansList.get(position).getName().trim());
        intent.putExtra("Lat", task.activity.lat);
        intent.putExtra("Lng", task.activity.lng);
        task.activity.startActivity(intent);
        task.activity.overridePendingTransition(R.anim.go_right_in, R.anim.go_right_out);
        task.activity.finish();

    }
}
