/*
 * Drives SettingsActivity under Robolectric by reaching its widgets through fixed child positions
 * of the one LinearLayout under the content view. The tests check the shown texts, what Save and
 * Cancel store in "coder_prefs" and report as the activity result, and how window insets change
 * padding. The helpers build on each other: open builds a set-up activity, screen finds its form,
 * and saveAs types a URL, sets the lock box and clicks Save. Each test relies on Robolectric
 * giving it a fresh application, so the preferences start empty.
 */
package com.calmelix.coder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Insets;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsActivityTest {

    /**
     * Same file and key names the activity is expected to use, so reading them here shows exactly
     * what Save wrote.
     */
    private final SharedPreferences prefs = RuntimeEnvironment.getApplication()
            .getSharedPreferences("coder_prefs", Context.MODE_PRIVATE);

    /**
     * The content view's first child is taken to be the whole settings form; every index helper
     * below depends on that.
     */
    private static LinearLayout screen(Activity activity) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (LinearLayout) content.getChildAt(0);
    }

    private static String text(ViewGroup parent, int index) {
        return ((TextView) parent.getChildAt(index)).getText().toString();
    }

    /**
     * Form positions are 0 label, 1 URL field, 2 hint, 3 lock box, 4 hint, 5 button row and 6
     * version line, as the first test asserts.
     */
    private static EditText url(LinearLayout screen) {
        return (EditText) screen.getChildAt(1);
    }

    private static CheckBox box(LinearLayout screen) {
        return (CheckBox) screen.getChildAt(3);
    }

    /** Presses Cancel (0) or Save (1). */
    private static void press(LinearLayout screen, int button) {
        ((ViewGroup) screen.getChildAt(5)).getChildAt(button).performClick();
    }

    /**
     * setup runs create, start and resume, so the views exist and any stored values are already
     * loaded.
     */
    private static SettingsActivity open() {
        return Robolectric.buildActivity(SettingsActivity.class).setup().get();
    }

    /**
     * Returns the activity so callers can check its result code, finishing state and toast.
     */
    private SettingsActivity saveAs(String input, boolean lock) {
        SettingsActivity activity = open();
        url(screen(activity)).setText(input);
        box(screen(activity)).setChecked(lock);
        press(screen(activity), 1);
        return activity;
    }

    @Test
    public void opensWithResourceTextsDefaultUrlAndVersion() {
        SettingsActivity activity = open();
        LinearLayout screen = screen(activity);
        assertEquals(activity.getString(R.string.server_url_label), text(screen, 0));
        // With no stored value, the field shows this default instead of staying empty.
        assertEquals("https://server.example", text(screen, 1));
        assertEquals(activity.getString(R.string.server_url_hint), text(screen, 2));
        assertEquals(activity.getString(R.string.biometric_label), text(screen, 3));
        assertTrue(box(screen).isEnabled());
        assertFalse(box(screen).isChecked());
        assertEquals(activity.getString(R.string.biometric_hint), text(screen, 4));
        ViewGroup buttons = (ViewGroup) screen.getChildAt(5);
        assertEquals(activity.getString(R.string.cancel), text(buttons, 0));
        assertEquals(activity.getString(R.string.save), text(buttons, 1));
        assertEquals("版本 1.0 (1)", text(screen, 6));
        assertEquals("服务器设置", activity.getTitle().toString());
    }

    @Test
    public void saveNormalizesStoresAndReopensWithStoredValues() {
        SettingsActivity activity = saveAs("  myhost:8080/// ", true);
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertEquals("http://myhost:8080", prefs.getString("server_url", null));
        assertTrue(prefs.getBoolean("biometric_lock", false));

        // A second activity reads back what the first one saved, so the stored values fill the
        // form instead of the defaults.
        LinearLayout reopened = screen(open());
        assertEquals("http://myhost:8080", text(reopened, 1));
        assertTrue(box(reopened).isChecked());

        // An existing https or http scheme is kept as is, and only the trailing slash is removed.
        saveAs("https://coder.example/", false);
        assertEquals("https://coder.example", prefs.getString("server_url", null));
        saveAs("http://coder.example", false);
        assertEquals("http://coder.example", prefs.getString("server_url", null));
    }

    @Test
    public void blankUrlShowsToastAndStoresNothing() {
        // Whitespace alone counts as blank, so Save must refuse before writing anything, leave the
        // result unset and keep the screen open.
        SettingsActivity activity = saveAs("   ", true);
        assertEquals(activity.getString(R.string.url_empty), ShadowToast.getTextOfLatestToast());
        assertTrue(prefs.getAll().isEmpty());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertNull(shadowOf(activity).getResultIntent());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancelReportsCanceledAndStoresNothing() {
        SettingsActivity activity = open();
        url(screen(activity)).setText("other.example");
        // The typed text is discarded, the result is canceled and the activity closes.
        press(screen(activity), 0);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
        assertTrue(prefs.getAll().isEmpty());
    }

    @Test
    public void storedLockIsShownAndWrittenBack() {
        // commit writes synchronously, so the activity sees the value when it loads.
        prefs.edit().putBoolean("biometric_lock", true).commit();
        SettingsActivity activity = open();
        assertTrue(box(screen(activity)).isChecked());
        // Saving without touching the box must keep true rather than reset the flag to the default
        // false.
        press(screen(activity), 1);
        assertTrue(prefs.getBoolean("biometric_lock", false));
    }

    @Test
    public void insetsAddSystemBarsToBasePadding() {
        LinearLayout screen = screen(open());
        // The base padding of 50 on each side stays and the system bar insets are added on top:
        // top 50+80=130 and bottom 50+40=90, while left and right stay 50 because those insets are
        // 0.
        screen.dispatchApplyWindowInsets(new WindowInsets.Builder()
                .setInsets(WindowInsets.Type.systemBars(), Insets.of(0, 80, 0, 40)).build());
        assertEquals(130, screen.getPaddingTop());
        assertEquals(90, screen.getPaddingBottom());
        assertEquals(50, screen.getPaddingLeft());
        assertEquals(50, screen.getPaddingRight());
    }
}
