// Stand-in for the Google Mobile Ads SDK, which no registry here serves: lets the app's ad code run, no network.
package com.google.ads.mediation.admob;

/** Named only as the key of the request's network extras. */
public class AdMobAdapter {
}
