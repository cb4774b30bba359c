/*
 * Runs the notes backup plugin service under Robolectric, binding it the way the backup host does
 * and calling backup and restore on the returned binder with a temporary folder as the data root.
 * The round-trip test stores a note with an attachment and a thumbnail file, a notebook and a
 * to-do, backs them up, deletes them, then restores from the same folder and reads each one back.
 * The other tests check that a file that can't be read lowers the completed count, and that
 * restoring from an empty folder leaves both the data and the folder as they were.
 */
package com.nearme.note.migration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.heytap.backup.sdk.common.host.BREngineConfig;
import com.heytap.backup.sdk.component.BRPluginService;
import com.heytap.backup.sdk.host.listener.ProgressHelper;
import com.nearme.note.db.AppDatabase;
import com.nearme.note.model.Attachment;
import com.nearme.note.model.RichNoteRepository;
import com.nearme.note.model.RichNoteWithAttachments;
import com.nearme.note.model.ToDo;
import com.nearme.note.model.ToDoRepository;
import com.oplus.note.repo.note.entity.Folder;
import com.oplus.note.repo.note.entity.RichNote;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The backup host binds the plugin service, backs the notes up, and restores them later; a folder without a backup restores nothing. */
@RunWith(RobolectricTestRunner.class)
public class NotePluginServiceTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void backupThenRestoreBringsNotesTodosNotebooksAndFilesBack() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        AppDatabase db = AppDatabase.getInstance();
        RichNote note = new RichNote();
        note.setText("trip plan");
        // The note gets a cloud global id so the restore can be seen to clear it.
        note.setGlobalId("cloud-1");
        note.setState(RichNote.STATE_UNCHANGE);
        Attachment picture = new Attachment();
        // The attachment points at the note by its local id, which exists before the insert.
        picture.setRichNoteId(note.getLocalId());
        RichNoteRepository.insert(new RichNoteWithAttachments(note, Collections.singletonList(picture), null));
        Folder travel = new Folder();
        travel.setName("Travel");
        db.foldersDao().insert(travel);
        ToDo toDo = new ToDo();
        toDo.setContent("pack");
        ToDoRepository.getInstance().insertSync(toDo);
        // The thumbnail sits in the files directory under a folder named by the note's local id,
        // which the backup has to carry and the restore has to put back.
        File file = new File(context.getFilesDir(), note.getLocalId() + "/" + picture.getAttachmentId() + "_thumb.png");
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), "png".getBytes(StandardCharsets.UTF_8));

        BRPluginService.PluginBinder binder = bind();
        String root = tmp.getRoot().getAbsolutePath();
        // The first config argument is the folder to back up into; restore passes null there and
        // the folder as the second argument.
        Bundle backup = binder.backup(new BREngineConfig(root, null));
        assertEquals(1, backup.getInt(ProgressHelper.BR_RESULT));
        // A full backup reports 9 completed; the test with a file that cannot be zipped expects
        // one fewer.
        assertEquals(9, backup.getInt(ProgressHelper.COMPLETED_COUNT));
        assertTrue(new File(root, "Note/rich_note").length() > 0);

        RichNoteRepository.deleteAll();
        db.toDoDao().deleteAll();
        db.foldersDao().deleteFolderByGuid(travel.getGuid());
        file.delete();
        // Confirms the wipe before restoring, so whatever comes back can only come from the
        // backup.
        assertNull(RichNoteRepository.findById(note.getLocalId()));

        // A fresh service is bound for the restore, so nothing is carried over in the first
        // binder.
        Bundle restore = bind().restore(new BREngineConfig(null, root));
        assertEquals(1, restore.getInt(ProgressHelper.BR_RESULT));
        RichNoteWithAttachments back = RichNoteRepository.findById(note.getLocalId());
        assertEquals("trip plan", back.getRichNote().getText());
        assertNull("a restored note is new to the cloud", back.getRichNote().getGlobalId());
        assertEquals(1, back.getAttachments().size());
        assertEquals("pack", ToDoRepository.getInstance().getByLocalIdSync(toDo.getLocalId()).getContent());
        assertEquals("Travel", db.foldersDao().findByGuid(travel.getGuid()).getName());
        assertTrue(file.exists());
    }

    @Test
    public void aBackupWhoseFilesCannotBeZippedIsNotReportedComplete() throws Exception {
        File files = RuntimeEnvironment.getApplication().getFilesDir();
        // A link to a file that was never written sits in the files directory, so reading it for
        // the zip fails.
        Files.createSymbolicLink(new File(files, "gone.png").toPath(), new File(files, "missing.png").toPath());

        Bundle backup = bind().backup(new BREngineConfig(tmp.getRoot().getAbsolutePath(), null));
        // One fewer than the 9 of the full backup.
        assertEquals(8, backup.getInt(ProgressHelper.COMPLETED_COUNT));
    }

    @Test
    public void restoreFromAFolderWithoutABackupEndsQuietlyAndChangesNothing() {
        ToDo toDo = new ToDo();
        toDo.setContent("keep");
        ToDoRepository.getInstance().insertSync(toDo);

        Bundle restore = bind().restore(new BREngineConfig(null, tmp.getRoot().getAbsolutePath()));
        assertEquals(1, restore.getInt(ProgressHelper.BR_RESULT));
        // The to-do inserted above is still the only one, and no notes appear.
        assertEquals(1, ToDoRepository.getInstance().countOfAll());
        assertTrue(RichNoteRepository.findAll().isEmpty());
        // Restore writes nothing into the folder it reads from.
        assertEquals(0, tmp.getRoot().list().length);
    }

    /**
     * Builds and creates the service through Robolectric, then binds it with the same intent and
     * casts the result to the plugin binder type that backup and restore are called on.
     */
    private BRPluginService.PluginBinder bind() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NotePluginService.class);
        NotePluginService service = Robolectric.buildService(NotePluginService.class, intent).create().get();
        return (BRPluginService.PluginBinder) service.onBind(intent);
    }
}
