/*
 * Gives foreground-colour spans their own type, so getSpans can fetch just these and not other
 * ForegroundColorSpan instances.
 */
package com.oplus.richtext.editor.view

import android.text.style.ForegroundColorSpan

class DragForegroundColorSpan(color: Int) : ForegroundColorSpan(color)
