/*
 * Runs the app's data layer against Robolectric's in-process database and reads it back through
 * the repositories. The start-up providers are forced to run first so that the database, the
 * built-in notebook and the repository factories exist. Notes and to-dos then go in through their
 * repositories and are read back. The other two tests pin the delete rules. A note never synced is
 * removed at once, while a synced one stays, flagged deleted and marked modified. Deleting a
 * notebook sends its notes to the recycle bin and leaves the notebook row in a deleted state.
 */
package com.nearme.note.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.nearme.note.MyApplication;
import com.nearme.note.data.FolderInfo;
import com.nearme.note.model.Attachment;
import com.nearme.note.model.RichNoteRepository;
import com.nearme.note.model.RichNoteWithAttachments;
import com.nearme.note.model.ToDo;
import com.nearme.note.model.ToDoRepository;
import com.oplus.note.repo.note.NoteRepoFactory;
import com.oplus.note.repo.note.entity.RichNote;
import com.oplus.note.repo.todo.TodoRepoFactory;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The database and the repositories that the app reaches from its start. */
@RunWith(RobolectricTestRunner.class)
public class AppDatabaseTest {

    @Test
    public void repositoriesStoreNotesAndTodosInTheAppDatabase() {
        // The host creates the app's providers at start; Robolectric does so on first use.
        RuntimeEnvironment.getApplication().getContentResolver()
                .acquireContentProviderClient("com.oplus.note.androidx-startup").close();
        // After start-up the built-in notebook for the no-guid id must already be in the folders
        // table.
        AppDatabase db = AppDatabase.getInstance();
        assertNotNull("built-in notebook", db.foldersDao().findByGuid(FolderInfo.FOLDER_GUID_NO_GUID));
        assertNotNull("the start registers the notebook repository", NoteRepoFactory.getFolderRepo());
        assertNotNull(TodoRepoFactory.get());

        RichNote note = new RichNote();
        note.setText("hello");
        Attachment picture = new Attachment();
        // The attachment points at the note by the note's localId, so both are stored as one
        // RichNoteWithAttachments and read back together.
        picture.setRichNoteId(note.getLocalId());
        RichNoteRepository.insert(new RichNoteWithAttachments(note, Collections.singletonList(picture), null));
        RichNoteWithAttachments stored = RichNoteRepository.findById(note.getLocalId());
        assertEquals("hello", stored.getRichNote().getText());
        assertEquals(1, stored.getAttachments().size());
        // Only this note exists, so the count is 1.
        assertEquals(1, RichNoteRepository.queryAllNotesCount());

        // The app component and the repository's getInstance must hand out the same object,
        // compared by identity.
        ToDoRepository todos = MyApplication.getMyApplication().getAppComponent().toDoRepository();
        assertTrue(todos == ToDoRepository.getInstance());
        ToDo toDo = new ToDo();
        toDo.setContent("buy milk");
        todos.insertSync(toDo);
        assertEquals("buy milk", todos.getByLocalIdSync(toDo.getLocalId()).getContent());
        // The newly inserted to-do counts as undone.
        assertEquals(1, todos.countOfUndone());
    }

    @Test
    public void deletingSyncedNoteKeepsItForSyncButNewNoteGoesAtOnce() {
        RichNote fresh = new RichNote();
        // A global id with the unchanged state makes this note look already synced; fresh has
        // neither.
        RichNote synced = new RichNote();
        synced.setGlobalId("g1");
        synced.setState(RichNote.STATE_UNCHANGE);
        RichNoteRepository.insertList(List.of(new RichNoteWithAttachments(fresh, null, null),
                new RichNoteWithAttachments(synced, null, null)));

        // Both notes go through the same delete; their outcomes differ only by sync state.
        RichNoteRepository.delete(fresh);
        RichNoteRepository.delete(synced);

        // The never-synced note is gone from the table.
        assertNull(RichNoteRepository.findById(fresh.getLocalId()));
        RichNote kept = RichNoteRepository.findById(synced.getLocalId()).getRichNote();
        // The synced note stays with its deleted flag on and its state moved from unchanged to
        // modified. That puts it, and only it, in the dirty list.
        assertTrue(kept.getDeleted());
        assertEquals(RichNote.STATE_MODIFIED, kept.getState());
        assertEquals(1, AppDatabase.getInstance().richNoteDao().getDirtyRichNote().size());
    }

    @Test
    public void deletingANotebookSendsItsNotesToTheRecycleBin() {
        // Creates notebook "Work" with guid "work" in the unchanged state, then stores a note in
        // it.
        FolderUtil.insertFolderNameSync(null, "Work", "work", null, 1L, FolderInfo.FOLDER_STATE_UNCHANGE, 0, null);
        RichNote note = new RichNote();
        note.setFolderGuid("work");
        RichNoteRepository.insert(new RichNoteWithAttachments(note, null, null));
        assertTrue(FolderUtil.isFolderNameExistedSync(null, "Work"));

        // Deletes the notebook by its guid through the rich-note folder delete.
        FolderUtil.deleteFoldersSyncForRichNote(null, List.of("work"), false, true, false);

        RichNote recycled = RichNoteRepository.findById(note.getLocalId()).getRichNote();
        // A recycle time above zero marks the note as in the bin, and the note count no longer
        // includes it.
        assertTrue(recycled.getRecycleTime() > 0);
        assertEquals(0, RichNoteRepository.queryAllNotesCount());
        // The notebook row remains with the deleted state, but the folder list query leaves it
        // out.
        assertEquals(FolderInfo.FOLDER_STATE_DELETED, AppDatabase.getInstance().foldersDao().findByGuid("work").getState());
        assertTrue(FolderUtil.queryAllFoldersSync(false).stream().noneMatch(f -> "work".equals(f.getGuid())));
    }
}
