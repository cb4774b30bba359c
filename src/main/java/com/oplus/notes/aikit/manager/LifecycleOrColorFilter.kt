/*
 * Acts as a predicate chosen by kind: 0 matches map entries whose Lifecycle key is destroyed or
 * whose WeakReference value is cleared; any other kind matches table color pickers of type
 * dark_grey.
 */
package com.oplus.notes.aikit.manager

import androidx.lifecycle.Lifecycle
import com.oplus.richtext.editor.TableColorToolPanelViewModel
import java.lang.ref.WeakReference
import java.util.Map
import kotlin.jvm.functions.Function1

class LifecycleOrColorFilter(val kind: Int) : Function1<Any?, Boolean> { override fun invoke(item: Any?): Boolean { return when (kind) { 0 -> { val pair = item as Map.Entry<*, *>; (pair.key as Lifecycle).currentState == Lifecycle.State.DESTROYED || (pair.value as WeakReference<*>).get() == null } else -> { (item as TableColorToolPanelViewModel.TablePanelColorPicker).getType == "dark_grey" } } } }
