/*
 * Opens PreviewActivity for add-on 4. Its reveal button must hide itself and show the hidden
 * continue button, and continue must start DownloadActivity with add-on 4's extras.
 */
package com.quadanix.HorseModAddon;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 3: the preview reveals its continue button, which opens the download screen with the same add-on. */
@RunWith(RobolectricTestRunner.class)
public class PreviewActivityTest {

    @Test
    public void revealThenContinueOpensTheDownloadScreen() {
        PreviewActivity preview =
                Robolectric.buildActivity(PreviewActivity.class, Screens.item(PreviewActivity.class, 4)).setup().get();
        View reveal = preview.findViewById(R.id.njyhtnju);
        View next = preview.findViewById(R.id.Vh7dhd7qe04w0ewo);
        assertEquals(View.GONE, next.getVisibility());

        reveal.performClick();
        assertEquals(View.GONE, reveal.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());

        next.performClick();
        Screens.assertOpened(DownloadActivity.class, 4);
        // Pressing continue also makes the reveal button visible again.
        assertEquals(View.VISIBLE, reveal.getVisibility());
    }
}
