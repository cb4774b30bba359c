/*
 * A title level whose TitleSpan gets the size 1.125f.
 */
package com.oplus.richtext.editor.styles

class SmallTitleStyle : TitleStyle(1.125f)
