package com.oplus.richtext.core.spans

/**
 * A span over whole paragraphs (list item, checkbox item, alignment).
 */
interface BlockSpan : RichSpan
