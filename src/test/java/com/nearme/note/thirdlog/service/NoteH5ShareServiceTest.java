/*
 * A note with a title, text and raw HTML is stored, and NoteH5ShareService is started with its id
 * and a lifecycle id. The test waits for the service to stop itself and runs the main looper. It
 * then reads the upload notification: its text is a link to a local file whose page must contain
 * the note's title as a heading followed by the raw HTML. Tapping the notification must lead to
 * MainActivity. When the lifecycle id is left out, the service must stop and post no upload
 * notification.
 */
package com.nearme.note.thirdlog.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.nearme.note.main.MainActivity;
import com.nearme.note.model.RichNoteRepository;
import com.nearme.note.model.RichNoteWithAttachments;
import com.oplus.note.repo.note.entity.RichNote;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

/** The H5 share service, started from its intent with a note id and its lifecycle id (no screen of the build starts it). */
@RunWith(RobolectricTestRunner.class)
public class NoteH5ShareServiceTest {

    /**
     * This is the id the service's upload notification is looked up under; both tests read the
     * notification by it.
     */
    private static final int UPLOAD_NOTIFICATION_ID = 1001;

    private NotificationManager notifications() {
        return (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void shareEndsWithALinkToTheNotesPage() throws Exception {
        RichNote note = new RichNote();
        note.setTitle("Packing list");
        note.setText("Tent");
        note.setRawText("<p>Tent</p>");
        RichNoteRepository.insert(new RichNoteWithAttachments(note, null));
        Intent intent = new Intent()
                .putExtra(NoteH5ShareService.NOTE_ID, note.getLocalId())
                .putExtra(NoteH5ShareService.LIFECYCLE_ID, 3);
        NoteH5ShareService service = Robolectric.buildService(NoteH5ShareService.class, intent)
                .create().startCommand(0, 1).get();
        ShadowService shadow = shadowOf(service);
        for (int i = 0; i < 100 && !shadow.isStoppedBySelf(); i++) Thread.sleep(20);
        // Running the main looper lets anything the service posted to the main thread take effect
        // before the notification is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadow.isStoppedBySelf());
        Notification shown = shadowOf(notifications()).getNotification(UPLOAD_NOTIFICATION_ID);
        String link = shown.extras.getCharSequence(Notification.EXTRA_TEXT).toString();
        // The link is parsed as a URI and its path read as a file, so it must point at a local
        // file, which is decoded as UTF-8.
        String page = new String(Files.readAllBytes(Paths.get(Uri.parse(link).getPath())), StandardCharsets.UTF_8);
        // The page text is also the failure message, so a mismatch prints the whole page.
        assertTrue(page, page.contains("<h1>Packing list</h1><p>Tent</p>"));
        // getSavedIntent returns the intent inside the PendingIntent, and resolveActivity shows
        // where a tap would lead even if that intent names no component.
        Intent tap = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(tap, 0).activityInfo.name);
    }

    @Test
    public void missingLifecycleIdStopsWithoutSharing() {
        // No note is stored under this id; the test expects only the stop and no upload
        // notification.
        Intent intent = new Intent().putExtra(NoteH5ShareService.NOTE_ID, "note-1");
        NoteH5ShareService service = Robolectric.buildService(NoteH5ShareService.class, intent)
                .create().startCommand(0, 1).get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(service).isStoppedBySelf());
        assertNull(shadowOf(notifications()).getNotification(UPLOAD_NOTIFICATION_ID));
    }
}
