/*
 * Checks the push path from the manifest to the app. deliver resolves the service declared in this
 * package for the data-message action and runs PushService with that intent. The tests check that
 * a message stops at the first listener that takes it, and that a pushed sync brings a note backed
 * up to the cloud into the local database. A third test checks that starting the main screen
 * yields a register id.
 */
package com.oplus.push;

import static com.nearme.note.TestMain.launchMain;
import static com.nearme.note.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.heytap.cloudkit.libcommon.account.manager.CloudAccountManager;
import com.heytap.cloudkit.libsync.ext.CloudSyncManager;
import com.heytap.msp.push.HeytapPushManager;
import com.nearme.note.db.NoteInfoDBUtil;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import java.lang.reflect.Field;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.oplus.cloudkit.SyncManager;
import com.oplus.cloudkit.util.CloudKitSyncStatus;
import record.SyncRecord;

/** The launcher start registers for push; a data message from the push channel reaches the service that the manifest declares and starts a cloud sync. */
@RunWith(RobolectricTestRunner.class)
public class PushServiceTest {

    /** A device runs one application: the listeners that earlier tests' applications added go, this one's stays. */
    @Before
    public void oneApplication() throws Exception {
        Field field = PushManager.class.getDeclaredField("mReceivers");
        field.setAccessible(true);
        List<?> receivers = (List<?>) field.get(PushManager.INSTANCE);
        // Keeps only the last listener. With three listeners it clears the first two; with none,
        // Math.max turns the end index -1 into 0, so nothing is cleared.
        receivers.subList(0, Math.max(0, receivers.size() - 1)).clear();
    }

    @After
    public void tearDown() {
        PushManager.INSTANCE.unregister();
        CloudAccountManager.getInstance().signOut();
    }

    private static void deliver(String content) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent("com.heytap.msp.push.DATA_MESSAGE").setPackage(app.getPackageName());
        ResolveInfo info = app.getPackageManager().resolveService(intent, 0);
        assertNotNull("push service not declared", info);
        // The class name comes from the resolved service, so the message arrives only if the
        // manifest declares a service for this action.
        intent.setClassName(app, info.serviceInfo.name);
        // With no content the extra is left out, and the first test shows that listeners then get
        // an empty string.
        if (content != null) {
            intent.putExtra("content", content);
        }
        // Builds the service, runs onCreate, then onStartCommand with flags 0 and start id 1.
        Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1);
    }

    @Test
    public void dataMessageReachesTheFirstListenerThatTakesIt() {
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        PushManager.INSTANCE.unregister(); // this test's listeners only: the app's would start a sync
        // ArrayList.add returns true, so this listener takes a message only when it starts with
        // sync. The empty message goes on to the second listener.
        PushManager.INSTANCE.addPushReceiverListener((context, msg) -> first.add(msg) && msg.startsWith("sync"));
        PushManager.INSTANCE.addPushReceiverListener((context, msg) -> second.add(msg));
        deliver("sync:notes");
        deliver(null);
        assertEquals(List.of("sync:notes", ""), first);
        assertEquals(List.of(""), second);
    }

    @Test
    public void dataMessageStartsACloudSyncThatBringsAnotherDevicesNote() throws Exception {
        CloudAccountManager.getInstance().signIn("user-" + UUID.randomUUID());
        String fields = new JSONObject().put("guid", "pushed-1").put("content", "From the cloud").put("updated", 5000L).toString();
        // Puts a record for g-pushed into the cloud before the push, so the note can reach the
        // local database only through a sync.
        CloudSyncManager.getInstance().startBackup("note", "note_item_info", 0,
                List.of(new SyncRecord("g-pushed", SyncRecord.STATUS_NORMAL, 0, fields)), (success, errors, error) -> { });

        List<CloudKitSyncStatus> statuses = new ArrayList<>();
        SyncManager.syncStatus.observeForever(statuses::add);
        deliver("sync");
        waitFor(() -> NoteInfoDBUtil.queryNoteInfoByGlobleId("g-pushed") != null);
        // The sync's end is told before the test ends, so no status is left pending for a later test.
        waitFor(() -> statuses.contains(CloudKitSyncStatus.SYNC_CODE_FINISHED_SUCCESS));
    }

    @Test
    public void launcherStartRegistersForPush() {
        try (var main = launchMain()) {
            waitFor(() -> HeytapPushManager.getRegisterID() != null);
        }
    }
}
