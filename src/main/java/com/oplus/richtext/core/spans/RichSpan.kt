package com.oplus.richtext.core.spans

/**
 * A span that the rich-text editor applies and the serializer writes.
 */
interface RichSpan
