/*
 * Single-argument function whose kind picks one conversion for the input. Each branch casts p1 to
 * its expected type and then delegates or computes directly: a file's byte length, an empty list
 * that ignores the input, or whether p1 equals the string start. A mismatched input type throws
 * ClassCastException, and every kind above 6 shares the last branch.
 */
package com.nearme.note.activity.richedit.coverpaint

import com.nearme.note.activity.richedit.entity.RichData
import com.nearme.note.thirdlog.ThirdLogNoteBuildHelper
import com.nearme.note.utils.CommonMarkUtils
import com.nearme.note.model.Attachment
import java.io.File
import kotlin.collections.IndexedValue
import kotlin.sequences.SequencesKt___SequencesKt
import kotlin.text.MatchResult

class CoverPaintMapper(val kind: Int) : (Any) -> Any {
  override fun invoke(p1: Any): Any = when(kind) {
    0 -> WVNoteViewEditFragmentCoverPaint.handleResult(p1 as Boolean)
    1 -> RichData.transformAttachment(p1 as Attachment)
    2 -> ThirdLogNoteBuildHelper.transformText(p1 as String)
    3 -> CommonMarkUtils.transformMatch(p1 as MatchResult)
    4 -> (p1 as File).length()
    5 -> emptyList<Any>()
    6 -> p1 == "start"
    else -> SequencesKt___SequencesKt.k(p1 as IndexedValue<*>)
  }
}
