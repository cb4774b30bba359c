/*
 * Wraps the fragment's encrypt UI refresh as a no-argument function object.
 */
package com.nearme.note.activity.richedit

internal class EncryptUiUpdater(private val fragment: NoteViewEditFragment) : () -> Unit {
    override fun invoke() {
        fragment.updateUIAboutEncrypt()
    }
}
