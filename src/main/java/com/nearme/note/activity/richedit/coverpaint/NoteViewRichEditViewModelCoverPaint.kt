package com.nearme.note.activity.richedit.coverpaint

import androidx.lifecycle.ViewModel

/** The view model of the cover paint editor. */
class NoteViewRichEditViewModelCoverPaint : ViewModel() {
    /** Takes the page's note: its title, text and HTML as JSON. */
    interface TextAndHtmlListener : (String) -> Unit
}
