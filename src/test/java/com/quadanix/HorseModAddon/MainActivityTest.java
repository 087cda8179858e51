/*
 * Builds MainActivity by hand up to postCreate, so that resume() sees both sides of resuming: the
 * loading view showing and the list hidden before the looper runs, then the two swapped after it
 * runs. Each test presses a card or button, pauses, and resumes to press another, which requires a
 * new interstitial to be loaded on resume. An interstitial left for 61 minutes must still let the
 * add-on open.
 */
package com.quadanix.HorseModAddon;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Job 2: the list of six add-ons behind a loading view, each opening its preview after an interstitial. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /** Resumes the list: the loading view shows until the interstitial has settled. */
    private static MainActivity resume(ActivityController<MainActivity> controller) throws Exception {
        MainActivity main = controller.resume().get();
        assertEquals(View.VISIBLE, main.findViewById(R.id.Vmsxsnxstua).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.uazh2x9zf3).getVisibility());
        Screens.idle();
        assertEquals(View.GONE, main.findViewById(R.id.Vmsxsnxstua).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.uazh2x9zf3).getVisibility());
        return main;
    }

    @Test
    public void cardsAndButtonsOpenTheirAddOnAfterTheInterstitial() throws Exception {
        // Stops short of resume, so the helper checks the views as onResume leaves them, before
        // posted tasks run.
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null);
        // The pressed buttons must pass on add-ons 3 and 5 respectively.
        Screens.goOn(resume(controller), R.id.cuh5mvbnvqri3uo3, PreviewActivity.class, 3);

        // goOn has just checked that the interstitial field is null. The next goOn needs a new ad
        // loaded by this pause and resume.
        controller.pause();
        Screens.goOn(resume(controller), R.id.kdkqukcamhm, PreviewActivity.class, 5);
    }

    @Test
    public void anExpiredInterstitialStillOpensTheAddOnAndTheListLoadsAFreshOne() throws Exception {
        ActivityController<MainActivity> controller =
                Robolectric.buildActivity(MainActivity.class).create().start().postCreate(null);
        MainActivity main = resume(controller);
        // Moves the clock 61 minutes on, which the test name treats as expiring the loaded
        // interstitial.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(61));
        main.findViewById(R.id.cuh5mvbnvqri3uo3).performClick();
        Screens.idle();
        // Uses assertOpened rather than goOn, because goOn would also require the interstitial
        // field to be null after the press.
        Screens.assertOpened(PreviewActivity.class, 3);

        controller.pause();
        Screens.goOn(resume(controller), R.id.kdkqukcamhm, PreviewActivity.class, 5);
    }
}
