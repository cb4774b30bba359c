package com.nearme.note.view

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.text.format.DateFormat
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.garberex.appcompat.panel.COUIBottomSheetDialogFragment
import com.nearme.note.model.ToDo
import com.nearme.note.model.ToDoRepository
import com.nearme.note.activity.richedit.TodoResultCallback
import com.nearme.note.remind.TodoRemindPanelFragment
import com.nearme.note.util.AlarmUtils
import com.nearme.note.viewmodel.TodoSharedViewModel
import com.oplus.note.R
import java.util.Date

/**
 * The dialog that creates or edits a to-do: its text, its reminder (the remind area opens the
 * reminder panel once alarm permissions are checked) and the save button. The to-do being edited
 * is the shared view model's editingToDo; saving writes it to the database and sets its alarm.
 */
class TodoModalDialog(
    private val activity: Activity,
    theme: Int,
    useMode: DialogUseMode,
    private val accentColor: Int
) : AppCompatDialog(activity, theme) {

    /** Asks for the permissions a reminder needs before [function] runs; shows the app's tip dialogs. */
    abstract class CheckPermissionCallback {
        /**
         * onRemindAreaClick always passes true for alarm and expects function to run once the
         * check passes.
         */
        abstract fun checkPermission(alarm: Boolean, function: () -> Unit)

        /**
         * The default shows nothing and returns null.
         */
        open fun showDialog(type: Int, data: Bundle?): Dialog? = null
    }

    /** Told when the reminder panel closes. */
    fun interface OnRemindDialogDismissListener {
        fun onRemindDialogDismiss()
    }

    private var mViewModel: TodoSharedViewModel? = null
    private var mLifecycleOwner: LifecycleOwner? = null
    private var checkPermissionCallback: CheckPermissionCallback? = null
    private var dialogListener: ((Int) -> Unit)? = null
    /**
     * Refreshes the reminder label whenever editingToDo changes; a null value leaves the label as
     * it is.
     */
    private val editingObserver = Observer<ToDo?> { toDo -> toDo?.let { showReminder(it) } }

    var contentView: View? = null
        private set

    init {
        // Inflated with no parent, so the window settings below decide its width and gravity.
        contentView = layoutInflater.inflate(R.layout.fragment_todo_modal, null)
        setContentView(contentView!!)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        window?.setGravity(Gravity.BOTTOM)
        findViewById<Button>(R.id.todo_save)?.setTextColor(accentColor)
        findViewById<View>(R.id.remind_area)?.setOnClickListener { onRemindAreaClick() }
        // Dismisses even when saveTodo returned early because the text was empty or there was no
        // view model.
        findViewById<Button>(R.id.todo_save)?.setOnClickListener {
            saveTodo()
            dismiss()
        }
    }

    fun setMViewModel(viewModel: TodoSharedViewModel?) {
        mViewModel = viewModel
    }

    fun setMLifecycleOwner(owner: LifecycleOwner?) {
        mLifecycleOwner = owner
    }

    fun setCheckPermissionCallback(callback: CheckPermissionCallback?) {
        checkPermissionCallback = callback
    }

    fun setDialogListener(listener: ((Int) -> Unit)?) {
        dialogListener = listener
    }

    override fun onStart() {
        super.onStart()
        val viewModel = mViewModel ?: return
        val editText = findViewById<ColorEditTextWrapper>(R.id.edit_text) ?: return
        // Removes the watcher before setText so that filling the field does not feed back into the
        // view model, and so that a repeated onStart does not attach it twice.
        editText.removeTextChangedListener(viewModel.textWatcher)
        editText.setText(viewModel.editingToDo.value?.content ?: "")
        editText.setSelection(editText.length())
        editText.addTextChangedListener(viewModel.textWatcher)
        // With no lifecycle owner set, nothing observes, and the reminder label changes only
        // through the reminder panel's callback.
        mLifecycleOwner?.let { viewModel.editingToDo.observe(it, editingObserver) }
        updateCanSave(viewModel.canSave.value)
    }

    /** The edited to-do changed outside the dialog (for example from a card): show it again. */
    fun replaceData(toDo: ToDo) {
        mViewModel?.setToDoForEditing(toDo)
        findViewById<ColorEditTextWrapper>(R.id.edit_text)?.setText(toDo.content ?: "")
    }

    fun updateCanSave(canSave: Boolean?) {
        // A null canSave counts as false, so the button starts disabled until the view model
        // reports otherwise.
        findViewById<Button>(R.id.todo_save)?.isEnabled = canSave == true
    }

    /** Opens the reminder panel, once the alarm permissions are checked. */
    fun onRemindAreaClick() {
        val callback = checkPermissionCallback
        if (callback == null) {
            showRemindPanel()
        } else {
            // The panel opens only if the callback runs the function it is given.
            callback.checkPermission(true) { showRemindPanel() }
        }
    }

    private fun showRemindPanel() {
        val viewModel = mViewModel ?: return
        // The panel needs a support fragment manager, so the panel never opens from an activity
        // that is not a FragmentActivity.
        val fragmentManager = (activity as? FragmentActivity)?.supportFragmentManager ?: return
        // The lambda re-reads the current editingToDo and redraws the reminder label from it.
        val panel = TodoRemindPanelFragment(activity, viewModel) {
            viewModel.editingToDo.value?.let { showReminder(it) }
        }
        panel.setCheckPermissionCallback(checkPermissionCallback)
        COUIBottomSheetDialogFragment().apply { setMainPanelFragment(panel) }.show(fragmentManager, TAG_REMIND_PANEL)
    }

    private fun showReminder(toDo: ToDo) {
        val remind = findViewById<TextView>(R.id.remind_area) ?: return
        val alarm = toDo.alarmTime
        remind.text = if (alarm == null) {
            context.getString(R.string.todo_set_reminder)
        } else {
            // Follows the system 24-hour setting; for example, 14:05 shows as 14:05 in 24-hour
            // mode and as 2:05 PM otherwise.
            DateFormat.format(if (DateFormat.is24HourFormat(context)) "yyyy/MM/dd HH:mm" else "yyyy/MM/dd h:mm a", alarm)
        }
    }

    /**
     * Writes the edited to-do: a new one is inserted, a changed one updated (an empty text saves
     * nothing). Then the alarms are set again, and sync, widgets, cards and search are told.
     */
    fun saveTodo() {
        val viewModel = mViewModel ?: return
        val toDo = viewModel.editingToDo.value ?: return
        // Falls back to the stored content when the edit text is missing.
        toDo.content = findViewById<ColorEditTextWrapper>(R.id.edit_text)?.text?.toString() ?: toDo.content
        if (toDo.isEmpty) {
            return
        }
        // Runs before the write, so the stored to-do carries the rechecked alarm time.
        viewModel.recheckNextAlarmTime(toDo)
        val repository = ToDoRepository.getInstance()
        val onSaved = ToDoRepository.ResultCallback<Any?> {
            AlarmUtils.resetSystemAlarms(AlarmUtils.ControllerType.TODO)
            TodoResultCallback().onResult(it)
        }
        if (viewModel.isCreationMode) {
            toDo.sortTime = System.currentTimeMillis()
            repository.insert(toDo) { onSaved.onResult(it) }
        } else if (viewModel.hasTodoChanged(toDo)) {
            toDo.updateTime = Date()
            repository.update(toDo) { onSaved.onResult(it) }
        }
        viewModel.showTodoEditDialog = false
    }

    fun onDialogClickNegative() {
        dialogListener?.invoke(TYPE_PERMISSION_NEGATIVE)
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        dialogListener?.invoke(requestCode)
    }

    override fun dismiss() {
        // Clears the view model's flag so that the dialog is not counted as showing afterwards.
        mViewModel?.showTodoEditDialog = false
        super.dismiss()
    }

    fun clearListenerAndDestroy() {
        findViewById<ColorEditTextWrapper>(R.id.edit_text)?.let { editText ->
            mViewModel?.let { editText.removeTextChangedListener(it.textWatcher) }
        }
        // removeObserver works without the owner, so this also detaches an observer that was added
        // with mLifecycleOwner.
        mViewModel?.editingToDo?.removeObserver(editingObserver)
        checkPermissionCallback = null
    }

    fun onDestroy() {
        clearListenerAndDestroy()
        if (isShowing) {
            // Calls the base dismiss, so showTodoEditDialog keeps its value, unlike a dismiss
            // through the override.
            super.dismiss()
        }
    }

    companion object {
        private const val TAG_REMIND_PANEL = "todo_remind_panel"
        private const val TYPE_PERMISSION_NEGATIVE = 18
    }
}
