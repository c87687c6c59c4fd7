/*
 * Replacement for the rate-me library's timer, which is not served here: written from
 * RateDialog. It keeps the first use, the times asked, rated and the opt-out in
 * SharedPreferences.
 */
package com.androidsx.rateme;

import android.content.Context;
import android.content.SharedPreferences;

public class RateMeDialogTimer {
    private static final String PREFS = "rate_me";
    private static final String FIRST_USE = "first_use";
    private static final String TIMES_ASKED = "times_asked";
    private static final String RATED = "rated";
    private static final String OPT_OUT = "opt_out";
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Counts this call, and allows the dialog once the first call lies installDays back, this is at
     * least the launchTimes-th call, and the user has not opted out.
     */
    public static boolean shouldShowRateDialog(Context context, int installDays, int launchTimes) {
        SharedPreferences prefs = prefs(context);
        long now = System.currentTimeMillis();
        long firstUse = prefs.getLong(FIRST_USE, now);
        int timesAsked = prefs.getInt(TIMES_ASKED, 0) + 1;
        prefs.edit().putLong(FIRST_USE, firstUse).putInt(TIMES_ASKED, timesAsked).apply();
        return !prefs.getBoolean(OPT_OUT, false) && timesAsked >= launchTimes && now - firstUse >= installDays * DAY;
    }

    public static boolean wasRated(Context context) {
        return prefs(context).getBoolean(RATED, false);
    }

    public static void setOptOut(Context context, boolean optOut) {
        prefs(context).edit().putBoolean(OPT_OUT, optOut).apply();
    }

    static void setRated(Context context) {
        prefs(context).edit().putBoolean(RATED, true).apply();
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
