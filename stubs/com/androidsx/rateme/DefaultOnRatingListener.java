/*
 * Replacement for the rate-me library's default listener, which is not served here: it logs each
 * action; RateDialog overrides it.
 */
package com.androidsx.rateme;

import android.util.Log;

public abstract class DefaultOnRatingListener implements OnRatingListener {
    @Override
    public void onRating(RatingAction action, float rating) {
        Log.d("RateMeDialog", action + " " + rating);
    }
}
