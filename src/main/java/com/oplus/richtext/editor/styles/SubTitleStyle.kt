/*
 * A title level whose TitleSpan gets the size 1.25f.
 */
package com.oplus.richtext.editor.styles

class SubTitleStyle : TitleStyle(1.25f)
