/*
 * On every edit step change, recomputes the editor's HDR state, so the gainmap shows only while
 * unedited.
 */
package com.oplus.screenshot.editor.data

import com.oplus.screenshot.editor.record.EditRecordListener
import com.oplus.screenshot.editor.record.EditStep

class EditorStepListener(private val editInfo: BaseEditorInfo) : EditRecordListener {
    override fun onStepChanged(index: Int, oldStep: EditStep<*>?, step: EditStep<*>) {
        editInfo.applyHdrState()
    }
}
