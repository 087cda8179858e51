/*
 * Opens ProgressAdActivity with add-on 6's extras and counts to 100% through
 * Screens.countToTheEnd, using the screen's own button and two status strings. The next button
 * must then show the loaded interstitial and open LoadingActivity with the same extras.
 */
package com.quadanix.HorseModAddon;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 5: start counts to 100%, continue shows the interstitial and opens the loading screen. */
@RunWith(RobolectricTestRunner.class)
public class ProgressAdActivityTest {

    @Test
    public void startCountsToTheEndThenContinueOpensTheLoadingScreen() throws Exception {
        ProgressAdActivity screen = Robolectric.buildActivity(ProgressAdActivity.class,
                Screens.item(ProgressAdActivity.class, 6)).setup().get();
        Screens.countToTheEnd(screen, R.id.Vttkvm7elwf, R.string.cakevyucvfw4j79jo, R.string.nrkm99744dqfd);
        Screens.goOn(screen, R.id.dnn9cbwbq28, LoadingActivity.class, 6);
    }
}
