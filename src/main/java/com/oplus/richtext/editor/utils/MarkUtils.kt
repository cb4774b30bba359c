/*
 * Turns one paragraph's text into a spannable that marks each AI mark whose showTime matches the
 * paragraph. A zero-width space goes after every occurrence of each mark's content. Each
 * content-plus-space occurrence is then found with a literal pattern and gets an image span over
 * the space and a link span over the content. The paragraph gets null when the text is empty, the
 * AI mark list is null, or no zero-width space ends up in the text.
 */
package com.oplus.richtext.editor.utils

import android.content.Context
import android.text.SpannableString
import android.text.Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
import android.text.TextUtils
import androidx.core.graphics.drawable.toBitmap
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat
import com.oplus.note.data.ThirdLogMark
import com.oplus.note.data.ThirdLogMarks
import com.oplus.note.data.third.ThirdLogParagraph
import com.oplus.note.logger.LoggerTags
import com.oplus.richtext.core.html.HtmlConfig
import com.oplus.richtext.core.spans.NoteImageSpan
import com.oplus.richtext.core.spans.NoteURLSpan
import com.oplus.richtext.core.utils.RichUiHelper
import com.oplus.richtext.editor.R
import java.util.regex.Pattern
import kotlin.jvm.JvmStatic

object MarkUtils {

    @JvmStatic
    fun applyMarks(context: Context?, paragraph: ThirdLogParagraph, text: String, pageMarks: ThirdLogMarks?) {
        var newText = text
        if (TextUtils.isEmpty(newText)) {
            paragraph.setParagraphSpannable(null)
            return
        }
        if (pageMarks?.aiMarkList == null) {
            paragraph.setParagraphSpannable(null)
            return
        }
        val markRanges = arrayListOf<MarkRange>()
        val markSummary = pageMarks.aiMarkList?.filter {
            isSameShowTime(it, paragraph)
        }
        // 在标记内容后追加零宽字符，作为标记图标的占位
        markSummary?.forEach {
            // Replaces every occurrence, so text "hi, hi" with mark "hi" gets two placeholders.
            newText = newText.replace(it.content.toString(), "${it.content}\u200b")
        }
        if (!newText.contains('\u200b')) {
            paragraph.setParagraphSpannable(null)
            return
        }
        var spannable = SpannableString.valueOf(newText)
        markSummary?.forEach {
            runCatching {
                // LITERAL stops regex symbols in the mark text from being interpreted; a failure
                // is logged and only that mark is skipped.
                val pattern = Pattern.compile(
                    "${it.content}\u200b",
                    Pattern.LITERAL
                )
                val matcher = pattern.matcher(spannable)
                while (matcher.find()) {
                    val effectiveStart = matcher.start()
                    val effectiveEnd = matcher.end()
                    val markRange = MarkRange()
                    markRange.content = it.content
                    markRange.start = effectiveStart
                    // The recorded range covers the content plus its zero-width space, end
                    // exclusive.
                    markRange.end = effectiveEnd
                    markRanges.add(markRange)
                }
            }.onFailure {
                LoggerTags.appDefault.error("MarkUtils", "summaryMarks error.", it)
            }
        }
        markRanges.forEach {
            val effectiveStart = it.start
            var effectiveEnd = it.end
            if (context != null && !TextUtils.isEmpty(it.content) && spannable != null) {
                if (effectiveStart >= 0 && effectiveEnd >= 0) {
                    // Guards against ranges reaching past the spannable before any span is set.
                    if (effectiveEnd >= effectiveStart && effectiveStart <= spannable?.length ?: 0 && effectiveEnd <= spannable.length) {
                        val tag = R.drawable.speech_black_mark
                        // The drawable is built and rasterised for each range; if none is
                        // produced, only the link span is applied.
                        val placeholder = VectorDrawableCompat.create(context.resources, tag, null)
                        RichUiHelper.getDensityOverride()?.let {
                            placeholder?.setTint(it)
                        }
                        val bitmap = placeholder?.toBitmap()
                        if (bitmap != null) {
                            val noteImageSpan = NoteImageSpan(context, bitmap)
                            // Example: content "hi" matched at 4..7 puts the image on 6..7, the
                            // zero-width space.
                            spannable?.setSpan(
                                noteImageSpan, effectiveStart + (it.content?.length ?: 0),
                                effectiveEnd, SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                        }
                        val span = NoteURLSpan("", "a", HtmlConfig(0), false)
                        // Trimming one character leaves the link on the content only, 4..6 in that
                        // example.
                        effectiveEnd -= 1
                        spannable.setSpan(span, effectiveStart, effectiveEnd, SPAN_EXCLUSIVE_EXCLUSIVE)
                    } else {
                        LoggerTags.notes.error("MarkUtils", "applyMark input param error !")
                    }
                } else {
                    LoggerTags.notes.error("MarkUtils", "applyMark input param error !")
                }
            } else {
                LoggerTags.notes.error("MarkUtils", "context is $context content is null ${TextUtils.isEmpty(it.content)} text is null ${spannable == null}")
            }
        }
        // Ranges that failed the checks simply have no spans, but the text still holds their
        // zero-width spaces.
        paragraph.setParagraphSpannable(spannable)
    }

    @JvmStatic
    fun isSameShowTime(mark: ThirdLogMark, thirdLogParagraph: ThirdLogParagraph): Boolean {
        return mark.showTime == thirdLogParagraph.showTime
    }

    /**
     * One match found for a mark: its content and its start and end offsets in the spannable.
     */
    class MarkRange {
        var content: String? = null
        var start = 0
        var end = 0
    }
}
