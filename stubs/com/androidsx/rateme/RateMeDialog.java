/*
 * Replacement for the rate-me library's dialog, which is not served here: written from
 * RateDialog. The user rates with stars; a high rating opens the app's store page, a low one
 * offers feedback by e-mail; the header can share the app or close the dialog. Each of these is
 * reported to the listener as a RatingAction, after which the timer does not offer the dialog
 * again (opt-out), and a rating marks the app rated.
 */
package com.androidsx.rateme;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

public class RateMeDialog extends DialogFragment {
    private static final String PACKAGE_NAME = "packageName";
    private static final String APP_NAME = "appName";
    private static final String HEADER_COLOR = "headerBackgroundColor";
    private static final String BODY_COLOR = "bodyBackgroundColor";
    private static final String TEXT_COLOR = "bodyTextColor";
    private static final String PRESSED_COLOR = "rateButtonPressedBackgroundColor";
    private static final String FEEDBACK_EMAIL = "feedbackEmail";
    private static final String ICON = "appIcon";
    private static final String SHOW_SHARE = "showShareButton";
    private static final String SHOW_OK = "showOKButtonByDefault";
    private static final String LISTENER = "onRatingListener";
    private static final int HIGH_RATING = 4;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Activity activity = getActivity();
        final Bundle args = getArguments();
        int headerColor = args.getInt(HEADER_COLOR);

        LinearLayout header = new LinearLayout(activity);
        header.setBackgroundColor(headerColor);
        if (args.getInt(ICON) != 0) {
            ImageView icon = new ImageView(activity);
            icon.setImageResource(args.getInt(ICON));
            header.addView(icon);
        }
        TextView title = new TextView(activity);
        title.setText("Rate " + args.getString(APP_NAME));
        title.setTextColor(Color.WHITE);
        header.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        if (args.getBoolean(SHOW_SHARE)) {
            header.addView(button("Share", headerColor, v -> share(activity)));
        }
        header.addView(button("X", headerColor, v -> finish(OnRatingListener.RatingAction.DISMISSED_WITH_CROSS, 0)));

        LinearLayout body = new LinearLayout(activity);
        body.setOrientation(LinearLayout.VERTICAL);
        body.setBackgroundColor(args.getInt(BODY_COLOR));
        TextView message = new TextView(activity);
        message.setText("If you enjoy " + args.getString(APP_NAME) + ", please rate it.");
        message.setTextColor(args.getInt(TEXT_COLOR));
        body.addView(message);
        final RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        body.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        final Button ok = button("OK", headerColor, v -> rate(activity, ratingBar.getRating()));
        StateListDrawable background = new StateListDrawable();
        background.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(args.getInt(PRESSED_COLOR)));
        background.addState(new int[0], new ColorDrawable(headerColor));
        ok.setBackground(background);
        ok.setVisibility(args.getBoolean(SHOW_OK) ? View.VISIBLE : View.GONE);
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> ok.setVisibility(View.VISIBLE));
        body.addView(ok);

        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(header);
        root.addView(body);
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        return dialog;
    }

    private Button button(String text, int color, View.OnClickListener onClick) {
        Button button = new Button(getActivity());
        button.setText(text);
        button.setTextColor(Color.WHITE);
        button.setBackgroundColor(color);
        button.setOnClickListener(onClick);
        return button;
    }

    private void share(Activity activity) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, getArguments().getString(APP_NAME)
                + ": https://play.google.com/store/apps/details?id=" + getArguments().getString(PACKAGE_NAME));
        activity.startActivity(Intent.createChooser(share, "Share"));
        finish(OnRatingListener.RatingAction.SHARED_APP, 0);
    }

    private void rate(final Activity activity, final float rating) {
        RateMeDialogTimer.setRated(activity);
        final String email = getArguments().getString(FEEDBACK_EMAIL);
        if (rating >= HIGH_RATING) {
            start(activity, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getArguments().getString(PACKAGE_NAME))));
            finish(OnRatingListener.RatingAction.HIGH_RATING_WENT_TO_STORE, rating);
        } else if (email == null) {
            finish(OnRatingListener.RatingAction.LOW_RATING, rating);
        } else {
            final OnRatingListener listener = getArguments().getParcelable(LISTENER);
            dismiss();
            new AlertDialog.Builder(activity)
                    .setMessage("What could we do better?")
                    .setPositiveButton("Send feedback", (d, which) -> {
                        start(activity, new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email)));
                        report(activity, listener, OnRatingListener.RatingAction.LOW_RATING_GAVE_FEEDBACK, rating);
                    })
                    .setNegativeButton("No, thanks", (d, which) ->
                            report(activity, listener, OnRatingListener.RatingAction.LOW_RATING_REFUSED_TO_GIVE_FEEDBACK, rating))
                    .setOnCancelListener(d ->
                            report(activity, listener, OnRatingListener.RatingAction.LOW_RATING_REFUSED_TO_GIVE_FEEDBACK, rating))
                    .show();
        }
    }

    private static void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void finish(OnRatingListener.RatingAction action, float rating) {
        report(getActivity(), (OnRatingListener) getArguments().getParcelable(LISTENER), action, rating);
        dismiss();
    }

    private static void report(Activity activity, OnRatingListener listener, OnRatingListener.RatingAction action, float rating) {
        RateMeDialogTimer.setOptOut(activity, true);
        if (listener != null) {
            listener.onRating(action, rating);
        }
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        report(getActivity(), (OnRatingListener) getArguments().getParcelable(LISTENER),
                OnRatingListener.RatingAction.DISMISSED_WITH_BACK_OR_CLICK, 0);
    }

    public static class Builder {
        private final Bundle args = new Bundle();

        public Builder(String packageName, String appName) {
            args.putString(PACKAGE_NAME, packageName);
            args.putString(APP_NAME, appName);
        }

        public Builder setHeaderBackgroundColor(int color) {
            args.putInt(HEADER_COLOR, color);
            return this;
        }

        public Builder setBodyBackgroundColor(int color) {
            args.putInt(BODY_COLOR, color);
            return this;
        }

        public Builder setBodyTextColor(int color) {
            args.putInt(TEXT_COLOR, color);
            return this;
        }

        public Builder setRateButtonPressedBackgroundColor(int color) {
            args.putInt(PRESSED_COLOR, color);
            return this;
        }

        public Builder enableFeedbackByEmail(String email) {
            args.putString(FEEDBACK_EMAIL, email);
            return this;
        }

        public Builder showAppIcon(int icon) {
            args.putInt(ICON, icon);
            return this;
        }

        public Builder setShowShareButton(boolean show) {
            args.putBoolean(SHOW_SHARE, show);
            return this;
        }

        public Builder setShowOKButtonByDefault(boolean show) {
            args.putBoolean(SHOW_OK, show);
            return this;
        }

        public Builder setOnRatingListener(OnRatingListener listener) {
            args.putParcelable(LISTENER, listener);
            return this;
        }

        public RateMeDialog build() {
            RateMeDialog dialog = new RateMeDialog();
            dialog.setArguments(args);
            return dialog;
        }
    }
}
