/*
 * Runs as a JUnit test so Robolectric can host the real activity, with system properties as the
 * only input and standard output as the report. It first flattens the content view tree into a
 * list of leaf TextViews, which takes in the field, the box and the buttons, and prints each one.
 * It can also render the decor view to a PNG. Only when a press is asked for does it fill the
 * inputs, click the matching button, and then print the toast, result, finishing state and stored
 * preferences.
 */
package com.calmelix.coder;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The start command: opens SettingsActivity as the launcher does and prints the screen; then types
 * -Durl=..., sets the box from -Dbio=true|false, presses -Dpress=save|cancel and prints what
 * followed. -Dshot=FILE writes a PNG of the screen as it opened.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void run() throws Exception {
        SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        List<TextView> views = new ArrayList<>();
        // The list follows the view tree depth first, so the lines print in layout order.
        collect(activity.findViewById(android.R.id.content), views);
        System.out.println("title: " + activity.getTitle());
        for (TextView view : views) {
            String line = view.getClass().getSimpleName() + ": " + view.getText();
            if (view.getHint() != null) line += " (hint: " + view.getHint() + ")";
            if (view instanceof CheckBox box) {
                line += " [checked=" + box.isChecked() + ", enabled=" + box.isEnabled() + "]";
            }
            System.out.println(line);
        }
        String shot = System.getProperty("shot");
        if (shot != null) {
            View root = activity.getWindow().getDecorView();
            // The bitmap takes the decor view's size after the layout pass done by setup.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(shot)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        String press = System.getProperty("press");
        if (press == null) return;
        // Any value other than "save" picks Cancel's label.
        String label = activity.getString(press.equals("save") ? R.string.save : R.string.cancel);
        // All inputs are set in this pass before any click in the next one, so the field and box
        // hold their new values whatever their order in the list.
        for (TextView view : views) {
            if (view instanceof EditText && System.getProperty("url") != null) {
                view.setText(System.getProperty("url"));
            } else if (view instanceof CheckBox box && System.getProperty("bio") != null) {
                // parseBoolean gives true only for "true" in any letter case, and any other value
                // unchecks the box.
                box.setChecked(Boolean.parseBoolean(System.getProperty("bio")));
            }
        }
        for (TextView view : views) {
            // Buttons are matched by their visible label, and an EditText is skipped so a typed
            // URL equal to the label is never clicked.
            if (!(view instanceof EditText) && view.getText().toString().equals(label)) view.performClick();
        }
        System.out.println("pressed: " + label);
        System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        // Printed as the raw int, which is -1 for RESULT_OK and 0 for RESULT_CANCELED.
        System.out.println("result: " + shadowOf(activity).getResultCode());
        System.out.println("finished: " + activity.isFinishing());
        // Mode 0 is MODE_PRIVATE, and the printed map is {} when nothing was saved.
        System.out.println("coder_prefs: " + activity.getSharedPreferences("coder_prefs", 0).getAll());
    }

    /**
     * Recurses through groups and keeps only TextView leaves, so other leaf views such as images
     * are dropped.
     */
    private static void collect(View view, List<TextView> views) {
        if (view instanceof ViewGroup group) {
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), views);
        } else if (view instanceof TextView text) {
            views.add(text);
        }
    }
}
