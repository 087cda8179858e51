// Stand-in for the Google Mobile Ads SDK, which no registry here serves: lets the app's ad code run, no network.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A banner: once an ad has loaded it shows as a plain strip with the word "Ad". */
public class AdView extends TextView {
    private AdListener adListener = new AdListener();
    private AdRequest adRequest;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest adRequest) {
        this.adRequest = adRequest;
        post(() -> {
            setText("Ad");
            adListener.onAdLoaded();
        });
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    /** The request of the last load; kept so that a test can see it. */
    public AdRequest getAdRequest() {
        return adRequest;
    }
}
