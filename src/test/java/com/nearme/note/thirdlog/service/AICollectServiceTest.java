/*
 * An inserted note with the text "Trip" and a small HTML page written to the cache are handed to
 * AICollectService as extras, as another app would pass them. The test checks that the service
 * shows a foreground notification and later stops itself. It then checks that the note now carries
 * the page's title and has the page's text added after its own. A second test restarts the service
 * with no intent and expects it to stop at once.
 */
package com.nearme.note.thirdlog.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.nearme.note.model.RichNoteRepository;
import com.nearme.note.model.RichNoteWithAttachments;
import com.oplus.note.repo.note.entity.RichNote;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowService;

/** Another app starts the collect service with a shared page and a note, as its manifest entry allows. */
@RunWith(RobolectricTestRunner.class)
public class AICollectServiceTest {

    @Test
    public void collectPutsTheSharedPageIntoTheNote() throws Exception {
        RichNote note = new RichNote();
        note.setText("Trip");
        // The attachments argument is null because the note has none.
        RichNoteRepository.insert(new RichNoteWithAttachments(note, null));
        File page = new File(RuntimeEnvironment.getApplication().getCacheDir(), "page.html");
        Files.writeString(page.toPath(), "<html><head><title>Tide tables</title></head>"
                + "<body><h1>Harbour</h1><p>High tide at 6:40.</p></body></html>");
        Intent intent = new Intent()
                .putExtra(AICollectService.NOTE_ID, note.getLocalId())
                .putExtra(AICollectService.SHARED_URL, Uri.fromFile(page).toString())
                .putExtra(AICollectService.PACKAGENAME, "com.example.browser");
        AICollectService service = Robolectric.buildService(AICollectService.class, intent)
                .create().startCommand(0, 1).get();
        ShadowService shadow = shadowOf(service);
        assertNotNull(shadow.getLastForegroundNotification());
        // This makes up to 100 checks 20 ms apart, about two seconds, since the service stops
        // itself only after its work, which may come after startCommand returns.
        for (int i = 0; i < 100 && !shadow.isStoppedBySelf(); i++) Thread.sleep(20);
        assertTrue(shadow.isStoppedBySelf());
        RichNote collected = RichNoteRepository.findById(note.getLocalId()).getRichNote();
        assertEquals("Tide tables", collected.getTitle());
        // The note's own text comes first, then the page title, the page link, the heading and the
        // paragraph, each on its own line.
        assertEquals("Trip\nTide tables\n" + Uri.fromFile(page) + "\nHarbour\nHigh tide at 6:40.", collected.getText());
    }

    @Test
    public void restartWithoutIntentStops() {
        AICollectService service = Robolectric.buildService(AICollectService.class).create().get();
        // A null intent is what the system passes when it restarts a service without redelivering
        // an intent.
        service.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
