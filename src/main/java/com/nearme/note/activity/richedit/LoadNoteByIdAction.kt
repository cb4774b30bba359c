/*
 * Looks up a rich note by id in the view model's repository and posts the result to storeRichNote.
 */
package com.nearme.note.activity.richedit

class LoadNoteByIdAction(
    private val model: ShareEditViewModel,
    private val id: String
) {

    operator fun invoke() {
        model.storeRichNote.postValue(model.richNoteRepository.findById(id))
    }
}
