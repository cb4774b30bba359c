package com.coloros.cloud.sync.note;

import static com.nearme.note.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.nearme.note.db.AppDatabase;
import com.nearme.note.db.NotesProvider;
import com.nearme.note.model.RichNoteRepository;
import com.nearme.note.model.RichNoteWithAttachments;
import com.nearme.note.util.PrivacyPolicyHelper;
import com.oplus.note.repo.note.entity.RichNote;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import aidl.ISyncRemoteAgentQ;

/**
 * J39/J43: the system cloud app binds the note sync service, runs a sync, the user asks for a recovery,
 * then the account signs out; each returns, and the app clears what it had synced and its sync bookkeeping.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncNoteServiveTest {
    private static final Uri ANCHOR = Uri.parse("content://com.nearme.note.sync/anchor");

    @Test
    public void syncAndRecoveryReturnThenLogoutClearsSyncedNotesAndAnchors() throws Exception {
        PrivacyPolicyHelper.agreeAll(RuntimeEnvironment.getApplication());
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

        resolver.acquireContentProviderClient(NotesProvider.AUTHORITY).close(); // installed at process start, as on a device
        SyncNoteServive service = Robolectric.buildService(SyncNoteServive.class).create().get();
        ISyncRemoteAgentQ agent = ISyncRemoteAgentQ.Stub.asInterface(service.onBind(new Intent()));
        Future<Bundle> sync = Executors.newSingleThreadExecutor().submit(() -> agent.onPerformSync(new Bundle()));
        waitFor(10_000, 10, sync::isDone);
        sync.get();
        assertFalse(service.isRunning());

        service.onStartCommand(new Intent(SyncNoteServive.ACTION_SYNC_NOTE).putExtra(SyncNoteServive.SYNC_TYPE, 1), 0, 1);
        agent.onAccountLogout(true);
        waitFor(10_000, 10, () -> !service.isRunning()
                && AppDatabase.getInstance().richNoteDao().getAllRichNotes().isEmpty());
        try (Cursor cursor = resolver.query(ANCHOR, null, "module=?", new String[]{"richnote"}, null)) {
            assertEquals(0, cursor.getCount());
        }
    }
}
