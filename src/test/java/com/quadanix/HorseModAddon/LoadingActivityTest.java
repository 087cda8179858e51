/*
 * Opens LoadingActivity for add-on 1 and drives its rating dialog through rate(), which sets the
 * stars on the dialog's RatingBar and presses the positive button. Four stars start an ACTION_VIEW
 * market intent for the app's store page, while three stars show only a thanks toast. A second
 * open shows no new dialog. Once rated, the counting button must reach 100% and the next button
 * must show the interstitial and open PromoAdActivity.
 */
package com.quadanix.HorseModAddon;

import static com.quadanix.HorseModAddon.Screens.app;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Job 6: a one-time rating dialog, then load counts to 100% and start opens the promo screen. */
@RunWith(RobolectricTestRunner.class)
public class LoadingActivityTest {

    private static LoadingActivity open() {
        return Robolectric.buildActivity(LoadingActivity.class, Screens.item(LoadingActivity.class, 1)).setup().get();
    }

    /** Gives the rating on the dialog that is showing and presses its button. */
    private static AlertDialog rate(float stars) {
        // The cast is to the androidx AlertDialog, so a rating dialog built another way would
        // throw ClassCastException here.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((RatingBar) dialog.findViewById(R.id.xtktumweg)).setRating(stars);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Screens.idle();
        return dialog;
    }

    @Test
    public void rateOnceThenLoadAndStartOpenThePromoScreen() throws Exception {
        LoadingActivity screen = open();
        AlertDialog dialog = rate(4);
        Intent store = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.quadanix.HorseModAddon", store.getDataString());

        screen = open();
        // The latest dialog is still the rated one, so the second open asked for no rating.
        assertSame(dialog, ShadowDialog.getLatestDialog());

        // Counts on the second screen, since screen was reassigned above.
        Screens.countToTheEnd(screen, R.id.Phibokgqpoqb2, R.string.X9zjr1ejidx3iubgm, R.string.Yb2f9bw6);
        Screens.goOn(screen, R.id.dnn9cbwbq28, PromoAdActivity.class, 1);
    }

    @Test
    public void fewerThanFourStarsOnlyShowTheThanks() {
        open();
        rate(3);
        assertEquals(app().getString(R.string.swow8ayj), ShadowToast.getTextOfLatestToast());
        // Three stars start no store intent.
        assertNull(shadowOf(app()).getNextStartedActivity());
    }
}
