/*
 * Robolectric tests that drive SyncNoteServive through its AIDL agent and through onStartCommand,
 * then read the outcome from the note database, the to-do repository and the anchor provider. bind
 * performs consent, device id, server address, sign-in, provider and service setup in that order;
 * signOut reverts the account and address after every test, which the tests that skip bind rely
 * on. recover turns one asynchronous recovery into a blocking call that returns syncEnd's state,
 * and the text helpers return sorted or ordered strings for single assertions.
 */
package com.coloros.cloud.sync.note;

import static com.nearme.note.TestWait.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;

import com.coloros.cloud.agent.note.NoteSyncAgent;
import com.coloros.cloud.anchor.Anchor;
import com.coloros.cloud.data.Packet;
import com.coloros.cloud.data.PacketArray;
import com.coloros.cloud.data.PacketFactory;
import com.coloros.cloud.policy.SyncResult;
import com.coloros.cloud.sync.SyncManager;
import com.heytap.usercenter.accountsdk.AccountAgent;

import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.AppDatabase;
import com.nearme.note.db.NotesProvider;
import com.nearme.note.db.extra.ToDoExtra;
import com.nearme.note.model.Attachment;
import com.nearme.note.model.AttachmentKt;
import com.nearme.note.model.RichNoteRepository;
import com.nearme.note.model.RichNoteWithAttachments;
import com.nearme.note.model.ToDo;
import com.nearme.note.model.ToDoRepository;
import com.nearme.note.util.PrivacyPolicyHelper;
import com.nearme.note.util.ToDoUtils;
import com.oplus.note.repo.note.entity.RichNote;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.junit.runners.MethodSorters;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.TreeSet;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import aidl.ISyncRemoteAgentQ;
import notecloud.NoteCloudServer;

/**
 * The system cloud app binds the note sync service, runs a sync, the user asks for a recovery,
 * then the account signs out; each returns, and the app clears what it had synced and its sync bookkeeping.
 * The manual recovery runs against the note cloud stand-in that the setting names, with a signed-in account.
 * The sync's to-do operator is a process singleton that keeps the to-do repository of the application it first
 * meets (Robolectric makes a new application per test), so the test that checks to-dos runs first.
 */
