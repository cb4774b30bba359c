/*
 * Acts as the AI paint app, inserting a picture URI into the notes provider's insert-attachment
 * URI and listening on that URI for the answer. The provider hands the event to a callback
 * registered with AiPaintAttachmentInsertManager. When it cannot deliver, it sends a change
 * notification whose query parameters hold success and error. The observer collects every notified
 * URI into answers, and the tests read the outcome from there.
 */
package com.nearme.note.manager

import android.content.ContentValues
import android.database.ContentObserver
import android.net.Uri
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LifecycleRegistry
import com.nearme.note.db.NotesProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

/** The AI paint app hands a picture for the note being edited through the notes provider. */
@RunWith(RobolectricTestRunner::class)
class AiPaintAttachmentInsertManagerTest {

    private val resolver = RuntimeEnvironment.getApplication().contentResolver
    private val answers = mutableListOf<Uri>()
    /**
     * With a null handler, onChange runs on the notifying thread; null URIs are ignored.
     */
    private val observer = object : ContentObserver(null) {
        override fun onChange(selfChange: Boolean, uri: Uri?) {
            uri?.let { answers.add(it) }
        }
    }

    private fun insertPicture(requestId: String): Uri? {
        // notifyForDescendants is true, so notifications on URIs under the insert URI also reach
        // the observer.
        resolver.registerContentObserver(NotesProvider.CONTENT_URI_INSERT_ATTACHMENT_TO_EDITING_NOTE, true, observer)
        val values = ContentValues().apply {
            put("requestId", requestId)
            put("dataUri", "content://com.oplus.aipaint/picture/1")
            put("noteId", "note-1")
            put("subScene", "note")
        }
        // Idling the main looper lets anything the insert posted run before the caller checks the
        // result.
        return resolver.insert(NotesProvider.CONTENT_URI_INSERT_ATTACHMENT_TO_EDITING_NOTE, values).also {
            ShadowLooper.idleMainLooper()
        }
    }

    @Test
    fun pictureWithNoScreenOpenIsRefused() {
        // The returned URI ends in the request id, even though the insert is refused.
        assertEquals("req-1", insertPicture("req-1")?.lastPathSegment)
        // With no callback registered, the one answer carries success=false and the error text.
        assertEquals("false", answers.single().getQueryParameter("success"))
        assertEquals("No callback available", answers.single().getQueryParameter("error"))
    }

    @Test
    fun paintScreenTakesThePictureBeforeTheDetailScreen() {
        val owner = object : LifecycleOwner {
            // The registry is made with createUnsafe, which skips the main-thread check, and set
            // to RESUMED, so both callbacks register against a resumed lifecycle.
            val registry = LifecycleRegistry.createUnsafe(this).apply { currentState = Lifecycle.State.RESUMED }
            override val lifecycle: Lifecycle get() = registry
        }
        val taken = mutableListOf<String>()
        try {
            // The detail callback is registered first; the paint priority still wins the event.
            AiPaintAttachmentInsertManager.registerCallback(AiPaintAttachmentInsertManager.Priority.DETAIL, owner.lifecycle, "detail",
                object : AiPaintAttachmentInsertManager.InsertCallback {
                    override fun onInsert(event: AiPaintAttachmentInsertManager.InsertEvent) = taken.add("detail")
                })
            AiPaintAttachmentInsertManager.registerCallback(AiPaintAttachmentInsertManager.Priority.PAINT, owner.lifecycle, "paint",
                object : AiPaintAttachmentInsertManager.InsertCallback {
                    override fun onInsert(event: AiPaintAttachmentInsertManager.InsertEvent) = taken.add("paint ${event.dataUri}")
                })
            insertPicture("req-2")
            // Only the paint callback runs, and it receives the dataUri that was inserted.
            assertEquals(listOf("paint content://com.oplus.aipaint/picture/1"), taken)
            // Two seconds of idle time let any pending timeout fire; answers must stay empty.
            ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS)
            assertNull("no failure and no timeout is reported", answers.firstOrNull())
        } finally {
            // The lifecycle is ended in finally, so the owner is destroyed whether or not the
            // assertions pass.
            owner.registry.currentState = Lifecycle.State.DESTROYED
        }
    }
}
