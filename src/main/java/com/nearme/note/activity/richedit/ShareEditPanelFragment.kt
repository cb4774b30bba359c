/*
 * The panel reads and writes the activity's ShareEditViewModel. Typed text goes into shareText and
 * the radio buttons set appendToNote. storeRichNote decides whether the append choice shows and
 * what it says. It is loaded with loadRecentNote only when no note has been picked yet in
 * ShareNoteListFragment. Saving runs model.save and, through startTimer, a saving dialog that can
 * be cancelled. The dialog is kept in the model so that onDestroyView can close it.
 */
package com.nearme.note.activity.richedit

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.RadioButton
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import com.oplus.note.R

/**
 * The panel of the share screen: what was shared (its text can still be changed, its pictures are
 * counted), where it goes (a new note, or the end of the note changed last) and the save button.
 */
class ShareEditPanelFragment : Fragment() {

    val shareEditViewModel: ShareEditViewModel by activityViewModels()

    /**
     * Set when the toolbar menu is inflated and cleared in onDestroyView, so no menu item of a
     * destroyed view is kept.
     */
    var mMenuSave: MenuItem? = null
        private set

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.share_edit_panel, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val model = shareEditViewModel
        view.findViewById<Toolbar>(R.id.toolbar).apply {
            setTitle(R.string.share_to_note)
            setNavigationIcon(R.drawable.coui_menu_ic_cancel)
            setNavigationContentDescription(R.string.share_cancel)
            setNavigationOnClickListener { dismissPanel() }
            inflateMenu(R.menu.menu_share_edit)
            mMenuSave = menu.findItem(R.id.menu_save)
            // save() always reports the click as handled. Any other item returns false.
            setOnMenuItemClickListener { if (it.itemId == R.id.menu_save) save() else false }
        }
        view.findViewById<EditText>(R.id.share_content).apply {
            setText(model.shareText)
            addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit
                override fun afterTextChanged(s: Editable?) {
                    model.shareText = s?.toString().orEmpty()
                    // shareText is stored before UpdateSaveMenuCoroutine runs, on every change of
                    // the text.
                    UpdateSaveMenuCoroutine(this@ShareEditPanelFragment).invoke()
                }
            })
        }
        view.findViewById<TextView>(R.id.share_pictures).apply {
            // The count is both the quantity and the format argument: three pictures pick the
            // plural form for 3 and show 3.
            visibility = if (model.shareImages.isEmpty()) View.GONE else View.VISIBLE
            text = resources.getQuantityString(R.plurals.share_picture_count, model.shareImages.size, model.shareImages.size)
        }
        val newNote = view.findViewById<RadioButton>(R.id.share_new_note)
        val append = view.findViewById<RadioButton>(R.id.share_append_note)
        // A null appendToNote counts as a new note.
        newNote.isChecked = model.appendToNote.value != true
        // Only checked = true writes to the model, so the button that the group unchecks does not
        // write its own value back.
        newNote.setOnCheckedChangeListener { _, checked -> if (checked) model.appendToNote.value = false }
        append.setOnCheckedChangeListener { _, checked -> if (checked) model.appendToNote.value = true }
        model.appendToNote.observe(viewLifecycleOwner) { if (it) append.isChecked = true }
        model.storeRichNote.observe(viewLifecycleOwner) { note ->
            append.visibility = if (note == null) View.GONE else View.VISIBLE
            // A null title falls back to the text's first TITLE_LENGTH characters. For example,
            // "Shopping list for the weekend" shows as "Shopping list for th". An empty title is
            // not null and is used as it is.
            append.text = getString(R.string.share_append_to, note?.richNote?.title ?: note?.richNote?.text?.take(TITLE_LENGTH).orEmpty())
        }
        // The note list replaces this panel in the same container and goes on the back stack. Back
        // then makes this view again, which is why the recent note is loaded only when none is
        // set.
        view.findViewById<View>(R.id.share_choose_note).setOnClickListener {
            parentFragmentManager.beginTransaction()
                .replace(R.id.share_container, ShareNoteListFragment(), ShareNoteListFragment.TAG)
                .addToBackStack(null)
                .commit()
        }
        // A note picked in the list stays the one to add to.
        if (model.storeRichNote.value == null) model.loadRecentNote()
        // This sets the save item's first state without waiting for a keystroke.
        UpdateSaveMenuCoroutine(this).invoke()
    }

    fun isContentEmpty(): Boolean = shareEditViewModel.isContentEmpty()

    private fun save(): Boolean {
        val model = shareEditViewModel
        // A second tap while a save runs starts nothing, but the tap still counts as handled.
        if (model.isSaving.value == true) return true
        model.save(requireActivity()) { result ->
            DismissSaveDialogAction(model).invoke()
            SaveNoteCoroutine(result, this).invoke()
        }
        // A save that takes long (a long share split into several notes) shows that it is under way
        // and can be stopped.
        model.startTimer(SAVING_DIALOG_DELAY) {
            // The dialog cannot be closed by back or by touching outside it. Only its cancel
            // button closes it, and that button calls cancelSave.
            model.mSaveDialog = AlertDialog.Builder(requireContext())
                .setMessage(R.string.share_saving)
                .setCancelable(false)
                .setNegativeButton(R.string.share_cancel) { _, _ -> model.cancelSave() }
                .show()
        }
        return true
    }

    /** Closes the share screen. */
    fun dismissPanel() {
        activity?.finish()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        mMenuSave = null
        // The dialog was built on this view's context, so it is dismissed and dropped together
        // with the view.
        shareEditViewModel.mSaveDialog?.dismiss()
        shareEditViewModel.mSaveDialog = null
    }

    companion object {
        const val TAG = "ShareEditPanelFragment"
        private const val TITLE_LENGTH = 20
        /**
         * The delay is in milliseconds and is passed to startTimer before the saving dialog is
         * built.
         */
        private const val SAVING_DIALOG_DELAY = 500L
    }
}
