/*
 * Hosts the third-log detail fragment for the note id taken from the intent extra, and finishes at
 * once when the extra is missing or empty.
 */
package com.nearme.note.activity.richedit.thirdlog

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.oplus.note.R

/** Full-screen host of [ThirdLogDetailFragment] for the note named by [EXTRA_NOTE_ID]. */
class ThirdLogDetailActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_third_log_detail)
        val noteId = intent.getStringExtra(EXTRA_NOTE_ID)
        if (noteId.isNullOrEmpty()) {
            finish()
            return
        }
        // Only on first creation: after a recreation the fragment manager restores the fragment,
        // and adding it again would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.third_log_container, ThirdLogDetailFragment.newInstance(noteId), ThirdLogDetailFragment.TAG)
                .commit()
        }
    }

    companion object {
        const val EXTRA_NOTE_ID = "note_id"

        /**
         * Builds the intent that this activity reads EXTRA_NOTE_ID from.
         */
        @JvmStatic
        fun createIntent(context: Context, noteId: String): Intent =
            Intent(context, ThirdLogDetailActivity::class.java).putExtra(EXTRA_NOTE_ID, noteId)
    }
}
