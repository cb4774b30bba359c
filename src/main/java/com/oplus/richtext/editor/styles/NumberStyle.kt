/*
 * Makes a numbered list: each paragraph gets a ListItemSpan, and the run of items gets one
 * OrderedListSpan.
 */
package com.oplus.richtext.editor.styles

import com.oplus.richtext.core.spans.ListItemSpan
import com.oplus.richtext.core.spans.ListSpan
import com.oplus.richtext.core.spans.OrderedListSpan

class NumberStyle : ListStyle<ListItemSpan>() {
    override fun newItem(): Any = ListItemSpan()

    override fun newList(): ListSpan = OrderedListSpan()
}
