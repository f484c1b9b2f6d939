package com.peldavio.nearmefind.rf;

import android.os.Parcelable;

/**
 * Told what the user did in RateMeDialog and the stars showing at that moment (0 when none).
 * Parcelable so the dialog can keep it in its arguments.
 */
public interface OnRatingListener extends Parcelable {

    enum RatingAction {
        /** The rate button opened the store page. */
        WENT_TO_STORE,
        /** The share button offered the store link. */
        SHARED,
        /** The feedback button opened a mail to the feedback address. */
        SENT_FEEDBACK,
        /** The close button dismissed the dialog. */
        DISMISSED_WITH_CROSS
    }

    void onRating(RatingAction ratingAction, float rating);
}
