/*
 * A function object whose kind, fixed at construction, picks one of five operations on the
 * argument, which is cast to the type that operation needs. Kind 0 parses a ThirdLogParagraph
 * through ThirdLogDetailAdapter. Kind 1 tests whether a Path is a regular file. Kind 2 adds a
 * window flag to an Activity and returns Unit. Kind 3 passes an Iterable, and any other kind a
 * CharSequence, to library helpers. An argument of the wrong type throws ClassCastException.
 */
package com.nearme.note.activity.richedit.thirdlog

import android.app.Activity
import com.oplus.note.data.third.ThirdLogParagraph
import com.oplus.note.logger.LoggerTags
import java.nio.file.Files
import java.nio.file.Path
import kotlin.sequences.SequencesKt__SequencesKt
import kotlin.text.StringsKt___StringsKt

class ThirdLogSwitchFunction(@JvmField val kind: Int) : (Any?) -> Any? {

    override fun invoke(obj: Any?): Any? {
        when (kind) {
            0 -> return ThirdLogDetailAdapter.`parseParagraph$fun$lambda$1`(obj as ThirdLogParagraph)
            1 -> return Files.isRegularFile(obj as Path)
            2 -> {
                val activity = obj as Activity
                activity.window.addFlags(131072)
                LoggerTags.appDefault.debug("ToolbarWindowInsetsControllers", "disableShowInput done")
                return Unit
            }
            3 -> return SequencesKt__SequencesKt.a(obj as Iterable<*>)
            else -> return StringsKt___StringsKt.k(obj as CharSequence)
        }
    }
}
