package com.peldavio.nearmefind;

import android.widget.TextView;

/**
 * Stored as a row view's tag so a recycled row reuses its text views without another lookup.
 */
class DirectionViewHolder {// model class for list items view holding them until recycled

    public TextView direction;//direction text view
    public TextView directionCount;//simple count text view
    final DirectionsAdapter adapter;

    public DirectionViewHolder(DirectionsAdapter adapter, TextView direction, TextView directionCount) {
        this.adapter = adapter;
        this.direction = direction;
        this.directionCount = directionCount;
    }
}
