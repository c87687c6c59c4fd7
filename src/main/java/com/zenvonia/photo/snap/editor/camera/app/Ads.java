/*
 * Shows one full-screen interstitial ad, loaded when the object is built, before or instead of a
 * navigation step. Each show path installs a fresh close listener that loads the next ad and then
 * runs the deferred step, finishing the caller or starting an activity. When no ad is loaded, that
 * step runs at once. A click counter kept static across all instances spaces out ads only on the
 * finishing path; the other paths show whenever an ad is ready.
 */
package com.zenvonia.photo.snap.editor.camera.app;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class Ads {
    /**
     * Static, so the count carries over between screens and instances; only the Context variant
     * compares it with maxInterstitial, while the other show paths may reset it.
     */
    private static int countClickInterstitial = 1;
    private InterstitialAd mInterstitialAd;
    private Context mContext;
    private int maxInterstitial = 4;

    public Ads(@NonNull Context context) {
        mContext = context;
        mInterstitialAd = new InterstitialAd(context);
        mInterstitialAd.setAdUnitId("YOUR_AD_UNIT_ID");
        // Loading is asynchronous, so calls made before it finishes see isLoaded false and take
        // the no-ad branch.
        mInterstitialAd.loadAd(new AdRequest.Builder().build());
    }

    /**
     * The counter is reset to 1 and raised before the check, so with maxInterstitial 4 the ad shows
     * on every third call (2, 3, 4). When no ad is shown, an Activity is finished at once.
     * Otherwise finishing waits until the ad closes.
     */
    public void showInterstitial(Context context) {
        countClickInterstitial++;
        if (mInterstitialAd != null && mInterstitialAd.isLoaded() && countClickInterstitial >= maxInterstitial) {
            showAdThen(context);
            countClickInterstitial = 1;
        } else if (context instanceof Activity) {
            ((Activity) context).finish();
        }
    }

    /**
     * Shows the ad with no follow-up step; it raises the counter without resetting it, so from 1
     * two editor calls bring it to 3 and the next Context call reaches 4 and shows.
     */
    public void showInterstitialEditor() {
        countClickInterstitial++;
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            mInterstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    mInterstitialAd.loadAd(new AdRequest.Builder().build());
                }
            });
            mInterstitialAd.show();
        }
    }

    /**
     * No counter gate here; the activity is started from the constructor's context, not the
     * caller's.
     */
    public void showInterstitial(Class<?> cls) {
        countClickInterstitial++;
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            showAdThen(cls);
            countClickInterstitial = 1;
        } else {
            mContext.startActivity(new Intent(mContext, cls));
        }
    }

    public void showInterstitial(Intent intent) {
        countClickInterstitial++;
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            showAdThen(intent);
            countClickInterstitial = 1;
        } else {
            mContext.startActivity(intent);
        }
    }

    public void selfInterstitial(Intent intent) {
        if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
            selfInvokerInter();
        }
    }

    private void selfInvokerInter() {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
            }
        });
        mInterstitialAd.show();
    }

    /**
     * The listener is set before show so the close callback belongs to this call; reloading there
     * is needed because an interstitial shows only once per load.
     */
    private void showAdThen(final Context context) {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                if (context instanceof Activity) {
                    ((Activity) context).finish();
                }
            }
        });
        mInterstitialAd.show();
    }

    private void showAdThen(final Class<?> cls) {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                mContext.startActivity(new Intent(mContext, cls));
            }
        });
        mInterstitialAd.show();
    }

    private void showAdThen(final Intent intent) {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                super.onAdClosed();
                mInterstitialAd.loadAd(new AdRequest.Builder().build());
                mContext.startActivity(intent);
            }
        });
        mInterstitialAd.show();
    }

}
