/*
 * Builds a RateMe dialog in the app's theme colours, with the share button, email feedback, the
 * app icon and the OK button turned on. RateUs shows it only when the library timer allows it and
 * the app has not yet been rated, while showRateMe shows it every time. The rating listener logs
 * each action. For refusals, dismissals and shares it sets ShareActivity.rate_type to -1 and
 * clears the library's opt-out flag.
 */
package com.zenvonia.photo.snap.editor.camera.app;

import android.app.Activity;
import android.content.Context;
import android.os.Parcel;
import android.util.Log;

import com.androidsx.rateme.DefaultOnRatingListener;
import com.androidsx.rateme.OnRatingListener;
import com.androidsx.rateme.RateMeDialog;
import com.androidsx.rateme.RateMeDialogTimer;
import com.zenvonia.photo.snap.editor.camera.R;
import com.zenvonia.photo.snap.editor.camera.activity.ShareActivity;

import java.util.Arrays;
import java.util.List;

public class RateDialog {

    /**
     * Called with no context checks, so the context must be an Activity, as showCustomRateMeDialog
     * requires.
     */
    @SuppressWarnings("unused")
    public static void RateUs(Context context) {
        // The dialog shows only when the timer's checks with 3 and 6 pass and the app was not
        // rated.
        if (RateMeDialogTimer.shouldShowRateDialog(context, 3, 6) && !RateMeDialogTimer.wasRated(context)) {
            showCustomRateMeDialog(context);
        }
    }

    /**
     * Shows the dialog without any timer or rated checks.
     */
    public static void showRateMe(final Context context) {
        showCustomRateMeDialog(context);
    }

    /**
     * A new dialog is built on every call from the package name and the app_name string; mContext
     * supplies the colours and strings and must also host the dialog fragment.
     */
    private static void showCustomRateMeDialog(final Context mContext) {
        RateMeDialog rateMeDialog = new RateMeDialog.Builder(mContext.getPackageName(), mContext.getString(R.string.app_name))
                .setHeaderBackgroundColor(mContext.getResources().getColor(R.color.colorTheme))
                .setBodyBackgroundColor(mContext.getResources().getColor(R.color.white))
                .setBodyTextColor(mContext.getResources().getColor(R.color.colorAccent))
                .enableFeedbackByEmail("feedback@mail.example")
                .showAppIcon(R.mipmap.ic_launcher)
                .setShowShareButton(true)
                .setShowOKButtonByDefault(true)
                .setOnRatingListener(new DefaultOnRatingListener() {
                    @Override
                    public void onRating(OnRatingListener.RatingAction ratingAction, float v) {
                        // Every action is logged by its enum name under the tag "Rate", including
                        // the actions that the list below does not match.
                        Log.d("Rate", ratingAction.name());
                        // Actions are matched by enum name, so renamed constants would stop
                        // matching. The repeated "SHARED_APP" has no effect on contains.
                        List<String> mlist = Arrays.asList("LOW_RATING_REFUSED_TO_GIVE_FEEDBACK", "SHARED_APP", "DISMISSED_WITH_BACK_OR_CLICK", "DISMISSED_WITH_CROSS", "SHARED_APP");
                        if (mlist.contains(ratingAction.name())) {
                            ShareActivity.rate_type = -1;
                            // For these actions the opt-out flag is cleared, so the timer may
                            // offer the dialog again.
                            RateMeDialogTimer.setOptOut(mContext.getApplicationContext(), false);
                        }
                    }

                    // The listener type requires these Parcelable methods; nothing is written to
                    // the parcel, so this listener keeps no state across parceling.
                    @Override
                    public int describeContents() {
                        return 0;
                    }

                    @Override
                    public void writeToParcel(Parcel parcel, int flags) {
                    }
                })
                .setRateButtonPressedBackgroundColor(mContext.getResources().getColor(R.color.colorAccent))
                .setShowShareButton(true)
                .build();
        // mContext must be an Activity, or the cast throws ClassCastException.
        rateMeDialog.show(((Activity) mContext).getFragmentManager(), "custom-dialog");
    }
}
