/*
 * Replacement for the rate-me library's listener, which is not served here: written from
 * RateDialog. It is Parcelable so that the dialog can keep it among its arguments.
 */
package com.androidsx.rateme;

import android.os.Parcelable;

public interface OnRatingListener extends Parcelable {
    void onRating(RatingAction action, float rating);

    /**
     * What the user did with the rate dialog.
     */
    enum RatingAction {
        HIGH_RATING_WENT_TO_STORE,
        LOW_RATING,
        LOW_RATING_GAVE_FEEDBACK,
        LOW_RATING_REFUSED_TO_GIVE_FEEDBACK,
        SHARED_APP,
        DISMISSED_WITH_BACK_OR_CLICK,
        DISMISSED_WITH_CROSS
    }
}
