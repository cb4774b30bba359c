package com.oplus.richtext.core.spans

/**
 * A block style kept on whole paragraphs by the editor.
 */
interface ParagraphSpan : BlockSpan
