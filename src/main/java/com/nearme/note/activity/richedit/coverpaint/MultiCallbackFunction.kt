/*
 * A one-argument function that carries two captured values, `first` and `second`, with a
 * `selector` choosing what to do with them and the call argument. Selectors 0–4 forward all three
 * values to static handlers on the owning classes. Selector 5 inflates a menu resource into a menu
 * for the image preview screen. Any other selector builds the item list for a notebook view model.
 */
package com.nearme.note.activity.richedit.coverpaint

import android.view.Menu
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.nearme.note.activity.richedit.aigc.AigcSwitchCallback
import com.nearme.note.activity.richedit.entity.RichData
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragmentUiHelper
import com.nearme.note.activity.richedit.webview.WVSearchOperationController
import com.nearme.note.manager.AiPaintAttachmentInsertManager
import com.nearme.note.paint.HandPaintNoteFragment
import com.nearme.note.setting.privacypolicy.NoteUserAgreementActivity
import com.oplus.note.imagepreview.activity.ImagePreviewActivity
import com.oplus.note.notebook.internal.NotebookItemBuilder
import com.oplus.note.notebook.internal.NotebookVM
import com.nearme.note.model.Attachment

class MultiCallbackFunction(
    private val first: Any?,
    private val second: Any?,
    private val selector: Int
) : Function1<Any?, Any?> {
    /**
     * The suppression covers the unchecked generic function casts of `second` in selectors 1 and
     * 2. Those casts are not verified at runtime until the function is invoked.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(obj: Any?): Any? {
        if (0 == selector) {
            return WVNoteViewEditFragmentCoverPaint.handleListResult(first as WVNoteViewEditFragmentCoverPaint, second as ArrayList<*>, obj as String)
        } else if (1 == selector) {
            return WVNoteViewEditFragmentUiHelper.handleAttachment(first as RichData, second as Function0<Any?>, obj as Attachment)
        } else if (2 == selector) {
            return WVSearchOperationController.handleSearchResult(first as WVSearchOperationController, second as Function1<Any?, Any?>, obj as List<*>)
        } else if (3 == selector) {
            return HandPaintNoteFragment.handleInsertResult(first as HandPaintNoteFragment, second as AiPaintAttachmentInsertManager.InsertEvent, obj as Boolean)
        } else if (4 == selector) {
            return NoteUserAgreementActivity.handleTextView(first as NoteUserAgreementActivity, second as List<*>, obj as TextView)
        } else if (5 == selector) {
            val imagePreviewActivity: AppCompatActivity = first as ImagePreviewActivity
            val menu = second as Menu
            val menuRes = obj as Int
            // `obj` is the menu resource id. Inflating adds that resource's items to the given
            // `menu`, so calling this twice on the same menu adds them twice.
            imagePreviewActivity.menuInflater.inflate(menuRes, menu)
            return Unit
        } else {
            val notebookVM = first as NotebookVM
            val name2 = second as String
            val list2 = obj as List<*>
            // A fresh list is built on every call. Its first element is always the item created
            // from the view model config with 4 and the name, followed by whatever `addItems`
            // appends for `list2` using the callback with selector 2.
            val arrayList: ArrayList<Any?> = ArrayList()
            arrayList.add(NotebookItemBuilder.createItem(notebookVM.itemConfig(), 4, notebookVM, name2))
            NotebookItemBuilder.addItems(list2, arrayList, false, notebookVM, name2, AigcSwitchCallback(2))
            return arrayList
        }
    }
}
