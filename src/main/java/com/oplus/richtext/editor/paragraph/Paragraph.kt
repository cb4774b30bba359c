package com.oplus.richtext.editor.paragraph

/**
 * One line of the text between two '\n' (the '\n' not included).
 */
class Paragraph(start: Int, end: Int) : ParagraphRange(start, end)
