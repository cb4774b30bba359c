/*
 * Ends the presenter's roll only once it is initialized, recomputes the list height, then shows
 * the return button when the doodle is out of canvas; without a presenter nothing happens.
 */
package com.nearme.note.activity.richedit

fun coverDoodleInit(fragment: NoteViewEditFragment) {
    if (fragment.mCoverDoodlePresenter?.initialized == true) {
        fragment.mCoverDoodlePresenter?.rollEnd()
    }
    fragment.mCoverDoodlePresenter?.updateListHeight()
    if (fragment.mCoverDoodlePresenter?.isOutOfCanvas == true) {
        fragment.mCoverDoodlePresenter?.showReturnButton()
    }
}
