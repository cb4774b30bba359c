/*
 * Fetches the most recently modified note from the repository and posts it to storeRichNote.
 */
package com.nearme.note.activity.richedit

class LoadRecentNoteAction(
    private val model: ShareEditViewModel
) {

    suspend operator fun invoke() {
        val findRecentModifyNoteForOne = model.richNoteRepository.findRecentModifyNoteForOne(1)
        if (findRecentModifyNoteForOne != null) {
            model.storeRichNote.postValue(findRecentModifyNoteForOne)
        } else {
            // If no recent note is found, null is posted, so observers receive an empty value.
            model.storeRichNote.postValue(null)
        }
    }
}
