package com.nearme.note.activity.richedit

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import com.nearme.note.BaseActivity
import com.oplus.note.R

/**
 * The quick-note window that the system side bar opens: [QuickNoteListFragment], and over it the
 * note editor. Back in the editor saves the note and returns to the list; back in the list closes.
 */
class QuickNoteViewRichEditActivity : BaseActivity() {

    /**
     * The list is added only on first creation. After recreation the fragment manager restores the
     * list and any editor itself, so adding again would stack a second list.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.note_view_rich_edit_activity)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.note_edit_container, QuickNoteListFragment(), QuickNoteListFragment.TAG)
                .commitNow()
        }
        onBackPressedDispatcher.addCallback(this, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Back goes to whichever fragment fills the container now; only the editor handles
                // it itself.
                val editor = supportFragmentManager.findFragmentById(R.id.note_edit_container) as? NoteViewEditFragment
                if (editor == null) finish() else editor.onBackPressed()
            }
        })
    }
}
