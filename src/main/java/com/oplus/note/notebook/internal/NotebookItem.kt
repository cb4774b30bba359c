package com.oplus.note.notebook.internal

import com.oplus.note.repo.note.entity.Folder

/**
 * One row of the notebook list: the notebook and its note count, the place of the row in its card
 * group ([cardPosition]: 1 first, 2 middle, 3 last, 4 alone) and the row kind ([viewType]: 0 a
 * notebook, 1 the group title with the new-notebook button, 2 the empty placeholder).
 */
data class NotebookItem(
    val folder: Folder?,
    val count: Int,
    val isEncrypted: Boolean,
    var cardPosition: Int,
    var isSelected: Boolean,
    var isChecked: Boolean,
    val isSelectable: Boolean,
    val viewType: Int,
)
