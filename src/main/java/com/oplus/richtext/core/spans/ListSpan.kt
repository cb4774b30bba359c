package com.oplus.richtext.core.spans

/**
 * A list that holds the item spans of consecutive paragraphs.
 */
interface ListSpan : RichSpan
