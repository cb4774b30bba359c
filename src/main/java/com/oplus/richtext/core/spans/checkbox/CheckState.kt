/*
 * To-do item state, mapped to and from a Boolean.
 */
package com.oplus.richtext.core.spans.checkbox

/**
 * The state of a to-do item.
 */
enum class CheckState(val value: Boolean) {
    CHECKED(true),
    UNCHECKED(false);

    fun isChecked(): Boolean = value

    companion object {
        /**
         * of(true) is CHECKED, of(false) UNCHECKED.
         */
        @JvmStatic
        fun of(checked: Boolean): CheckState = if (checked) CHECKED else UNCHECKED
    }
}
