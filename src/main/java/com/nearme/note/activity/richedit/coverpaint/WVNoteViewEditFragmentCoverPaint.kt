/*
 * Shows a note that has a cover paint in the web editor. openPage builds the container, loads the
 * editor, attaches the editor and sets the content. It then adds a hidden CoverPaintView, loads
 * its strokes from the cover paint file and shows the switch button. switchPaintMode turns the
 * layer and the page's click interception on or off together. saveDoodle writes the strokes to
 * that same file only when they changed. closePage saves before taking down the layer, the button
 * and the container, which the other overrides reach through the container field.
 */
package com.nearme.note.activity.richedit.coverpaint

import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.constraintlayout.widget.ConstraintLayout
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment
import com.nearme.note.model.Attachment
import com.nearme.note.model.RichNoteWithAttachments
import com.nearme.note.model.absolutePath
import com.oplus.note.R
import com.oplus.note.logger.LoggerTags
import com.oplus.notes.webview.container.web.BounceLayout
import com.oplus.notes.webviewcoverpaint.container.api.WebViewContainer
import com.oplus.notes.webviewcoverpaint.container.impl.DefaultWebViewContainer
import com.oplus.notes.webviewcoverpaint.data.TiptapContentInfo
import com.oplus.richtext.editor.view.CoverPaintView
import com.valberen.vfxsdk.doodleengine.data.SaveParamData

/**
 * The web editor of a note that has a cover paint: the note's page comes through the cover paint
 * container ([DefaultWebViewContainer]) and the paint layer ([CoverPaintView]) lies over it. The
 * toolbar's switch goes between writing on the paint layer (the page then takes no taps) and
 * editing the text (the layer is put away). The layer's strokes are kept in the file of the note's
 * cover paint attachment: read when the page opens, written when the note is saved or the page closes.
 */
class WVNoteViewEditFragmentCoverPaint : WVNoteViewEditFragment() {

    private var container: WebViewContainer? = null
    private var paintMode = false

    override fun openPage(layout: BounceLayout, info: TiptapContentInfo): Boolean {
        val container = DefaultWebViewContainer()
        // When the container can't make its web view, false is returned and nothing else is set
        // up.
        container.createWebView(requireActivity(), layout,
            ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), null)
            ?: return false
        this.container = container
        container.loadEditorUrl()
        container.attachTipTap { LoggerTags.appDefault.log(Log.DEBUG, TAG, "attachTipTap: $it") }
        container.setContent(info) { LoggerTags.appDefault.log(Log.DEBUG, TAG, "setContent: $it") }
        // The text is edited first; the switch brings the paint layer up.
        paintMode = false
        val paintView = CoverPaintView(requireContext()).apply { visibility = View.GONE }
        // Index 1 puts the layer above the layout's first child, and it starts hidden.
        layout.addView(paintView, 1, ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        // A note without a cover paint attachment starts with an empty layer.
        coverPaintFile()?.let { paintView.load(null, it) }
        mPaintView = paintView
        view?.findViewById<Button>(R.id.cover_paint_switch)?.apply {
            visibility = View.VISIBLE
            setText(R.string.web_editor_paint)
            setOnClickListener { switchPaintMode(!paintMode) }
        }
        return true
    }

    /** Writing on the paint layer, or editing the page's text. */
    private fun switchPaintMode(paint: Boolean) {
        paintMode = paint
        mPaintView?.visibility = if (paint) View.VISIBLE else View.GONE
        // The same flag makes the container take the page's taps while painting, so they don't
        // reach the text.
        container?.interceptWebEditorClick({ LoggerTags.appDefault.log(Log.DEBUG, TAG, "interceptClick: $it") }, paint)
        view?.findViewById<Button>(R.id.cover_paint_switch)
            ?.setText(if (paint) R.string.web_editor_text else R.string.web_editor_paint)
    }

    /**
     * False until the container exists and its editor reports ready.
     */
    override fun isPageReady(): Boolean = container?.isEditorReady == true

    override fun requestPageNote(onNote: (String) -> Unit) {
        container?.getTextAndHtml(object : NoteViewRichEditViewModelCoverPaint.TextAndHtmlListener {
            override fun invoke(data: String) = onNote(data)
        })
    }

    override fun updatePage(info: TiptapContentInfo) {
        container?.replaceContent(info) { LoggerTags.appDefault.log(Log.DEBUG, TAG, "replaceContent: $it") }
    }

    /** The file of the note's cover paint attachment. */
    private fun coverPaintFile(): String? = arguments?.getParcelable<RichNoteWithAttachments>(ARG_NOTE)?.attachments
        ?.firstOrNull { it.type == Attachment.TYPE_COVER_PAINT }?.absolutePath(requireContext())

    override fun saveDoodle() {
        // Nothing is written when there is no layer, no cover paint file, or no change to the
        // strokes.
        val paintView = mPaintView as? CoverPaintView ?: return
        val file = coverPaintFile() ?: return
        if (paintView.isChanged) {
            paintView.save(SaveParamData(null, file, null))
        }
    }

    override fun closePage() {
        // The strokes are saved before the layer is removed, since saveDoodle reads the layer from
        // mPaintView.
        saveDoodle()
        mPaintView?.let { (it.parent as? ViewGroup)?.removeView(it) }
        mPaintView = null
        view?.findViewById<View>(R.id.cover_paint_switch)?.visibility = View.GONE
        container?.onDestroy()
        container = null
    }

    private companion object {
        const val TAG = "WVNoteViewEditFragmentCoverPaint"
    }
}
