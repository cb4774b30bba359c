/*
 * Checks how sync settles a note that changed both on the device and in the cloud, for rich notes
 * and for older NoteInfo notes. Each test stores the local copy first, then passes the cloud copy
 * and the stored copy to merge. It then reads the whole table back to see which rows remain.
 */
package com.coloros.cloud.sync.richnote.strategy

import com.coloros.cloud.sync.note.strategy.NoteConflictStrategy
import com.nearme.note.data.NoteAttribute
import com.nearme.note.data.NoteInfo
import com.nearme.note.db.NoteInfoDBUtil
import com.nearme.note.model.RichNoteRepository
import com.nearme.note.model.RichNoteWithAttachments
import com.oplus.note.repo.note.entity.RichNote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Merge rule: a note changed here and in the cloud keeps both versions; a note deleted here gives way. */
@RunWith(RobolectricTestRunner::class)
class RichNoteConflictStrategyTest {

    /**
     * globalId is built from localId, so "n1" gives "g-n1". Two notes built with the same id
     * therefore count as the same synced note and differ only in text, state and deleted.
     */
    private fun note(localId: String, text: String, state: Int, deleted: Boolean = false) = RichNoteWithAttachments(
        RichNote(localId = localId, globalId = "g-$localId", text = text, rawText = "<p>$text</p>", state = state, deleted = deleted), null
    )

    @Test
    fun changedHereKeepsBothVersionsAndDeletedHereTakesTheCloudOne() {
        val edited = note("n1", "mine", RichNote.STATE_MODIFIED)
        RichNoteRepository.insert(edited)
        // merge takes the cloud note first and the local note second, and it returns true here
        // because both versions are kept.
        assertEquals(true, RichNoteConflictStrategy().merge(note("n1", "theirs", RichNote.STATE_UNCHANGE), edited))

        val all = RichNoteRepository.findAll().map { it.richNote }
        assertEquals(2, all.size)
        val cloud = all.single { it.localId == "n1" }
        assertEquals("theirs", cloud.text)
        assertEquals(RichNote.STATE_UNCHANGE, cloud.state)
        // The kept local version gets a new localId, a null globalId and STATE_NEW, so it no
        // longer points at the cloud note.
        val copy = all.single { it.localId != "n1" }
        assertEquals("mine", copy.text)
        assertNull(copy.globalId)
        assertEquals(RichNote.STATE_NEW, copy.state)

        val removed = note("n2", "gone", RichNote.STATE_MODIFIED, deleted = true)
        RichNoteRepository.insert(removed)
        // The cloud text overwrites the deleted local row, and the deleted flag is cleared.
        RichNoteConflictStrategy().merge(note("n2", "back", RichNote.STATE_UNCHANGE), removed)
        assertEquals("back", RichNoteRepository.findById("n2")!!.richNote.text)
        assertEquals(false, RichNoteRepository.findById("n2")!!.richNote.deleted)
    }

    @Test
    fun anOldNoteChangedHereAndInTheCloudKeepsBothVersions() {
        fun oldNote(globalId: String, text: String) = NoteInfo().apply {
            guid = "o1"
            this.globalId = globalId
            state = 1
            wholeContentAttribute = NoteAttribute.TextAttribute(text)
        }
        NoteInfoDBUtil.insertNote(oldNote("g-mine", "mine"), null)
        // Same guid but different globalIds. The stored copy is read back by guid, so merge sees
        // the database row.
        assertEquals(true, NoteConflictStrategy().merge(oldNote("g-theirs", "theirs"), NoteInfoDBUtil.queryNoteInfoByGuid("o1")))

        val all = ArrayList<NoteInfo>().also { NoteInfoDBUtil.queryAllNoteInfo(null, it, true) }
        // The texts are sorted because only the set of kept versions matters, not the row order.
        assertEquals(listOf("mine", "theirs"), all.map { it.wholeContentAttribute?.text }.sortedBy { it })
    }
}
