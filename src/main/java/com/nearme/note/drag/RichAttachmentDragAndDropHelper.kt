/*
 * Attaches a drag listener to note attachment views and starts system drag-and-drop for one
 * attachment. setOnDragListener installs the shared RichDragListener only when the note is not
 * recycled, split-screen disabling is off and search mode is inactive. startDrag reads the
 * attachment's Data from a view tag, builds the shadow and clip data in an IO coroutine, calls
 * startDragAndDrop, and on success reports onDragStart and the result on the main thread.
 */
package com.nearme.note.drag

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.nearme.note.activity.richedit.RichAdapter
import com.nearme.note.activity.richedit.entity.Data
import com.nearme.note.activity.richedit.entity.RichData
import com.oplus.note.R
import com.oplus.note.logger.NoteLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RichAttachmentDragAndDropHelper(private val mOnDragListener: RichDragListener) {
    fun setOnDragListener(dragOnView: View, dragInView: View) {
        val isRecycledNote = mOnDragListener.mFragment.isRecycledNote()
        val isDisableWhenSplitScreen = mOnDragListener.mFragment.mSplitScreenHelper.mDisableWhenSplitScreen
        val searchOperationController = mOnDragListener.mFragment.searchOperationController
        val isSearchMode = searchOperationController?.isSearchMode() ?: false
        NoteLogger.logger.log(
            TAG,
            "isRecycledNote  is  $isRecycledNote   isDisableWhenSplitScreen  is  $isDisableWhenSplitScreen  isSearchMode $isSearchMode"
        )
        if (!isRecycledNote && !isDisableWhenSplitScreen && !isSearchMode) {
            // The receiving view is stored as a tag on the listened view, so the listener can find
            // it when drag events arrive.
            dragOnView.setTag(R.id.tag_drag_on_view, dragInView)
            dragOnView.setOnDragListener(mOnDragListener)
        }
    }

    fun startDrag(
        view: DragView,
        richData: RichData?,
        parentScale: Float = 1f,
        bgColor: Int? = null,
        dragResult: (Boolean) -> Unit,
    ) {

        // Every drag gets an opaque shadow and the URI read, write and persistable grant flags.
        // Only views other than contact and schedule holders also get the global flag.
        var extraFlags = View.DRAG_FLAG_OPAQUE
        // Contact and schedule cards are only dragged inside the app
        if (view !is RichAdapter.ContactRichViewHolder && view !is RichAdapter.ScheduleRichViewHolder) {
            extraFlags = extraFlags or View.DRAG_FLAG_GLOBAL
        } else {
            NoteLogger.logger.log(TAG, "drag other card")
        }
        extraFlags = extraFlags or View.DRAG_FLAG_GLOBAL_URI_READ or View.DRAG_FLAG_GLOBAL_URI_WRITE or
                View.DRAG_FLAG_GLOBAL_PERSISTABLE_URI_PERMISSION

        val v = view.dragView
        val viewData: Any? = v.getTag(R.id.tag_pic_attr)
        if (viewData == null) {
            NoteLogger.logger.log(TAG, "view-data   is   null")
            return
        }
        // A tag that is non-null but not a Data ends the call without a log line.
        if (viewData !is Data) {
            return
        }

        // If the context is not an AppCompatActivity, the scope is null, nothing is launched and
        // dragResult is never called.
        val scope = (v.context as? AppCompatActivity)?.lifecycleScope
        scope?.launch(Dispatchers.IO) {
            val viewType = v.getTag(R.id.tag_drag_view_type) as Int
            NoteLogger.logger.log(TAG, "startDrag  viewType=$viewType")
            val shadow =
                DragDropShadowHelper.getLocationDropShadow(v, viewType, parentScale, bgColor)
            val clipData =
                DragClipDataHelper.getClipDataFromData(v.context, viewData, richData, viewType)
            if (clipData == null) {
                NoteLogger.logger.log(TAG, "clipData   is   null")
                return@launch
            }
            val state = Any()

            val result = v.startDragAndDrop(clipData, shadow, state, extraFlags)
            // On failure dragResult is skipped, so callers only ever receive true.
            if (!result) {
                return@launch
            }

            NoteLogger.logger.log(TAG, "startDragAndDrop success")
            val position = v.getTag(R.id.tag_position) as Int
            // onDragStart runs before dragResult, and both run on the main thread.
            withContext(Dispatchers.Main) {
                mOnDragListener.onDragStart(viewData, position, viewType, view)
                dragResult(result)
            }
        }
    }

    companion object {
        const val TAG = "RichAttachmentDragAndDropHelper"
    }
}
