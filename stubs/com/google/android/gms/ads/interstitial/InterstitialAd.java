// Stand-in for the Google Mobile Ads SDK, which no registry here serves: lets the app's ad code run, no network.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/**
 * A full-screen ad: every load succeeds; show() reports shown, then dismissed, as a user closing it would. An ad
 * loaded over an hour before has expired: show() reports that it failed to show.
 */
public class InterstitialAd {
    private static final long EXPIRY_MILLIS = 60 * 60 * 1000;
    private final AdRequest adRequest;
    private final long loadedAt = SystemClock.elapsedRealtime();
    private FullScreenContentCallback callback = new FullScreenContentCallback();

    private InterstitialAd(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onAdLoaded(new InterstitialAd(adRequest)));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        boolean expired = SystemClock.elapsedRealtime() - loadedAt > EXPIRY_MILLIS;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (expired) {
                callback.onAdFailedToShowFullScreenContent(new AdError());
                return;
            }
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        });
    }

    /** The request it was loaded with; kept so that a test can see it. */
    public AdRequest getAdRequest() {
        return adRequest;
    }
}
