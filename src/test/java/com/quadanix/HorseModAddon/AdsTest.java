/*
 * Runs each ad-showing screen under Robolectric and checks three things: banner and interstitial
 * requests carry the stored non-personalized flag as an npa network extra; leaving a screen shows
 * its loaded interstitial before it finishes; and a consent change picked from the menu reaches
 * the requests made after the screen resumes. Screens.storeNonPersonalized writes the flag the
 * screens read, and Screens.interstitial reads each screen's private interstitialAd field by
 * reflection. The tests run the main looper themselves, so they decide when posted ad callbacks
 * happen.
 */
package com.quadanix.HorseModAddon;

import static com.quadanix.HorseModAddon.Screens.interstitial;
import static com.quadanix.HorseModAddon.Screens.storeNonPersonalized;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** Job 9: the banner and interstitial of every ad screen, the stored consent in their requests, and leaving. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * The screens whose leaving goes through an interstitial. MainActivity is not in this list,
     * though the request test covers it.
     */
    private static final List<Class<? extends Activity>> LEAVING_THROUGH_AN_AD = List.of(
            DownloadActivity.class, ProgressAdActivity.class, LoadingActivity.class, PromoAdActivity.class);

    private static Activity open(Class<? extends Activity> screenClass) {
        // setup() takes the screen through create, start, postCreate, resume and visible, so its
        // banner and interstitial can be read as soon as it returns. The 3 selects the third
        // add-on's extras from Screens.item.
        return Robolectric.buildActivity(screenClass, Screens.item(screenClass, 3)).setup().get();
    }

    private static String npa(AdRequest request) {
        Bundle extras = request.getNetworkExtrasBundle();
        // A request built without network extras gives null, which the tests treat the same as no
        // npa key.
        return extras == null ? null : extras.getString("npa");
    }

    @Test
    public void requestsCarryNpaOnlyWhenNonPersonalizedIsStored() throws Exception {
        // true stores non-personalized and null removes the key. A stored false is not among the
        // cases here.
        for (Boolean stored : new Boolean[] {true, null}) {
            storeNonPersonalized(stored);
            // Example: a stored true expects "1", and a stored null expects no npa at all.
            String expected = stored == null ? null : "1";
            for (Class<? extends Activity> screenClass : List.of(MainActivity.class, DownloadActivity.class,
                    ProgressAdActivity.class, LoadingActivity.class, PromoAdActivity.class)) {
                Activity screen = open(screenClass);
                String name = screenClass.getSimpleName();
                AdView banner = screen.findViewById(R.id.bannerAdView);
                assertEquals(name, View.VISIBLE, banner.getVisibility());
                assertEquals(name, expected, npa(banner.getAdRequest()));
                // getAdRequest is called on the field's value, so each screen must hold a loaded
                // interstitial right after setup.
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
            // The screen is not finishing yet, because it waits for the interstitial, but the
            // banner is already hidden.
            assertFalse(name, screen.isFinishing());
            assertEquals(name, View.GONE, screen.findViewById(R.id.bannerAdView).getVisibility());

            // Running the posted tasks lets the interstitial show. After that the field is
            // expected to be cleared and the screen to finish.
            Screens.idle();
            assertNull(name, interstitial(screen));
            assertTrue(name, screen.isFinishing());
            // getNextStartedActivity gives null when nothing was started, so leaving must not open
            // another screen.
            assertNull(name, shadowOf(Screens.app()).getNextStartedActivity());
        }
    }

    @Test
    public void anExpiredInterstitialFailsToShowAndTheScreenStillFinishes() throws Exception {
        for (Class<? extends Activity> screenClass : LEAVING_THROUGH_AN_AD) {
            Activity screen = open(screenClass);
            String name = screenClass.getSimpleName();
            // Moves the main looper's clock 61 minutes on, running whatever falls due, so the
            // loaded interstitial is past the hour the test name treats as expired when leaving
            // starts.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
            screen.finishAfterTransition();
            // A few steps: the failure must not show the same ad again, which would fail again, on and on.
            for (int step = 0; step < 20 && !screen.isFinishing(); step++) {
                // Screens.idle would keep running newly posted tasks without end. Running one task
                // per step lets the 20-step cap stop a retry loop and report it through the
                // assertion below.
                shadowOf(Looper.getMainLooper()).runOneTask();
            }
            assertTrue(name, screen.isFinishing());
        }
    }

    @Test
    public void aNonPersonalizedPickFromTheMenuReachesTheScreensNextRequests() throws Exception {
        // Each screen's button that shows the interstitial and goes on; coming back loads new ads.
        Map<Class<? extends Activity>, Integer> goOn = Map.of(MainActivity.class, R.id.cuh5mvbnvqri3uo3,
                DownloadActivity.class, R.id.dnn9cbwbq28, ProgressAdActivity.class, R.id.dnn9cbwbq28,
                LoadingActivity.class, R.id.dnn9cbwbq28, PromoAdActivity.class, R.id.Kpxnn4qag6bskg);
        for (Map.Entry<Class<? extends Activity>, Integer> entry : goOn.entrySet()) {
            // Cleared at the start of each pass, so every screen begins with no stored consent and
            // no npa in its first requests.
            storeNonPersonalized(null);
            ActivityController<? extends Activity> controller =
                    Robolectric.buildActivity(entry.getKey(), Screens.item(entry.getKey(), 4)).setup();
            Activity screen = controller.get();
            String name = entry.getKey().getSimpleName();
            // Opens the consent form from the screen's menu. In ConsentForm.show the negative
            // button is the non-personalized option.
            shadowOf(screen).clickMenuItem(R.id.L1jnwxtr5f0bjrh);
            Screens.idle();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
            Screens.idle();
            screen.findViewById(entry.getValue()).performClick();
            Screens.idle();
            // Pausing and resuming stands for coming back from the next screen. The ads loaded on
            // resume must carry npa "1".
            controller.pause().resume();
            Screens.idle();
            assertEquals(name, "1", npa(((AdView) screen.findViewById(R.id.bannerAdView)).getAdRequest()));
            assertEquals(name, "1", npa(((InterstitialAd) interstitial(screen)).getAdRequest()));
        }
    }
}
