// Stand-in for the Google Mobile Ads SDK, which no registry here serves: lets the app's ad code run, no network.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }
}
