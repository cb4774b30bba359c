/*
 * Robolectric tests of picture preview. editorWithPicture stores a note whose HTML puts one
 * picture after a text paragraph, writes a real PNG for it and opens the editor. The list helper
 * lays out the editor's list so that its item views exist. A tap on the picture item starts
 * ImagePreviewActivity, which the tests build from that intent. Text returned by
 * OcrConverterActivity travels back through the preview's result into the editor. Native graphics
 * mode is set so that the PNG is really decoded and the image views get a drawable.
 */
package com.oplus.note.imagepreview.activity

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.nearme.note.activity.richedit.NoteViewRichEditActivity
import com.nearme.note.db.AppDatabase
import com.nearme.note.external.OcrScannerManager
import com.nearme.note.ocr.OcrConverterActivity
import com.nearme.note.model.Attachment
import com.nearme.note.model.absolutePath
import com.oplus.note.R
import com.oplus.note.repo.note.entity.RichNote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.ByteArrayOutputStream
import java.io.File

/** A picture of a note, tapped in the editor, opens on its own in the picture viewer. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImagePreviewTest {

    /**
     * The note's raw HTML places the picture after the paragraph "see", so the picture becomes
     * item 1 in the editor's list.
     */
    private fun editorWithPicture(): NoteViewRichEditActivity {
        val app = RuntimeEnvironment.getApplication()
        val note = RichNote(title = "Trip", text = "see", rawText = "<div>see</div><img src=\"pic1\"/>")
        val picture = Attachment(attachmentId = "pic1", richNoteId = note.localId, type = Attachment.TYPE_PICTURE)
        val png = ByteArrayOutputStream()
        // An 8 by 8 bitmap is compressed to PNG bytes and written where absolutePath puts the
        // picture's file.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png)
        File(picture.absolutePath(app)).apply { parentFile!!.mkdirs() }.writeBytes(png.toByteArray())
        dao.insert(note)
        dao.insert(listOf(picture))
        val editor = Robolectric.buildActivity(NoteViewRichEditActivity::class.java,
            NoteViewRichEditActivity.createIntent(app, dao.getByLocalId(note.localId), note.folderGuid, "")).setup().get()
        ShadowLooper.idleMainLooper()
        return editor
    }

    /**
     * This is a getter, so each access asks AppDatabase for its current instance instead of
     * keeping one from construction.
     */
    private val dao get() = AppDatabase.getInstance().richNoteDao()

    /**
     * The list is measured and laid out first, because a RecyclerView creates no item views until
     * then.
     */
    private fun list(editor: NoteViewRichEditActivity) = editor.findViewById<RecyclerView>(R.id.recyclerview).apply {
        measure(0, 0)
        layout(0, 0, 1000, 2000)
    }

    @Test
    fun tappingAPictureInTheEditorShowsItInThePreview() {
        val editor = editorWithPicture()
        val image = list(editor).findViewHolderForAdapterPosition(1)!!.itemView as ImageView
        // The picture is already decoded in the editor before the tap.
        assertNotNull(image.drawable)
        image.performClick()

        val intent = shadowOf(editor).nextStartedActivity
        assertEquals(ImagePreviewActivity::class.java.name, intent.component?.className)
        val preview = Robolectric.buildActivity(ImagePreviewActivity::class.java, intent).setup().get()
        assertNotNull(preview.findViewById<ImageView>(R.id.preview_image).drawable)
        // With the file present, the empty notice stays hidden.
        assertEquals(View.GONE, preview.findViewById<TextView>(R.id.preview_empty).visibility)
    }

    @Test
    fun theTextReadFromThePictureGoesIntoTheNoteAfterIt() {
        val editor = editorWithPicture()
        // Tapping the picture starts the preview, whose intent is kept so that the preview's
        // result can be matched to it later.
        list(editor).findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val previewIntent = shadowOf(editor).nextStartedActivity
        val preview = Robolectric.buildActivity(ImagePreviewActivity::class.java, previewIntent).setup().get()
        // The OCR action is fired through the toolbar menu by its id, as a tap on the menu item
        // would.
        preview.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.preview_ocr, 0)
        val ocr = shadowOf(preview).nextStartedActivity
        assertEquals(OcrConverterActivity::class.java.name, ocr.component?.className)
        // The OCR screen returns RESULT_OK with "Gate 12" packed by
        // OcrScannerManager.putOcrContent, and the preview then finishes at once.
        shadowOf(preview).receiveResult(ocr, Activity.RESULT_OK, Intent().also { OcrScannerManager.putOcrContent(it, "Gate 12") })
        assertTrue(preview.isFinishing)

        // The preview's own result code and intent are handed to the editor as the answer to the
        // intent that opened the preview.
        shadowOf(editor).receiveResult(previewIntent, shadowOf(preview).resultCode, shadowOf(preview).resultIntent)
        ShadowLooper.idleMainLooper()
        // The recognized text lands as a new text item at position 2, right after the picture at
        // position 1.
        assertEquals("Gate 12", (list(editor).findViewHolderForAdapterPosition(2)!!.itemView as EditText).text.toString())
    }

    @Test
    fun aPictureWhoseFileIsGoneShowsANotice() {
        val app = RuntimeEnvironment.getApplication()
        // No file exists for attachment "gone", so the preview has nothing to load.
        val intent = ImagePreviewActivity.createIntent(app, Attachment(attachmentId = "gone", richNoteId = "n1"))
        val preview = Robolectric.buildActivity(ImagePreviewActivity::class.java, intent).setup().get()
        assertNull(preview.findViewById<ImageView>(R.id.preview_image).drawable)
        assertEquals(View.VISIBLE, preview.findViewById<TextView>(R.id.preview_empty).visibility)
    }
}
