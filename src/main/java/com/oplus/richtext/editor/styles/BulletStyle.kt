/*
 * Makes a bulleted list: each paragraph gets a BulletItemSpan, and the run of items gets one
 * BulletSpan.
 */
package com.oplus.richtext.editor.styles

import com.oplus.richtext.core.spans.BulletItemSpan
import com.oplus.richtext.core.spans.BulletSpan
import com.oplus.richtext.core.spans.ListSpan

class BulletStyle : ListStyle<BulletItemSpan>() {
    override fun newItem(): Any = BulletItemSpan()

    override fun newList(): ListSpan = BulletSpan()
}
