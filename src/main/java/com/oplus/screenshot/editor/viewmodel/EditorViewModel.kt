package com.oplus.screenshot.editor.viewmodel

import android.app.Activity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.oplus.note.module.api.editor.IEditorCallback
import com.oplus.screenshot.editor.activity.EditorIntentFactory
import com.oplus.screenshot.editor.common.CanvasInfoCalculator
import com.oplus.screenshot.editor.common.CaptureHolder
import com.oplus.screenshot.editor.data.BaseEditorInfo
import com.oplus.screenshot.editor.data.CanvasEditorInfo
import com.oplus.screenshot.editor.dialog.RotaDialogHolder
import com.oplus.screenshot.editor.record.EditStep

/** The editor screen's state: the image being edited, the menu's pending action and the caller to tell. */
class EditorViewModel : ViewModel() {
    val canvasInfo = MutableLiveData<CanvasEditorInfo?>()

    val infoLiveData: LiveData<CanvasEditorInfo?>
        get() = canvasInfo

    /** What the menu asks for: bit 2 save, bit 1024 leave ([com.oplus.screenshot.editor.fragment.EditCanvasFragment]). */
    val actionResult = MutableLiveData<Int>()

    val dialogHolder: RotaDialogHolder? = RotaDialogHolder()

    val doodleAdapter: DoodleAdapter? = DoodleAdapter()

    /** The caller that gets the saved picture. */
    var editorCallback: IEditorCallback? = null
        private set

    var state = 0
        private set

    /** Takes the picture of [holder] for editing; its edit history starts with the picture as it came. */
    fun updateSourceByHolder(activity: Activity, holder: CaptureHolder): CanvasEditorInfo? {
        // Set before the image check, so the caller named in the intent is kept even when the
        // holder has no image and null is returned.
        editorCallback = EditorIntentFactory.getCallback(activity.intent)
        val bitmap = holder.captureImage ?: return null
        val info = CanvasEditorInfo(bitmap)
        info.imageLocation.uri = holder.captureUri
        val origin = CanvasInfoCalculator.createGraphicsOperation(info)
        // The old and new operations are the same object, so this first step records the starting
        // geometry rather than a change.
        info.editRecord.addStep(EditStep(origin, origin), "updateSourceByHolder")
        canvasInfo.value = info
        return info
    }

    fun changeState(newState: Int) {
        state = newState
    }

    /**
     * Observers of infoLiveData see null too; the dialog holder and doodle adapter are left as
     * they are.
     */
    fun release() {
        editorCallback = null
        canvasInfo.value = null
    }
}
