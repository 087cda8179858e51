// Stand-in for the Google Mobile Ads SDK, which no registry here serves: lets the app's ad code run, no network.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

/** A full-screen ad: every load succeeds; show() reports shown, then dismissed, as a user closing it would. */
public class InterstitialAd {
    private final AdRequest adRequest;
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
        new Handler(Looper.getMainLooper()).post(() -> {
            callback.onAdShowedFullScreenContent();
            callback.onAdDismissedFullScreenContent();
        });
    }

    /** The request it was loaded with; kept so that a test can see it. */
    public AdRequest getAdRequest() {
        return adRequest;
    }
}
