/*
 * Tests the first-start privacy statement through the real main screen. launchMain shows the
 * statement dialog, and the helpers search the dialog's view tree to press its buttons and links
 * by their visible text. Agreeing stores consent through PrivacyPolicyHelper and sets the shared
 * view model's permission flag. Disagreeing opens a confirm dialog: its back key returns to the
 * statement and its positive button finishes the activity. ShadowDialog keeps the latest dialog
 * across launches, so it must be reset before a second launch is checked.
 */
package com.nearme.note.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.nearme.note.TestMain.launchMain;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garberex.appcompat.statement.COUIUserStatementDialog;
import com.garberex.appcompat.toolbar.COUIToolbar;
import androidx.lifecycle.ViewModelProvider;

import com.nearme.note.main.ActivitySharedViewModel;
import com.nearme.note.main.MainActivity;
import com.nearme.note.setting.privacypolicy.NoteUserAgreementActivity;
import com.nearme.note.setting.privacypolicy.PrivacyPolicyActivity;
import com.oplus.note.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * The first start shows the privacy statement over the main screen: agreeing lets the user
 * in for good, turning it down asks once more and then closes the app.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp-xhdpi")
public class PrivacyStatementTest {

    @Test
    public void firstStartShowsStatementAndAgreeingLetsTheUserIn() {
        Context app = RuntimeEnvironment.getApplication();
        try (ActivityController<MainActivity> controller = launchMain()) {
            Dialog statement = ShadowDialog.getLatestDialog();
            assertTrue(statement instanceof COUIUserStatementDialog);
            assertTrue(statement.isShowing());
            String texts = texts(statement.getWindow().getDecorView());
            // Passing the collected texts as the message prints everything in the dialog when
            // either link label is missing.
            assertTrue(texts, texts.contains(app.getString(R.string.privacy_user_agreement))
                    && texts.contains(app.getString(R.string.privacy_policy)));

            // find only matches views that are shown, so a hidden view with the same label is
            // never clicked.
            find(statement.getWindow().getDecorView(), app.getString(R.string.privacy_agree)).performClick();
            ShadowLooper.idleMainLooper();
            assertFalse(statement.isShowing());
            assertTrue(PrivacyPolicyHelper.isAgreeUserNotice(app));
            assertFalse(controller.get().isFinishing());
            // The main screen is told that the user agreed, and goes on to its permission checks.
            assertEquals(Boolean.TRUE, new ViewModelProvider(controller.get()).get(ActivitySharedViewModel.class)
                    .getCheckPermission().getValue());
        }
        // Without the reset, getLatestDialog would still return the statement from the first
        // launch, which is no longer showing, and the check below could not tell a new dialog from
        // the old one.
        ShadowDialog.reset();
        try (ActivityController<MainActivity> controller = launchMain()) {
            Dialog latest = ShadowDialog.getLatestDialog();
            // This passes both when the second launch creates no dialog and when it creates one
            // that is not shown.
            assertTrue("asked again after agreeing", latest == null || !latest.isShowing());
        }
    }

    @Test
    public void disagreeAsksOnceMoreAndExitClosesTheApp() {
        Context app = RuntimeEnvironment.getApplication();
        try (ActivityController<MainActivity> controller = launchMain()) {
            Dialog statement = ShadowDialog.getLatestDialog();
            String disagree = app.getString(R.string.privacy_disagree);
            find(statement.getWindow().getDecorView(), disagree).performClick();
            ShadowLooper.idleMainLooper();
            // The cast expects the newest dialog after the click to be a platform AlertDialog.
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(confirm.isShowing());
            assertFalse(statement.isShowing());

            // Back on the question returns to the statement.
            confirm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            confirm.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            ShadowLooper.idleMainLooper();
            assertFalse(confirm.isShowing());
            assertTrue(statement.isShowing());

            // Disagreeing the second time shows a new confirm dialog, so it is fetched again
            // rather than reused.
            find(statement.getWindow().getDecorView(), disagree).performClick();
            ShadowLooper.idleMainLooper();
            confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            // The positive button is the exit choice: it finishes the main activity and leaves
            // consent unset.
            confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            assertTrue(controller.get().isFinishing());
            assertFalse(PrivacyPolicyHelper.isAgreeUserNotice(app));
        }
    }

    @Test
    public void statementLinksOpenThePolicyPages() {
        Context app = RuntimeEnvironment.getApplication();
        try (ActivityController<MainActivity> controller = launchMain()) {
            View decor = ShadowDialog.getLatestDialog().getWindow().getDecorView();
            String policy = app.getString(R.string.privacy_policy);
            // Each clickLink call takes the next started activity off the queue. That is why the
            // links are checked one at a time, and why the policy link is clicked again below to
            // get a fresh intent.
            assertEquals(PrivacyPolicyActivity.class.getName(), clickLink(decor, policy).getComponent().getClassName());
            Intent agreement = clickLink(decor, app.getString(R.string.privacy_user_agreement));
            assertEquals(NoteUserAgreementActivity.class.getName(), agreement.getComponent().getClassName());

            Intent page = clickLink(decor, policy);
            try (ActivityController<PrivacyPolicyActivity> opened =
                         Robolectric.buildActivity(PrivacyPolicyActivity.class, page).setup()) {
                View content = opened.get().getWindow().getDecorView();
                assertEquals(policy, ((COUIToolbar) opened.get().findViewById(R.id.toolbar)).getTitle().toString());
                assertTrue(texts(content).contains(app.getString(R.string.privacy_policy_text)));
            }
        }
    }

    /** Taps the link named [name] in the statement and returns the page it starts. */
    private static Intent clickLink(View view, String name) {
        // A span matches only when the text it covers equals name exactly, for instance a span
        // over the policy label inside a longer sentence. Clicking runs the span's onClick, and
        // the started intent is read from the application shadow.
        if (view instanceof TextView && ((TextView) view).getText() instanceof Spanned) {
            TextView textView = (TextView) view;
            Spanned text = (Spanned) textView.getText();
            for (ClickableSpan span : text.getSpans(0, text.length(), ClickableSpan.class)) {
                int start = text.getSpanStart(span);
                if (name.contentEquals(text.subSequence(start, text.getSpanEnd(span)))) {
                    span.onClick(textView);
                    // getNextStartedActivity removes the intent from the queue, and gives null
                    // when the span started nothing.
                    return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                }
            }
        }
        // The search is depth-first in child order: the first match wins, and null means no link
        // with that text exists anywhere below.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Intent found = clickLink(group.getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Returns the first shown TextView, depth-first, whose whole text equals the given text.
     * Partial matches and hidden views are skipped, and null comes back when nothing matches.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText()) && view.isShown()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Joins the text of every TextView, one per line, in depth-first order; buttons are TextViews,
     * so their labels are included. The result serves contains checks, not exact ones.
     */
    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                out.append(texts(group.getChildAt(i)));
            }
        }
        return out.toString();
    }
}
