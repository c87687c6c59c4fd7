/*
 * Stand-in for the interstitial of the Google Mobile Ads SDK, which is not served here. It shows
 * no ad and calls no server: loadAd makes an ad ready once the main looper runs, as a real load
 * completes later; show() uses up the ready ad and calls onAdClosed(), as if the user closed it at
 * once.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
        // Ignores the request and never calls onAdLoaded, unlike the SDK, which fetches an ad and
        // then notifies the listener.
        handler.post(() -> loaded = true);
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        Log.i("InterstitialAd", "shown and closed: " + adUnitId);
        if (adListener != null) {
            adListener.onAdClosed();
        }
    }
}
