package com.oplus.richtext.core.spans

import android.text.Layout
import android.text.style.AlignmentSpan

/**
 * Paragraph alignment.
 */
class AlignSpan(alignment: Layout.Alignment) : AlignmentSpan.Standard(alignment), ParagraphSpan
