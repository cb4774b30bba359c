/*
 * Builds a row of five equal-width buttons and turns their clicks into tool choices, an undo on
 * the bound edit history, a leave callback or a save request posted to the activity's view model.
 * The undo button follows the history through a listener that updateInfo moves from the old record
 * to the new one.
 */
package com.oplus.screenshot.editor.widget

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import com.oplus.screenshot.editor.R
import com.oplus.screenshot.editor.data.CanvasEditorInfo
import com.oplus.screenshot.editor.record.EditRecordListener
import com.oplus.screenshot.editor.record.EditStep
import com.oplus.screenshot.editor.viewmodel.EditorViewModel

/** The editor's menu: pen and mosaic tools, undo, cancel and save. */
class EditorMenuLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    LinearLayout(context, attrs) {

    /** Cancel: leaves the editor. */
    var block: (() -> Unit)? = null

    /** The tool chosen ([CanvasLayout.TOOL_NONE] when none). */
    var onToolSelected: ((Int) -> Unit)? = null

    var tool = CanvasLayout.TOOL_NONE
        private set

    private var info: CanvasEditorInfo? = null
    /**
     * Property initializers and init run in order of writing, so the buttons go in as pen, mosaic,
     * undo, then cancel and save.
     */
    private val penButton = addButton(R.id.editor_menu_pen, R.string.editor_pen) { select(CanvasLayout.TOOL_PEN) }
    private val mosaicButton = addButton(R.id.editor_menu_mosaic, R.string.editor_mosaic) { select(CanvasLayout.TOOL_MOSAIC) }
    /**
     * With no info bound the click does nothing.
     */
    private val undoButton = addButton(R.id.editor_menu_undo, R.string.editor_undo) { info?.editRecord?.undo() }
    private val recordListener = object : EditRecordListener {
        override fun onStepChanged(index: Int, oldStep: EditStep<*>?, step: EditStep<*>) = refreshUndo()
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        addButton(R.id.editor_menu_cancel, R.string.editor_cancel) { block?.invoke() }
        addButton(R.id.editor_menu_save, R.string.editor_save) {
            // The view model comes from the activity, the same instance its other users get; a
            // context that is not a ComponentActivity saves nothing.
            val activity = context as? ComponentActivity ?: return@addButton
            ViewModelProvider(activity)[EditorViewModel::class.java].actionResult.value = ACTION_SAVE
        }
        // Undo starts disabled, as no info is bound yet.
        refreshUndo()
    }

    private fun addButton(id: Int, text: Int, onClick: () -> Unit): Button = Button(context).also {
        it.id = id
        it.setText(text)
        // five share the width: a label keeps it whole, without the button's side padding
        it.setPadding(0, it.paddingTop, 0, it.paddingBottom)
        it.setOnClickListener { onClick() }
        addView(it, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
    }

    private fun select(newTool: Int) {
        // Choosing the tool already on turns it off: pen then pen gives TOOL_NONE.
        tool = if (tool == newTool) CanvasLayout.TOOL_NONE else newTool
        penButton.isSelected = tool == CanvasLayout.TOOL_PEN
        mosaicButton.isSelected = tool == CanvasLayout.TOOL_MOSAIC
        onToolSelected?.invoke(tool)
    }

    fun updateInfo(newInfo: CanvasEditorInfo?) {
        info?.editRecord?.removeListener(recordListener)
        info = newInfo
        newInfo?.editRecord?.addListener(recordListener)
        refreshUndo()
    }

    private fun refreshUndo() {
        // Enabled only past the first step of the history.
        undoButton.isEnabled = info?.editRecord?.canUndo() == true
    }

    /** Opens or closes the menu's colour panels; this menu has none open. */
    fun setExpanded(expanded: Boolean) {}

    /** Back to no tool. */
    fun reset() {
        // Selecting the current tool again clears it, so the tool callback hears TOOL_NONE.
        if (tool != CanvasLayout.TOOL_NONE) select(tool)
    }

    companion object {
        const val ACTION_SAVE = 2
    }
}
