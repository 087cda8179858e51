/*
 * Starts the app from the launch intent that the manifest resolves and checks the consent gate. On
 * the first start the consent form shows and the screen waits; a pick stores the app's flag and
 * opens MainActivity; a later start with consent known skips the form.
 * Screens.storeNonPersonalized(null) clears only the app's flag, while ConsentInformation keeps
 * the picked status in its own preferences file. The later start is expected to restore the app's
 * flag from that status.
 */
package com.quadanix.HorseModAddon;

import static com.quadanix.HorseModAddon.Screens.app;
import static com.quadanix.HorseModAddon.Screens.storeNonPersonalized;
import static com.quadanix.HorseModAddon.Screens.storedNonPersonalized;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 1: the start, from the launcher, through ad consent to the main list. */
@RunWith(RobolectricTestRunner.class)
public class ConsentCheckActivityTest {

    /** Starts the app as a phone does: the package manager's launch intent, resolved from the manifest. */
    static Activity launch() {
        Intent launch = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // Fails early if the manifest's launcher entry is not ConsentCheckActivity.
        assertEquals(ConsentCheckActivity.class.getName(), launch.getComponent().getClassName());
        return Robolectric.buildActivity(ConsentCheckActivity.class, launch).setup().get();
    }

    private static void assertOpenedMain(Activity start) {
        assertEquals(MainActivity.class.getName(),
                shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
        assertTrue(start.isFinishing());
    }

    @Test
    public void firstStartAsksThroughTheFormThenALaterStartGoesStraightToMain() {
        Activity start = launch();
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(form.isShowing());
        // The screen stays open while the form waits for a pick.
        assertFalse(start.isFinishing());

        form.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Screens.idle();
        assertEquals(true, storedNonPersonalized());
        assertOpenedMain(start);

        storeNonPersonalized(null);
        Activity later = launch();
        // The latest dialog is still the first one, so the later start showed no new form.
        assertSame(form, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(true, storedNonPersonalized());
        assertOpenedMain(later);
    }

    @Test
    public void aPersonalizedPickIsStoredAsFalseAndAgainOnTheNextStart() {
        launch();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        assertEquals(false, storedNonPersonalized());

        storeNonPersonalized(null);
        // With a status already stored, the start finishes at once and the personalized pick comes
        // back as false.
        assertTrue(launch().isFinishing());
        assertEquals(false, storedNonPersonalized());
    }
}
