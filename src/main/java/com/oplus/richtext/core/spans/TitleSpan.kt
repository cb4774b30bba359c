package com.oplus.richtext.core.spans

import android.text.style.RelativeSizeSpan

/**
 * A title paragraph, drawn larger.
 */
class TitleSpan(size: Float = 1.5f) : RelativeSizeSpan(size), ParagraphSpan
