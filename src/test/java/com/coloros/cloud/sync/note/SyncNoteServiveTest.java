package com.coloros.cloud.sync.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import com.nearme.note.db.AppDatabase;
import com.nearme.note.model.RichNoteRepository;
import com.nearme.note.model.RichNoteWithAttachments;
import com.nearme.note.util.AppExecutors;
import com.oplus.note.repo.note.entity.RichNote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import aidl.ISyncRemoteAgentQ;

/**
 * J39/J43: the system cloud app binds the note sync service and tells it the account signed out;
 * the app clears what it had synced and its sync bookkeeping.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncNoteServiveTest {
    private static final Uri ANCHOR = Uri.parse("content://com.nearme.note.sync/anchor");

    @Test
    public void logoutThroughTheBinderClearsSyncedNotesAndAnchors() throws Exception {
        RichNote synced = new RichNote();
        synced.setGlobalId("g-1");
        synced.setText("synced");
        synced.setState(RichNote.STATE_UNCHANGE);
        RichNoteRepository.insert(new RichNoteWithAttachments(synced, null));
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues anchor = new ContentValues();
        anchor.put("module", "richnote");
        anchor.put("sync_type", "backup");
        anchor.put("timestamp", "1700000000000");
        resolver.insert(ANCHOR, anchor);

        SyncNoteServive service = Robolectric.buildService(SyncNoteServive.class).create().get();
        ISyncRemoteAgentQ agent = ISyncRemoteAgentQ.Stub.asInterface(service.onBind(new Intent()));
        agent.onAccountLogout(true);
        for (int i = 0; i < 3; i++) {
            AppExecutors.getInstance().submitInDiskIO(() -> null).get();
            ShadowLooper.idleMainLooper();
        }

        assertEquals(0, AppDatabase.getInstance().richNoteDao().getAllRichNotes().size());
        try (Cursor cursor = resolver.query(ANCHOR, null, "module=?", new String[]{"richnote"}, null)) {
            assertEquals(0, cursor.getCount());
        }
    }
}