@RunWith(RobolectricTestRunner.class)
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SyncNoteServiveTest {
    /**
     * Content URI of the sync anchor table, written and counted directly through the
     * ContentResolver.
     */
    private static final Uri ANCHOR = Uri.parse("content://com.nearme.note.sync/anchor");
    /**
     * System property read for the cloud server address; bind sets it and signOut empties it.
     */
    private static final String CLOUD_SERVER = "debug.note.cloud_server";
    /**
     * One server for the whole class, started before the first test and stopped after the last.
     */
    private static NoteCloudServer sCloud;
    /**
     * Taken per test instance, so it is the application Robolectric made for that test.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    private SyncNoteServive mService;
    private ISyncRemoteAgentQ mAgent;

    @BeforeClass
    public static void startTheCloud() throws Exception {
        sCloud = NoteCloudServer.start(0);
    }

    @AfterClass
    public static void stopTheCloud() {
        sCloud.stop();
    }

    /** Binds the sync service with [account] signed in and the setting pointing at the cloud. */
    private void bind(String account) {
        PrivacyPolicyHelper.agreeAll(mApp);
        // A fixed ANDROID_ID so every run presents the same device id.
        Settings.Secure.putString(mApp.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1e2b3c4d5e6f70");
        ShadowSystemProperties.override(CLOUD_SERVER, sCloud.address());
        AccountAgent.signIn(account, "token-" + account);
        // Acquiring and closing a client makes the notes provider exist before the service is
        // created.
        mApp.getContentResolver().acquireContentProviderClient(NotesProvider.AUTHORITY).close();
        mService = Robolectric.buildService(SyncNoteServive.class).create().get();
        // asInterface on a binder from the same process returns the stub itself, so agent calls
        // run on the calling thread.
        mAgent = ISyncRemoteAgentQ.Stub.asInterface(mService.onBind(new Intent()));
        // The app's first request: the cloud, which has its own key, answers 222 with it and the app keeps it.
        NoteSyncAgent.getInstance().hasNewData("restore_incr", new Anchor(), new SyncResult(), "richnote");
    }

    @After
    public void signOut() {
        // Runs after every test, so the tests that never call bind start signed out and without a
        // server address.
        AccountAgent.signIn(null, null);
        ShadowSystemProperties.override(CLOUD_SERVER, "");
    }

    @Test
    public void aRecoveryBringsBackWhatAnEarlierBackupLeftAndASecondAddsNothingTwice() throws Exception {
        bind("alice");
        // An earlier backup: this device's two rich notes (one with a picture) and a to-do go up with its first
        // recovery (the cloud is empty), then the account signs out and the app forgets them.
        Attachment picture = new Attachment();
        // The picture row is linked to this note through its local id inside insertRichNote.
        insertRichNote("first note", picture);
        insertRichNote("second note");
        // The sync agent is a process singleton: its files are those of the application it first met.
        Context files = NoteSyncAgent.getInstance().getCloudContext().getContext();
        // The path comes from the attachment and the agent's files directory, the same path the
        // restore later fills, as the final byte check shows.
        File pictureFile = new File(AttachmentKt.absolutePath(picture, files, files.getFilesDir().getAbsolutePath()));
        pictureFile.getParentFile().mkdirs();
        // Four known bytes, compared after the restore to prove the file came back after being
        // deleted.
        Files.write(pictureFile.toPath(), new byte[]{1, 2, 3, 4});
        ToDo toDo = new ToDo();
        toDo.setContent("buy milk");
        ToDoRepository.getInstance().insertSync(toDo);
        // A note goes up once its picture has (the picture may go up with the backup that follows the note's).
        for (int i = 0; i < 3 && !nothingDirty(); i++) {
            assertEquals(2, recover());
        }
        assertTrue(nothingDirty());
        // Logout with true must empty both rich notes and to-dos; waitFor blocks until both reads
        // return nothing.
        mAgent.onAccountLogout(true);
        waitFor(10_000, 10, () -> AppDatabase.getInstance().richNoteDao().getAllRichNotes().isEmpty()
                && ToDoRepository.getInstance().getAllData().isEmpty());

        // With the picture deleted, the bytes checked below can only have come back from the
        // cloud.
        pictureFile.delete();
        assertEquals(2, recover());
        assertEquals("[first note, second note]", richNoteTexts());
        assertEquals("[buy milk]", toDoContents());
        assertArrayEquals(new byte[]{1, 2, 3, 4}, Files.readAllBytes(pictureFile.toPath()));

        // A second recovery over restored data must add no copies; richNoteTexts fails on
        // duplicate texts even though its set would hide them.
        assertEquals(2, recover());
        assertEquals("[first note, second note]", richNoteTexts());
        assertEquals("[buy milk]", toDoContents());
        // The service must have stopped itself after the last recovery.
        assertFalse(mService.isRunning());
    }

    @Test
    public void anEmptyCloudLeavesTheAppAsItWas() throws Exception {
        bind("bob");
        // A note with a global id in unchanged state, which the empty cloud must neither delete
        // nor duplicate.
        RichNote kept = new RichNote();
        kept.setGlobalId("g-bob");
        kept.setRawText("kept");
        kept.setState(RichNote.STATE_UNCHANGE);
        RichNoteRepository.insert(new RichNoteWithAttachments(kept, null));
        // The manual recovery against an empty cloud still ends with 2.
        assertEquals(2, recover());
        // The cloud app's recovery (onPerformSync with SYNC_TYPE 1) reports no error either.
        Bundle extras = new Bundle();
        extras.putInt("SYNC_TYPE", 1);
        // onPerformSync runs on its own thread while the test thread polls isDone; get then
        // returns its result bundle or rethrows its failure.
        Future<Bundle> sync = Executors.newSingleThreadExecutor().submit(() -> mAgent.onPerformSync(extras));
        waitFor(10_000, 10, sync::isDone);
        // Collects the three error counters into one string so a single assertion shows all of
        // them.
        assertEquals("[0, 0, 0]", Arrays.asList(sync.get().getInt("local_exception"),
                sync.get().getInt("network_exception"), sync.get().getInt("server_rsp_exception")).toString());
        assertEquals("[kept]", richNoteTexts());
        // The empty cloud brings no to-dos either.
        assertTrue(ToDoRepository.getInstance().getAllData().isEmpty());
        assertFalse(mService.isRunning());
    }

    @Test
    public void bARepeatingToDoWithoutAnAlarmIsReadFromTheCloud() {
        // Needs no bind: it uses only the agent singleton's packet factory and conversion, with no
        // server or account.
        ToDo toDo = new ToDo();
        toDo.setContent("water the plants");
        ToDoExtra extra = new ToDoExtra();
        // A daily repeat rule, with no alarm time set on the to-do.
        extra.setRepeatRule("FREQ=DAILY;INTERVAL=1");
        toDo.setExtra(extra);
        PacketFactory factory = NoteSyncAgent.getInstance().getCloudContext().getPacketFactory();
        PacketArray<Packet<String>> packets = factory.newKvArray();
        packets.add(ToDoUtils.toPacket(factory, toDo));
        // Round trip: the to-do becomes a packet, then convertToToDos reads it back as an added
        // item, and its content must survive.
        List<?> toDos = NoteSyncAgent.getInstance().convertToToDos(packets, "add");
        assertEquals("water the plants", ((ToDo) toDos.get(0)).getContent());
    }

    /** Starts the manual recovery as the app's UI does and waits for its end; answers its reason (2: done). */
    private int recover() throws InterruptedException {
        // Counted down by syncEnd, which also stores the state it was given.
        CountDownLatch ended = new CountDownLatch(1);
        AtomicInteger reason = new AtomicInteger();
        SyncStateCallback callback = new SyncStateCallback() {
            public void syncStart() {}
            public void syncDataChange(int type, NoteInfo noteInfo) {}
            public void syncDataChange(int type, ArrayList<String> guidList) {}
            public void syncEnd(int state) {
                reason.set(state);
                ended.countDown();
            }
            public void syncModeFlag(int type) {}
            public void syncLocalModeFlag() {}
        };
        // Registered before the start so an end that comes quickly is still caught.
        SyncStateObserver.getInstance().registerSyncStateCallback(callback);
        mService.onStartCommand(new Intent(SyncNoteServive.ACTION_SYNC_NOTE).putExtra(SyncNoteServive.SYNC_TYPE, 1), 0, 1);
        waitFor(20_000, 10, () -> ended.getCount() == 0);
        // Unregistered so a later recovery does not reach this spent latch.
        SyncStateObserver.getInstance().unregisterSyncStateCallback(callback);
        // Also waits for the service and SyncManager to be idle, so the next recover does not
        // start while this run is still winding down.
        waitFor(10_000, 10, () -> !mService.isRunning() && !SyncManager.getInstance().isRunning());
        return reason.get();
    }

    private static RichNote insertRichNote(String text, Attachment... attachments) {
        RichNote note = new RichNote();
        note.setText(text);
        note.setRawText(text);
        // A new note, which the recoveries in the first test must upload before nothingDirty
        // holds.
        note.setState(RichNote.STATE_NEW);
        // Each attachment gets the note's local id before the insert so its row points at this
        // note.
        for (Attachment attachment : attachments) {
            attachment.setRichNoteId(note.getLocalId());
        }
        RichNoteRepository.insert(new RichNoteWithAttachments(note, Arrays.asList(attachments)));
        return note;
    }

    /**
     * True once no rich note and no to-do is still waiting for upload.
     */
    private static boolean nothingDirty() {
        return AppDatabase.getInstance().richNoteDao().getDirtyRichNote().isEmpty()
                && ToDoRepository.getInstance().getDirtyData().isEmpty();
    }

    private static String richNoteTexts() {
        // Sorted, so the comparison does not depend on query order; rows second note and first
        // note give [first note, second note].
        TreeSet<String> texts = new TreeSet<>();
        for (RichNote note : AppDatabase.getInstance().richNoteDao().getAllRichNotes()) {
            texts.add(note.getRawText());
        }
        // The set drops duplicates, so comparing its size with the row count catches a note
        // restored twice.
        assertEquals(texts.size(), AppDatabase.getInstance().richNoteDao().getAllRichNotes().size());
        return texts.toString();
    }

    private static String toDoContents() {
        List<String> contents = new ArrayList<>();
        // Kept in repository order, unsorted; each test has at most one to-do.
        for (ToDo toDo : ToDoRepository.getInstance().getAllData()) {
            contents.add(toDo.getContent());
        }
        return contents.toString();
    }

    @Test
    public void syncAndRecoveryReturnThenLogoutClearsSyncedNotesAndAnchors() throws Exception {
        // No bind here: nobody is signed in and the server address is empty, as signOut or a fresh
        // run leaves it.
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
        // One richnote backup anchor, which logout must remove along with the note.
        resolver.insert(ANCHOR, anchor);

        resolver.acquireContentProviderClient(NotesProvider.AUTHORITY).close(); // installed at process start, as on a device
        SyncNoteServive service = Robolectric.buildService(SyncNoteServive.class).create().get();
        ISyncRemoteAgentQ agent = ISyncRemoteAgentQ.Stub.asInterface(service.onBind(new Intent()));
        // A sync with an empty bundle, run on its own thread and awaited before checking that the
        // service stopped.
        Future<Bundle> sync = Executors.newSingleThreadExecutor().submit(() -> agent.onPerformSync(new Bundle()));
        waitFor(10_000, 10, sync::isDone);
        sync.get();
        assertFalse(service.isRunning());

        CountDownLatch recovered = new CountDownLatch(1);
        SyncStateObserver.getInstance().registerSyncStateCallback(new SyncStateCallback() {
            public void syncStart() {}
            public void syncDataChange(int type, NoteInfo noteInfo) {}
            public void syncDataChange(int type, ArrayList<String> guidList) {}
            // syncEnd counts down whatever its reason; this test only checks that the recovery
            // returns, not its result.
            public void syncEnd(int reason) { recovered.countDown(); }
            public void syncModeFlag(int type) {}
            public void syncLocalModeFlag() {}
        });
        service.onStartCommand(new Intent(SyncNoteServive.ACTION_SYNC_NOTE).putExtra(SyncNoteServive.SYNC_TYPE, 1), 0, 1);
        assertTrue(recovered.await(10, TimeUnit.SECONDS));
        // Logout with true; waitFor then needs the service stopped, no rich notes and no richnote
        // anchors at the same time.
        agent.onAccountLogout(true);
        waitFor(10_000, 10, () -> !service.isRunning()
                && AppDatabase.getInstance().richNoteDao().getAllRichNotes().isEmpty()
                && anchors(resolver) == 0);
    }

    private static int anchors(ContentResolver resolver) {
        // try-with-resources closes the cursor after counting the richnote rows.
        try (Cursor cursor = resolver.query(ANCHOR, null, "module=?", new String[]{"richnote"}, null)) {
            return cursor.getCount();
        }
    }
}
