package com.oplus.note.imagepreview.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Rect
import android.net.Uri
import android.graphics.drawable.BitmapDrawable
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import java.io.File
import androidx.appcompat.widget.Toolbar
import com.nearme.note.model.Attachment
import com.nearme.note.model.absolutePath
import com.nearme.note.external.OcrScannerManager
import com.nearme.note.ocr.OcrConverterActivity
import com.oplus.note.R
import com.oplus.screenshot.editor.EditorImpl

/**
 * Shows a picture of a note on its own, full size; the toolbar's back arrow closes it. A picture whose
 * file is missing shows a notice instead. The text read from the picture ([OcrConverterActivity]) is
 * the result, for the editor to put after the picture.
 */
class ImagePreviewActivity : AppCompatActivity(), ImagePreviewCallback {

    /**
     * Null until onCreate runs; getToolbar throws if called before then.
     */
    private var toolbar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_preview)
        toolbar = findViewById<Toolbar>(R.id.toolbar).apply {
            setNavigationIcon(R.drawable.coui_back_arrow)
            setNavigationContentDescription(R.string.editor_back)
            setNavigationOnClickListener { finish() }
        }
        val attachment = intent.getParcelableExtra<Attachment>(EXTRA_ATTACHMENT)
        val file = attachment?.let { File(it.absolutePath(this)) }
        // A missing attachment, a path that is not a file, or a stream that does not decode all
        // leave bitmap null, and then the notice shows instead of the picture.
        val bitmap = file?.takeIf { it.isFile }?.inputStream()?.use { BitmapFactory.decodeStream(it) }
        findViewById<ImageView>(R.id.preview_image).setImageDrawable(bitmap?.let { BitmapDrawable(resources, it) })
        findViewById<TextView>(R.id.preview_empty).visibility = if (bitmap == null) TextView.VISIBLE else TextView.GONE
        // the picture can be marked up (the editor of com.oplus.screenshot); what is saved there replaces it
        if (file != null && bitmap != null) {
            // This is the file that onSave writes over. It is set only when the picture decoded,
            // so onSave does nothing for a picture that never showed.
            pictureFile = file
            toolbar?.inflateMenu(R.menu.menu_image_preview)
            toolbar?.setOnMenuItemClickListener {
                if (it.itemId == R.id.preview_ocr) {
                    readText.launch(OcrConverterActivity.createIntent(this, Uri.fromFile(file)))
                } else {
                    // The editor gets the whole picture: the rect covers every pixel of the
                    // bitmap.
                    EditorImpl().startEditor(this, bitmap, Uri.fromFile(file), Rect(0, 0, bitmap.width, bitmap.height), this)
                }
                true
            }
        }
    }

    /**
     * Declared here but set in onCreate; it stays null when the picture could not be shown.
     */
    private var pictureFile: File? = null

    /** The text read from the picture goes back to the editor, with the picture it belongs after. */
    private val readText = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data
        // Only a successful read that found text ends the preview; a cancel or an empty read
        // leaves it open.
        if (result.resultCode == RESULT_OK && OcrScannerManager.hasOcrContent(data)) {
            // The attachment from the starting intent is added to the result, so the caller knows
            // which picture the text follows.
            setResult(RESULT_OK, data?.putExtra(EXTRA_ATTACHMENT, intent.getParcelableExtra<Attachment>(EXTRA_ATTACHMENT)))
            finish()
        }
    }

    override fun onSave(bitmap: Bitmap) {
        val file = pictureFile ?: return
        // The file's old content is replaced. PNG is lossless and ignores the quality value.
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        findViewById<ImageView>(R.id.preview_image).setImageDrawable(BitmapDrawable(resources, bitmap))
    }

    /**
     * Throws before onCreate has set the toolbar.
     */
    fun getToolbar(): Toolbar = toolbar!!

    companion object {
        const val EXTRA_ATTACHMENT = "attachment"

        @JvmStatic
        fun createIntent(context: Context, attachment: Attachment): Intent =
            Intent(context, ImagePreviewActivity::class.java).putExtra(EXTRA_ATTACHMENT, attachment)
    }
}
