package com.nearme.note.thirdlog.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

/** The editor's share menu starts the H5 share service with a note id and its lifecycle id. */
@RunWith(RobolectricTestRunner.class)
public class NoteH5ShareServiceTest {

    private static final int UPLOAD_NOTIFICATION_ID = 1001;

    private NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void shareTellsTheUserTheLinkCannotBeMade() throws Exception {
        Intent intent = new Intent()
                .putExtra(NoteH5ShareService.NOTE_ID, "note-1")
                .putExtra(NoteH5ShareService.LIFECYCLE_ID, 3);
        NoteH5ShareService service = Robolectric.buildService(NoteH5ShareService.class, intent)
                .create().startCommand(0, 1).get();
        ShadowService shadow = shadowOf(service);
        for (int i = 0; i < 100 && !shadow.isStoppedBySelf(); i++) Thread.sleep(20);
        shadowOf(Looper.getMainLooper()).idle();
        Notification shown = shadowOf(notifications()).getNotification(UPLOAD_NOTIFICATION_ID);
        assertEquals(service.getString(com.oplus.note.R.string.share_link_unavailable),
                shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertTrue(shadow.isStoppedBySelf());
    }

    @Test
    public void missingLifecycleIdStopsWithoutSharing() {
        Intent intent = new Intent().putExtra(NoteH5ShareService.NOTE_ID, "note-1");
        NoteH5ShareService service = Robolectric.buildService(NoteH5ShareService.class, intent)
                .create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(shadowOf(notifications()).getNotification(UPLOAD_NOTIFICATION_ID));
    }
}
