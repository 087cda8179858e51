package com.quadanix.HorseModAddon;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

/** Test helpers: the add-ons' extras, the main looper, the screens' private ad field. */
final class Screens {
    private static final String PREFS = "yaqgbtkqjlez8solo";
    private static final String NON_PERSONALIZED = "Bj7yvqipr7a";
    private static final int[] NAMES = {R.string.jstmugkpaa7mpd, R.string.hncvx8ynv2yom, R.string.qznoiojnjo,
            R.string.jmcvilodf0, R.string.frpb18cznx9pkpj2f, R.string.i8tkfmxb1l};
    private static final int[] TITLES = {R.string.Ksb7ggecmhpni, R.string.bcsnewa7kq, R.string.Zlkugj8,
            R.string.ju4acuhvvebhs, R.string.L6jccy2, R.string.Vr13llidsb};

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** An intent for the screen with add-on number id's three extras. */
    static Intent item(Class<? extends Activity> screen, int id) {
        return new Intent(app(), screen)
                .putExtra("eecjcd3", app().getString(NAMES[id - 1]))
                .putExtra("K0cbufeokkh9wtu", app().getString(TITLES[id - 1]))
                .putExtra("Bd8zfylnt", String.valueOf(id));
    }

    /** Asserts that the next started activity is the screen, with add-on number id's extras. */
    static void assertOpened(Class<? extends Activity> screen, int id) {
        Intent started = shadowOf(app()).getNextStartedActivity();
        Intent expected = item(screen, id);
        assertEquals(screen.getName(), started.getComponent().getClassName());
        for (String key : new String[] {"eecjcd3", "K0cbufeokkh9wtu", "Bd8zfylnt"}) {
            assertEquals(key, expected.getStringExtra(key), started.getStringExtra(key));
        }
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, while a screen's progress thread counts. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 10000 && !done.getAsBoolean(); i++) {
            Thread.sleep(1);
            idle();
        }
        if (!done.getAsBoolean()) fail("timed out");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Presses a screen's counting button and waits until it reaches 100% and reveals its next button. */
    static void countToTheEnd(Activity screen, int countButton, int runningText, int doneText)
            throws InterruptedException {
        View next = screen.findViewById(R.id.dnn9cbwbq28);
        assertNotEquals(View.VISIBLE, next.getVisibility());
        screen.findViewById(countButton).performClick();
        assertEquals(app().getString(runningText), text(screen, R.id.oy6po2qkbwmo));
        waitFor(() -> next.getVisibility() == View.VISIBLE);
        assertEquals("100%", text(screen, R.id.c3tywbardxz9optaf));
        assertEquals(app().getString(doneText), text(screen, R.id.oy6po2qkbwmo));
    }

    /** Presses the button: the screen's loaded interstitial shows, then the next screen opens with the add-on. */
    static void goOn(Activity screen, int button, Class<? extends Activity> next, int id)
            throws ReflectiveOperationException {
        assertNotNull(interstitial(screen));
        screen.findViewById(button).performClick();
        idle();
        assertNull(interstitial(screen));
        assertOpened(next, id);
    }

    /** The screen's loaded interstitial, null once it was shown. */
    static Object interstitial(Activity activity) throws ReflectiveOperationException {
        Field field = activity.getClass().getDeclaredField("interstitialAd");
        field.setAccessible(true);
        return field.get(activity);
    }

    /** The stored ad-consent flag (true: non-personalized), null when none is stored. */
    static Boolean storedNonPersonalized() {
        SharedPreferences prefs = app().getSharedPreferences(PREFS, 0);
        return prefs.contains(NON_PERSONALIZED) ? prefs.getBoolean(NON_PERSONALIZED, false) : null;
    }

    static void storeNonPersonalized(Boolean value) {
        SharedPreferences.Editor editor = app().getSharedPreferences(PREFS, 0).edit();
        (value == null ? editor.remove(NON_PERSONALIZED) : editor.putBoolean(NON_PERSONALIZED, value)).commit();
    }

    private Screens() {
    }
}
