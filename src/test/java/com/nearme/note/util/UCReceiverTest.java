/*
 * Sends the account logout broadcast with the clean-data extra and checks that the synced notes
 * and the stored account are wiped. Consent is given first, an account is stored, and a note in
 * the synced state with a global id is inserted. After the looper is idled, the test polls until
 * the note table is empty and the uid reads "0", because the clearing finishes after the receiver
 * returns. It then checks that the username reads "default".
 */
package com.nearme.note.util;

import static com.nearme.note.TestWait.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;

import com.nearme.note.db.AppDatabase;
import com.nearme.note.model.RichNoteRepository;
import com.nearme.note.model.RichNoteWithAttachments;
import com.nearme.note.setting.Setting;
import com.oplus.note.repo.note.entity.RichNote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The account app's log-out broadcast clears the synced notes and the signed-in account. */
@RunWith(RobolectricTestRunner.class)
public class UCReceiverTest {

    @Test
    public void logoutBroadcastWithCleanDataClearsNotesAndAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PrivacyPolicyHelper.agreeAll(app);
        Setting.getInstance().setUsername("alice");
        Setting.getInstance().setUid("42");
        RichNote synced = new RichNote();
        synced.setGlobalId("g-2");
        // A global id together with STATE_UNCHANGE makes this a note that was already synced,
        // which the logout is expected to remove.
        synced.setState(RichNote.STATE_UNCHANGE);
        RichNoteRepository.insert(new RichNoteWithAttachments(synced, null));

        app.sendBroadcast(new Intent("com.heytap.usercenter.account_logout")
                .setPackage(app.getPackageName())
                .putExtra(UCReceiver.EXTRA_KEY_CLEAN_DATA, true));
        ShadowLooper.idleMainLooper();
        waitFor(() -> AppDatabase.getInstance().richNoteDao().getAllRichNotes().isEmpty()
                && "0".equals(Setting.getInstance().getUid()));

        // The table must be empty, not just short of this note, so any note left behind fails.
        assertEquals(0, AppDatabase.getInstance().richNoteDao().getAllRichNotes().size());
        assertEquals("default", Setting.getInstance().getUsername());
        assertEquals("0", Setting.getInstance().getUid());
    }
}
