/*
 * Runs DownloadActivity through its counting button with Screens.countToTheEnd, then checks what
 * it left in the app's files directory. For add-on 2 that is a byte-for-byte copy of the asset
 * packages/2 plus a string-resource suffix, under a name taken from another string resource. For
 * the number 7 the directory is empty. The play button must then show the loaded interstitial and
 * open ProgressAdActivity with the same extras.
 */
package com.quadanix.HorseModAddon;

import static com.quadanix.HorseModAddon.Screens.app;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;

/** Job 4: the download counts to 100%, copies the add-on's package file, and play goes on to the progress screen. */
@RunWith(RobolectricTestRunner.class)
public class DownloadActivityTest {

    private static DownloadActivity download(Intent intent) throws InterruptedException {
        DownloadActivity screen = Robolectric.buildActivity(DownloadActivity.class, intent).setup().get();
        Screens.countToTheEnd(screen, R.id.yxscxskwbf8um4j, R.string.Dkr95rfh74u, R.string.cllhm29ywy);
        return screen;
    }

    @Test
    public void downloadCopiesThePackageThenPlayOpensTheProgressScreen() throws Exception {
        DownloadActivity screen = download(Screens.item(DownloadActivity.class, 2));
        File file = new File(app().getFilesDir(), app().getString(R.string.hncvx8ynv2yom));
        // The asset name joins the number "2" with a string resource, so the copied file must
        // match the package of the add-on's number.
        try (InputStream asset = app().getAssets().open("packages/2" + app().getString(R.string.Ehgs6fapf6wppmp))) {
            assertArrayEquals(asset.readAllBytes(), Files.readAllBytes(file.toPath()));
        }
        Screens.goOn(screen, R.id.dnn9cbwbq28, ProgressAdActivity.class, 2);
    }

    @Test
    public void anAddOnWithoutAPackageFileLeavesNoFileAndStillFinishes() throws Exception {
        // Screens.item sets the number extra to "1". putExtra replaces it with "7" and leaves
        // add-on 1's other two extras as they are.
        download(Screens.item(DownloadActivity.class, 1).putExtra("Bd8zfylnt", "7"));
        // list() counts every entry in the files directory, so any file left behind fails this
        // check.
        assertEquals(0, app().getFilesDir().list().length);
    }
}
