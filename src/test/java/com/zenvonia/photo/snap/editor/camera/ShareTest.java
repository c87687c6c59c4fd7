/*
 * Robolectric tests of the share screen that the editor's Save button opens, and of the ad and
 * rate-dialog helpers used from it. Before each test the app is launched, Save is clicked, and the
 * activity Save started is built from its intent and kept in share. After each test the
 * ImageLoader singleton is destroyed, so the next launch can set it up again. Ads are counted by
 * entries logged under the tag InterstitialAd, always as a difference from a count taken earlier.
 * The rate dialog is looked up by its fragment tag, and its controls are found by walking its
 * views for a label text or an exact class.
 */
package com.zenvonia.photo.snap.editor.camera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.androidsx.rateme.RateMeDialogTimer;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenvonia.photo.snap.editor.camera.activity.EditeurActivity;
import com.zenvonia.photo.snap.editor.camera.activity.ShareActivity;
import com.zenvonia.photo.snap.editor.camera.app.Ads;
import com.zenvonia.photo.snap.editor.camera.app.RateDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    private ShareActivity share;

    /** Starts the app, saves from the editor and opens the share screen that Save asks for. */
    @Before
    public void openShareScreenFromSave() throws Exception {
        // As on a device, DCIM lies in the external storage root (Robolectric keeps them apart).
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getParentFile().toPath());
        // The cast assumes the launcher activity is the editor, which StartTest also asserts.
        EditeurActivity editor = (EditeurActivity) App.launch();
        editor.findViewById(R.id.btnSave).performClick();
        App.idle(() -> true);
        // getNextStartedActivity takes the intent that Save started, so the share screen gets the
        // same extras, such as picture_path; setup() drives it through create, start and resume.
        share = Robolectric.buildActivity(ShareActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        App.idle(() -> true);
    }

    @After
    public void stopImageLoader() {
        // ImageLoader is a process-wide singleton, and StartTest expects it to be initialised
        // right after launch; destroying it keeps one test's configuration from leaking into the
        // next.
        ImageLoader.getInstance().destroy();
    }

    /**
     * Counts every log entry under the tag InterstitialAd; callers only compare it with an earlier
     * value, so entries logged before that point do not matter.
     */
    private static int adsShown() {
        return ShadowLog.getLogsForTag("InterstitialAd").size();
    }

    @Test
    public void shareScreenShowsThePictureAndSendsItAsPng() throws Exception {
        String path = share.getIntent().getStringExtra("picture_path");
        ImageView picture = share.findViewById(R.id.ivPicture);
        // Comparing with the width of the file decoded from picture_path checks that the view
        // shows that very file.
        assertEquals(BitmapFactory.decodeFile(path).getWidth(), picture.getDrawable().getIntrinsicWidth());

        share.findViewById(R.id.btnShare).performClick();
        // The screen starts a chooser, whose EXTRA_INTENT extra carries the wrapped send intent;
        // reading it there checks what the chosen app will receive.
        Intent send = shadowOf(share).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // Without the read grant, the receiving app could not open the content URI checked below.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content://" + share.getPackageName(), uri.getScheme() + "://" + uri.getAuthority());
        // Opening through the app's own resolver proves the provider serves the file, and decoding
        // proves the bytes are an image.
        try (InputStream in = share.getContentResolver().openInputStream(uri)) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
    }

    @Test
    public void backShowsAnAdOnEveryThirdCallAndFinishesTheScreen() {
        List<Boolean> shown = new ArrayList<>();
        // Eight presses leave room after the first ad for at least one more full cycle of three,
        // and for two more when the first ad comes on press 0 or 1.
        for (int i = 0; i < 8; i++) {
            int before = adsShown();
            share.onBackPressed();
            App.idle(() -> true);
            shown.add(adsShown() > before);
            // The screen finishes on every press, whether or not an ad was shown.
            assertTrue(share.isFinishing());
        }
        // The test does not fix where the three-press cycle starts; it only requires the first ad
        // on press 0, 1 or 2.
        int first = shown.indexOf(true);
        assertTrue(first >= 0 && first < 3);
        for (int i = first + 1; i < shown.size(); i++) {
            // Example: with the first ad on press 1, presses 4 and 7 must show one and presses 2,
            // 3, 5 and 6 must not; the message names the failing press.
            assertEquals("call " + i, (i - first) % 3 == 0, shown.get(i));
        }
    }

    @Test
    public void withNoAdReadyEachPathActsAtOnce() {
        // Unlike the next test, nothing idles between construction and use, so each call here runs
        // with no ad ready.
        Ads ads = new Ads(share);
        int before = adsShown();
        ads.showInterstitial(EditeurActivity.class);
        // The class overload starts that activity straight away.
        assertEquals(EditeurActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        Intent view = new Intent(Intent.ACTION_VIEW);
        ads.showInterstitial(view);
        // The intent overload starts the very Intent it was given.
        assertSame(view, shadowOf(share).getNextStartedActivity());
        ads.showInterstitialEditor();
        ads.selfInterstitial(view);
        // Neither showInterstitialEditor nor selfInterstitial starts anything when no ad is ready,
        // and the screen stays open.
        assertNull(shadowOf(share).getNextStartedActivity());
        assertFalse(share.isFinishing());
        ads.showInterstitial((Context) share);
        // The Context overload ends by finishing the screen.
        assertTrue(share.isFinishing());
        // No path logged an ad.
        assertEquals(before, adsShown());
    }

    @Test
    public void withAnAdReadyEachPathShowsItActsAfterItAndLoadsTheNext() {
        Ads ads = new Ads(share);
        // Idling after construction lets an ad become ready; each later idle does the same for the
        // next ad once one has been shown.
        App.idle(() -> true);
        int before = adsShown();
        ads.showInterstitial(EditeurActivity.class);
        // Showing an ad still starts the requested activity.
        assertEquals(EditeurActivity.class.getName(), shadowOf(share).getNextStartedActivity().getComponent().getClassName());
        App.idle(() -> true);
        Intent view = new Intent(Intent.ACTION_VIEW);
        ads.showInterstitial(view);
        assertSame(view, shadowOf(share).getNextStartedActivity());
        App.idle(() -> true);
        ads.showInterstitialEditor();
        App.idle(() -> true);
        ads.selfInterstitial(view);
        App.idle(() -> true);
        ads.selfInterstitial(view);
        // selfInterstitial starts nothing even when it shows an ad.
        assertNull(shadowOf(share).getNextStartedActivity());
        // Five calls, each showing one ad: the class and intent overloads, showInterstitialEditor,
        // and selfInterstitial twice.
        assertEquals(before + 5, adsShown());
    }

    /**
     * Idles first so that a dialog fragment committed by the last action is attached. It returns
     * the dialog only if the fragment tagged custom-dialog exists and its dialog is on screen;
     * otherwise it returns null, which tests read as no dialog shown.
     */
    private Dialog rateDialog() {
        App.idle(() -> true);
        DialogFragment fragment = (DialogFragment) share.getFragmentManager().findFragmentByTag("custom-dialog");
        return fragment != null && fragment.getDialog() != null && fragment.getDialog().isShowing() ? fragment.getDialog() : null;
    }

    /**
     * Depth-first search that returns the first match in tree order. A view matches if its class
     * equals the argument exactly (a subclass does not match), or if it is a TextView, buttons
     * included, whose whole text equals the argument. For example, "Share" finds the Share button
     * but not a title that merely contains the word.
     */
    private static View find(View view, Object textOrClass) {
        if (textOrClass.equals(view.getClass()) || view instanceof TextView && textOrClass.equals(((TextView) view).getText().toString())) {
            return view;
        }
        // The instanceof test in the loop condition gives plain views no children, ending the
        // recursion there.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), textOrClass);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private void rate(Dialog dialog, int stars) {
        ((RatingBar) find(dialog.getWindow().getDecorView(), RatingBar.class)).setRating(stars);
        // OK is found by its label and clicked only after the stars are set, so the dialog reads
        // the new rating.
        find(dialog.getWindow().getDecorView(), "OK").performClick();
        App.idle(() -> true);
    }

    /** Rates low and refuses to give feedback. */
    private void rateLowWithoutFeedback(Dialog dialog) {
        // Two stars is below the dialog's high-rating threshold of four. OK then opens the
        // follow-up feedback alert, but only when the dialog was built with a feedback e-mail.
        rate(dialog, 2);
        // The negative button is the refusal, reported as LOW_RATING_REFUSED_TO_GIVE_FEEDBACK.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        App.idle(() -> true);
    }

    @Test
    public void rateButtonShowsTheRateDialog() {
        // No rate dialog is open before the click, so the dialog found afterwards comes from it.
        assertNull(rateDialog());
        share.findViewById(R.id.btnRate).performClick();
        // The dialog's title reads Rate followed by the app name.
        assertNotNull(find(rateDialog().getWindow().getDecorView(), "Rate " + share.getString(R.string.app_name)));
    }

    @Test
    public void dismissingSharingOrRefusingFeedbackResetsRateTypeAndTheOptOutButRatingHighDoesNot() {
        // The two header buttons, each found by its label.
        for (String button : new String[]{"X", "Share"}) {
            ShareActivity.rate_type = 5;
            RateDialog.showRateMe(share);
            find(rateDialog().getWindow().getDecorView(), button).performClick();
            // rate_type is preset to 5 so that a change to -1 is visible; the button label names
            // the failing pass.
            assertEquals(button, -1, ShareActivity.rate_type);
            // The dialog sets opt-out before it calls its listener, so true here with zero days
            // and zero calls shows that the listener turned opt-out off again. This call also
            // counts one more ask.
            assertTrue(RateMeDialogTimer.shouldShowRateDialog(share, 0, 0));
        }
        ShareActivity.rate_type = 5;
        RateDialog.showRateMe(share);
        // cancel() reaches the fragment's onCancel, which reports a dismissal with back or click.
        rateDialog().cancel();
        App.idle(() -> true);
        assertEquals(-1, ShareActivity.rate_type);

        ShareActivity.rate_type = 5;
        RateDialog.showRateMe(share);
        // Refusing feedback after a low rating resets rate_type in the same way.
        rateLowWithoutFeedback(rateDialog());
        assertEquals(-1, ShareActivity.rate_type);

        ShareActivity.rate_type = 5;
        RateDialog.showRateMe(share);
        // Five stars takes the high-rating path to the store page. The listener leaves rate_type
        // and the opt-out as they are, so the dialog is no longer offered.
        rate(rateDialog(), 5);
        assertEquals(5, ShareActivity.rate_type);
        assertFalse(RateMeDialogTimer.shouldShowRateDialog(share, 0, 0));
    }

    @Test
    public void rateUsWaitsForSixCallsAndThreeDaysAndNotOnceRated() {
        // The first use is recorded by the first call at the latest, so the three-day condition
        // cannot be met within these calls, even though the count reaches six.
        for (int call = 1; call <= 6; call++) {
            RateDialog.RateUs(share);
            assertNull(rateDialog());
        }
        // clear() empties the preferences before the put whatever their order in the editor, so
        // times_asked restarts from zero. First use is set four days back (4 * 24 * 3600 * 1000 =
        // 345,600,000 ms), past the three days.
        share.getSharedPreferences("rate_me", Context.MODE_PRIVATE).edit().clear()
                .putLong("first_use", System.currentTimeMillis() - 4 * 24 * 3600 * 1000L).apply();
        // Calls one to five on the new count still get no dialog.
        for (int call = 1; call <= 5; call++) {
            RateDialog.RateUs(share);
            assertNull(rateDialog());
        }
        // The sixth call opens it.
        RateDialog.RateUs(share);
        rateLowWithoutFeedback(rateDialog());

        // Any rating marks the app rated, even a low one that gave no feedback.
        assertTrue(RateMeDialogTimer.wasRated(share));
        RateDialog.RateUs(share);
        // Refusing feedback turns the opt-out off again (see the previous test), so this null
        // comes from the rated mark.
        assertNull(rateDialog());
    }
}
