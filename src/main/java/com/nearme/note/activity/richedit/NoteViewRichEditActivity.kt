package com.nearme.note.activity.richedit

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import com.nearme.note.BaseActivity
import com.nearme.note.model.RichNoteWithAttachments
import com.oplus.note.R

/**
 * The full-page note editor: hosts [NoteViewEditFragment] for the note of its intent (see
 * [createIntent]); without a note it starts a new one. The back key saves the note before the screen
 * closes.
 */
class NoteViewRichEditActivity : BaseActivity() {

    var mFragment: NoteViewEditFragment? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.note_view_rich_edit_activity)
        // After recreation the fragment manager brings the editor back under its tag. Reusing that
        // fragment keeps its state and avoids stacking a second editor on top of it.
        val existing = supportFragmentManager.findFragmentByTag(NoteViewEditFragment.TAG) as? NoteViewEditFragment
        mFragment = existing ?: NoteViewEditFragment.newInstance(
            intent.getParcelableExtra(EXTRA_NOTE),
            intent.getStringExtra(EXTRA_NOTE_FOLDER_GUID),
            intent.getStringExtra(EXTRA_NOTE_FOLDER),
            intent.getStringExtra(EXTRA_SEARCH_TEXT)
        ).also {
            // Committed at once, so the fragment is attached before the back callback below can
            // reach it.
            supportFragmentManager.beginTransaction()
                .replace(R.id.note_edit_container, it, NoteViewEditFragment.TAG)
                .commitNow()
        }
        // Enabled from the start, so every back press goes to the fragment, which saves the note.
        // The activity finishes by itself only when there is no fragment.
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                val fragment = mFragment
                if (fragment == null) finish() else fragment.onBackPressed()
            }
        })
    }

    companion object {
        const val EXTRA_NOTE = "note"
        const val EXTRA_NOTE_FOLDER_GUID = "note_folder_guid"
        const val EXTRA_NOTE_FOLDER = "note_folder"
        const val EXTRA_SEARCH_TEXT = "search_text"

        /** Opens [note] of the folder [folderGuid] named [folderName]; a null note makes a new one there. */
        @JvmStatic
        @JvmOverloads
        fun createIntent(
            context: Context,
            note: RichNoteWithAttachments?,
            folderGuid: String?,
            folderName: String?,
            searchText: String = "",
        ): Intent = Intent(context, NoteViewRichEditActivity::class.java)
            .putExtra(EXTRA_NOTE, note)
            .putExtra(EXTRA_NOTE_FOLDER_GUID, folderGuid)
            .putExtra(EXTRA_NOTE_FOLDER, folderName)
            .putExtra(EXTRA_SEARCH_TEXT, searchText)
    }
}
