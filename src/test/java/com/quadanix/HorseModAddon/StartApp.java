package com.quadanix.HorseModAddon;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Not a test: the README's start command (mvn -q test -Dtest=StartApp). Starts the app as a phone does, from the
 * launch intent that the package manager resolves from the manifest, and prints what its first screen offers.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() {
        Activity first = ConsentCheckActivityTest.launch();
        System.out.println("Started " + first.getClass().getName());
        AlertDialog form = ShadowAlertDialog.getLatestAlertDialog();
        ShadowAlertDialog shown = Shadows.shadowOf(form);
        System.out.println(shown.getTitle() + ": " + shown.getMessage());
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE}) {
            System.out.println("  [" + form.getButton(button).getText() + "]");
        }
    }
}
