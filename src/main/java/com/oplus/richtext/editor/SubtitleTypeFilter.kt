/*
 * A predicate that is true only for the exact, case-sensitive type string subtitle.
 */
package com.oplus.richtext.editor

class SubtitleTypeFilter : (String) -> Boolean {
    override fun invoke(type: String): Boolean {
        return "subtitle" == type
    }

}
