package com.nearme.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garberex.appcompat.bottomnavigation.COUINavigationView;
import com.nearme.note.activity.richedit.NoteViewRichEditActivity;
import com.nearme.note.main.MainActivity;
import com.oplus.note.R;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the program as the launcher does (the MAIN/LAUNCHER intent of the manifest), checks the
 * main screen and its two tabs, prints the texts on the screen and saves a PNG of it.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class AppStartTest {

    @Test
    public void launcherShowsMainScreenWithNoteAndTodoTabs() throws Exception {
        var app = RuntimeEnvironment.getApplication();
        // getApplication returns the application that Robolectric built from the manifest, so its
        // class must be MyApplication.
        assertTrue(app instanceof MyApplication);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no LAUNCHER activity in the manifest", launch);
        // The class comes from the intent rather than a constant, so the test follows whichever
        // activity the manifest marks as launcher.
        Class<? extends Activity> cls = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        try (var controller = Robolectric.buildActivity(cls, launch).setup()) {
            Activity activity = controller.get();
            // Lets work posted during setup run before the screen is inspected.
            ShadowLooper.idleMainLooper();
            assertTrue(activity instanceof MainActivity);
            // The application tracks live activities, and only the launched one should exist.
            assertEquals(1, MyApplication.getApplication().getActivities().size());

            COUINavigationView navigation = activity.findViewById(R.id.main_navigation);
            assertEquals(2, navigation.getMenu().size());
            assertEquals(activity.getString(R.string.navigation_note), navigation.getMenu().getItem(0).getTitle().toString());
            assertEquals(activity.getString(R.string.navigation_todo), navigation.getMenu().getItem(1).getTitle().toString());
            assertEquals(R.id.navigation_note, navigation.getSelectedItemId());

            // Selecting through the view and then idling lets the tab switch finish before the
            // screenshot.
            navigation.setSelectedItemId(R.id.navigation_todo);
            ShadowLooper.idleMainLooper();
            assertEquals(R.id.navigation_todo, navigation.getSelectedItemId());
            showScreen(activity, "main_todo_tab.png");

            navigation.setSelectedItemId(R.id.navigation_note);
            ShadowLooper.idleMainLooper();
            showScreen(activity, "main_activity.png");

            // The floating button opens the editor for a new note.
            activity.findViewById(R.id.floating_button).performClick();
            // Under Robolectric the click only records the intent, so the editor is built here
            // from that intent.
            Intent editorIntent = shadowOf(activity).getNextStartedActivity();
            try (var editor = Robolectric.buildActivity(NoteViewRichEditActivity.class, editorIntent).setup()) {
                ShadowLooper.idleMainLooper();
                showScreen(editor.get(), "note_editor.png");
            }
        }
    }

    /** Prints the visible texts and draws the window into a PNG under target/screenshots. */
    static void showScreen(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        List<String> texts = new ArrayList<>();
        collectTexts(root, texts);
        System.out.println("screen texts " + name + ": " + texts);
        // The Config qualifiers give the decor view a nonzero laid-out size, which createBitmap
        // needs.
        Bitmap bmp = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bmp));
        // The screenshot.dir system property overrides the output folder, and mkdirs creates it
        // when absent.
        File out = new File(System.getProperty("screenshot.dir", "target/screenshots"), name);
        out.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(out)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        }
        System.out.println("screenshot " + root.getWidth() + "x" + root.getHeight() + " -> " + out.getAbsolutePath());
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only TextViews with text are recorded, including subclasses such as buttons and edit
        // texts, in depth-first order.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
