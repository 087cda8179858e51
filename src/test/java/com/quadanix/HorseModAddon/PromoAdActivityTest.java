/*
 * Opens PromoAdActivity with add-on 5's extras and presses each of its three buttons. One shows
 * the loaded interstitial, then opens MainActivity. One looks for an app whose package name comes
 * from a string resource: while the app is not installed it only shows a dialog, and once the
 * shadow package manager has a launcher activity for it, it starts that activity with
 * FLAG_ACTIVITY_NEW_TASK. One opens the consent form, whose non-personalized pick must be stored
 * as true.
 */
package com.quadanix.HorseModAddon;

import static com.quadanix.HorseModAddon.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;

/** Job 7: go back to the list, open the game or say it is missing, change ad consent. */
@RunWith(RobolectricTestRunner.class)
public class PromoAdActivityTest {

    private static PromoAdActivity open() {
        return Robolectric.buildActivity(PromoAdActivity.class, Screens.item(PromoAdActivity.class, 5)).setup().get();
    }

    @Test
    public void goShowsTheInterstitialThenOpensTheList() throws Exception {
        PromoAdActivity screen = open();
        screen.findViewById(R.id.Kpxnn4qag6bskg).performClick();
        Screens.idle();
        // The field is cleared once the interstitial has been shown.
        assertNull(Screens.interstitial(screen));
        assertEquals(MainActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void theGameButtonSaysTheGameIsMissingThenOpensItOnceInstalled() {
        PromoAdActivity screen = open();
        screen.findViewById(R.id.Pzaxmk8ot).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // Nothing is started while the game is not installed.
        assertNull(shadowOf(app()).getNextStartedActivity());

        // A made-up activity in the game's package. Registering it with the MAIN and LAUNCHER
        // filter below gives the shadow package manager a launcher entry for that package.
        ComponentName game = new ComponentName(app().getString(R.string.y6kz5spgo), "GameActivity");
        ShadowPackageManager packages = shadowOf(app().getPackageManager());
        packages.addActivityIfNotPresent(game);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        packages.addIntentFilterForActivity(game, launcher);

        screen.findViewById(R.id.Pzaxmk8ot).performClick();
        Intent started = shadowOf(app()).getNextStartedActivity();
        assertEquals(game, started.getComponent());
        // Checks only this bit, so other flags the screen adds do not fail the test.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void theConsentButtonOpensTheForm() {
        open().findViewById(R.id.ml6mgxmaf).performClick();
        Screens.idle();
        // In ConsentForm.show the negative button is the non-personalized option, so true is
        // expected.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertEquals(true, Screens.storedNonPersonalized());
    }
}
