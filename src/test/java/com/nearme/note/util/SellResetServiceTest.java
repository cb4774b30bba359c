/*
 * Starts the service twice by hand through a ServiceController and checks that the retail-mode
 * sample notes are written exactly once. The insert completes after startCommand returns, so the
 * test polls the preference flag set when it is done before reading the repository. The second
 * start must then see the flag and add nothing, leaving the count at nine.
 */
package com.nearme.note.util;

import static com.nearme.note.TestWait.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.nearme.note.model.RichNoteRepository;
import com.nearme.note.model.RichNoteWithAttachments;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** Entering retail mode writes the sample notes once. */
@RunWith(RobolectricTestRunner.class)
public class SellResetServiceTest {

    @Test
    public void retailModeInsertsTheSampleNotesOnlyOnce() throws Exception {
        start();
        waitFor(5000, 50, () -> RuntimeEnvironment.getApplication().getSharedPreferences("migrate_pref", 0)
                .getBoolean("is_retail_mode_has_insert", false));
        List<RichNoteWithAttachments> notes = RichNoteRepository.findAll();
        assertEquals(9, notes.size());
        assertTrue(notes.stream().anyMatch(n -> "Shopping list".equals(n.getRichNote().getTitle())));
        // Every inserted note must be marked preset, so a note the user wrote would fail this
        // check.
        assertTrue(notes.stream().allMatch(n -> n.getRichNote().isPreset()));

        start();
        assertEquals(9, RichNoteRepository.findAll().size());
    }

    private void start() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SellResetService.class);
        ServiceController<SellResetService> controller = Robolectric.buildService(SellResetService.class, intent).create();
        // The flags are 0 and the startId is 1. destroy follows, so each start() goes through a
        // full create, start and destroy cycle.
        controller.startCommand(0, 1);
        controller.destroy();
    }
}
