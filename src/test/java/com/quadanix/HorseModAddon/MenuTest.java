/*
 * Opens each screen that follows the start with add-on 2's extras and drives two menu items. The
 * first opens the consent form, whose personalized button must overwrite a stored non-personalized
 * true with false. The second must start an ACTION_VIEW intent for the privacy-policy URL held in
 * a string resource. Storing true before each pick makes a screen that changes nothing fail the
 * false check.
 */
package com.quadanix.HorseModAddon;

import static com.quadanix.HorseModAddon.Screens.app;
import static com.quadanix.HorseModAddon.Screens.storeNonPersonalized;
import static com.quadanix.HorseModAddon.Screens.storedNonPersonalized;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

/** Job 8: the menu of every screen after the start changes ad consent and opens the privacy policy. */
@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    @Test
    public void everyScreensMenuStoresTheNewConsentAndOpensThePolicy() {
        for (Class<? extends Activity> screenClass : List.of(MainActivity.class, PreviewActivity.class,
                DownloadActivity.class, ProgressAdActivity.class, LoadingActivity.class, PromoAdActivity.class)) {
            // PreviewActivity is covered here, though AdsTest's lists leave it out.
            Activity screen = Robolectric.buildActivity(screenClass, Screens.item(screenClass, 2)).setup().get();
            String name = screenClass.getSimpleName();
            storeNonPersonalized(true);
            shadowOf(screen).clickMenuItem(R.id.L1jnwxtr5f0bjrh);
            Screens.idle();
            // The positive button is the personalized option in ConsentForm.show.
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Screens.idle();
            assertEquals(name, false, storedNonPersonalized());

            shadowOf(screen).clickMenuItem(R.id.xx9koh4ibb2iqz);
            // No looper idle comes between the click and this read, so the policy intent must be
            // started directly by the item's handler.
            Intent policy = shadowOf(app()).getNextStartedActivity();
            assertEquals(name, Intent.ACTION_VIEW, policy.getAction());
            assertEquals(name, app().getString(R.string.tuqlijvaxv), policy.getDataString());
        }
    }
}
