/*
 * Puts two unrelated one-argument callbacks behind Function1, and mode picks the target: 0 passes
 * a nullable String to the fragment's paint save handler, and any other value passes a nullable
 * Boolean to the shared view model's float button handler.
 */
package com.nearme.note.activity.richedit.webview

import androidx.lifecycle.MediatorLiveData
import com.nearme.note.main.ActivitySharedViewModel
import com.nearme.note.main.`ActivitySharedViewModel$floatButtonChange$zipFunction$1`
import kotlin.jvm.internal.Ref

/**
 * [mode] = 0：转发涂鸦保存结果
 * 其他：转发悬浮按钮数据源的变化
 */
class PaintSaveFunction(
    private val receiver: Any,
    private val argFunction: Function<*>,
    private val noteGuid: Any,
    private val mode: Int,
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (mode) {
            // Every argument is cast to the type its mode expects, so a mode that does not match
            // its captured values throws ClassCastException.
            0 -> `WVNoteViewEditFragment$savePaintInner$2`.handleSaveResult(
                receiver as WVNoteViewEditFragment,
                argFunction as Function3<*, *, *, *>,
                noteGuid as Ref.ObjectRef<*>,
                p1 as String?
            )
            else -> ActivitySharedViewModel.onFloatButtonSourceChanged(
                receiver as MediatorLiveData<*>,
                argFunction as `ActivitySharedViewModel$floatButtonChange$zipFunction$1`,
                noteGuid as ActivitySharedViewModel,
                p1 as Boolean?
            )
        }
    }
}
