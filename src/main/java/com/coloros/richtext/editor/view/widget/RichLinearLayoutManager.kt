package com.coloros.richtext.editor.view.widget

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager

/**
 * The vertical layout manager of the editor's list of text and picture items.
 */
open class RichLinearLayoutManager(context: Context) : LinearLayoutManager(context)
