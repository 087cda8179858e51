package com.quadanix.HorseModAddon;

import static com.quadanix.HorseModAddon.Screens.interstitial;
import static com.quadanix.HorseModAddon.Screens.storeNonPersonalized;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** Job 9: the banner and interstitial of every ad screen, the stored consent in their requests, and leaving. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    private static final List<Class<? extends Activity>> LEAVING_THROUGH_AN_AD = List.of(
            DownloadActivity.class, ProgressAdActivity.class, LoadingActivity.class, PromoAdActivity.class);

    private static Activity open(Class<? extends Activity> screenClass) {
        return Robolectric.buildActivity(screenClass, Screens.item(screenClass, 3)).setup().get();
    }

    private static String npa(AdRequest request) {
        Bundle extras = request.getNetworkExtrasBundle();
        return extras == null ? null : extras.getString("npa");
    }

    @Test
    public void requestsCarryNpaOnlyWhenNonPersonalizedIsStored() throws Exception {
        for (Boolean stored : new Boolean[] {true, null}) {
            storeNonPersonalized(stored);
            String expected = stored == null ? null : "1";
            for (Class<? extends Activity> screenClass : List.of(MainActivity.class, DownloadActivity.class,
                    ProgressAdActivity.class, LoadingActivity.class, PromoAdActivity.class)) {
                Activity screen = open(screenClass);
                String name = screenClass.getSimpleName();
                AdView banner = screen.findViewById(R.id.bannerAdView);
                assertEquals(name, View.VISIBLE, banner.getVisibility());
                assertEquals(name, expected, npa(banner.getAdRequest()));
                assertEquals(name, expected, npa(((InterstitialAd) interstitial(screen)).getAdRequest()));
            }
        }
    }

    @Test
    public void backShowsTheLoadedInterstitialThenTheScreenFinishes() throws Exception {
        for (Class<? extends Activity> screenClass : LEAVING_THROUGH_AN_AD) {
            Activity screen = open(screenClass);
            String name = screenClass.getSimpleName();
            // What a phone's back press calls; Robolectric's own onBackPressed marks the screen finishing directly.
            screen.finishAfterTransition();
            assertFalse(name, screen.isFinishing());
            assertEquals(name, View.GONE, screen.findViewById(R.id.bannerAdView).getVisibility());

            Screens.idle();
            assertNull(name, interstitial(screen));
            assertTrue(name, screen.isFinishing());
            assertNull(name, shadowOf(Screens.app()).getNextStartedActivity());
        }
    }
}
