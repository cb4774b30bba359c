package com.oplus.note.imagepreview.activity

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nearme.note.activity.richedit.NoteViewRichEditActivity
import com.nearme.note.db.AppDatabase
import com.nearme.note.model.Attachment
import com.nearme.note.model.absolutePath
import com.oplus.note.R
import com.oplus.note.repo.note.entity.RichNote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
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

/** J16: a picture of a note, tapped in the editor, opens on its own in the picture viewer. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ImagePreviewTest {

    @Test
    fun tappingAPictureInTheEditorShowsItInThePreview() {
        val app = RuntimeEnvironment.getApplication()
        val note = RichNote(title = "Trip", text = "see", rawText = "<div>see</div><img src=\"pic1\"/>")
        val picture = Attachment(attachmentId = "pic1", richNoteId = note.localId, type = Attachment.TYPE_PICTURE)
        val png = ByteArrayOutputStream()
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png)
        File(picture.absolutePath(app)).apply { parentFile!!.mkdirs() }.writeBytes(png.toByteArray())
        val dao = AppDatabase.getInstance().richNoteDao()
        dao.insert(note)
        dao.insert(listOf(picture))

        val editor = Robolectric.buildActivity(NoteViewRichEditActivity::class.java,
            NoteViewRichEditActivity.createIntent(app, dao.getByLocalId(note.localId), note.folderGuid, "")).setup().get()
        ShadowLooper.idleMainLooper()
        val list = editor.findViewById<RecyclerView>(R.id.recyclerview)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        val image = list.findViewHolderForAdapterPosition(1)!!.itemView as ImageView
        assertNotNull(image.drawable)
        image.performClick()

        val intent = shadowOf(editor).nextStartedActivity
        assertEquals(ImagePreviewActivity::class.java.name, intent.component?.className)
        val preview = Robolectric.buildActivity(ImagePreviewActivity::class.java, intent).setup().get()
        assertNotNull(preview.findViewById<ImageView>(R.id.preview_image).drawable)
        assertEquals(View.GONE, preview.findViewById<TextView>(R.id.preview_empty).visibility)
    }

    @Test
    fun aPictureWhoseFileIsGoneShowsANotice() {
        val app = RuntimeEnvironment.getApplication()
        val intent = ImagePreviewActivity.createIntent(app, Attachment(attachmentId = "gone", richNoteId = "n1"))
        val preview = Robolectric.buildActivity(ImagePreviewActivity::class.java, intent).setup().get()
        assertNull(preview.findViewById<ImageView>(R.id.preview_image).drawable)
        assertEquals(View.VISIBLE, preview.findViewById<TextView>(R.id.preview_empty).visibility)
    }
}
