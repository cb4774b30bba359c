/*
 * When the cover doodle presenter is initialized, starts its roll and hides the cursor. It then
 * updates the list height whenever a presenter exists.
 */
package com.nearme.note.activity.richedit

internal fun NoteViewEditFragment.initCoverDoodleRefreshCoroutine() {
    if (mCoverDoodlePresenter?.initialized == true) {
        mCoverDoodlePresenter?.rollStart()
        mAdapter?.clearCursorVisible()
    }
    mCoverDoodlePresenter?.updateListHeight()

}
