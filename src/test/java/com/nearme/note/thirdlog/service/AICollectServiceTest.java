package com.nearme.note.thirdlog.service;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowService;

/** Another app starts the collect service with a shared page, as its manifest entry allows. */
@RunWith(RobolectricTestRunner.class)
public class AICollectServiceTest {

    @Test
    public void collectGoesForegroundAndStopsWhenNoCollectServiceAnswers() throws Exception {
        Intent intent = new Intent()
                .putExtra(AICollectService.NOTE_ID, "note-1")
                .putExtra(AICollectService.SHARED_URL, "https://example.org/page")
                .putExtra(AICollectService.PACKAGENAME, "com.example.browser");
        AICollectService service = Robolectric.buildService(AICollectService.class, intent)
                .create().startCommand(0, 1).get();
        ShadowService shadow = shadowOf(service);
        assertNotNull(shadow.getLastForegroundNotification());
        for (int i = 0; i < 100 && !shadow.isStoppedBySelf(); i++) Thread.sleep(20);
        assertTrue(shadow.isStoppedBySelf());
    }

    @Test
    public void restartWithoutIntentStops() {
        AICollectService service = Robolectric.buildService(AICollectService.class).create().get();
        service.onStartCommand(null, 0, 1);
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
