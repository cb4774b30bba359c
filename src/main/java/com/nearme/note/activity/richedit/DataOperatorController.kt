package com.nearme.note.activity.richedit

/**
 * The editor's rules for working on the items of a note ([RichData.items]).
 */
class DataOperatorController {

    /** True when [index] names an item of [richData]. */
    fun indexIsInclude(richData: RichData, index: Int): Boolean = index >= 0 && index < richData.items.size
}
