/*
 * Converts between stored note text and editor spans in both directions. For HTML input, a TagSoup
 * parser is set up with one shared HTML schema and passed to HtmlToSpannedConverter; formatHtml
 * supplies an EditTagHandler and no image getter. toHtmlFromText goes the other way: it flattens a
 * Spannable to plain text, putting a filled or empty square before each CheckableSpan. It returns
 * null as soon as the given task reports cancellation.
 */
package com.nearme.note.editor.parser.html;

import android.text.Html;
import android.text.Spannable;
import android.text.Spanned;

import com.nearme.note.editor.common.CustomerSyncTask;
import com.nearme.note.editor.common.EditorUtils;
import com.nearme.note.editor.parser.EditTagHandler;
import com.nearme.note.editor.span.CheckableSpan;
import com.nearme.note.activity.edit.EditLog;
import com.oplus.note.data.NoteTagChecker;
import com.oplus.note.logger.NoteLogger;

public class HtmlParser {
    private static final int FROM_HTML_MODE_LEGACY = 0;
    private static final String TAG = "HtmlParser";
    /**
     * Built once and shared by every parser that fromHtml creates.
     */
    private static final org.ccil.cowan.tagsoup.HTMLSchema schema = new org.ccil.cowan.tagsoup.HTMLSchema();

    public static Spanned formatHtml(String source) {
        return formatHtml(source, null, new EditTagHandler());
    }

    public static Spanned fromHtml(String source, int flags, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        org.ccil.cowan.tagsoup.Parser parser = new org.ccil.cowan.tagsoup.Parser();
        try {
            // If setting the schema fails, the error is only logged and conversion goes on with
            // this parser as it is.
            parser.setProperty("http://www.ccil.org/~cowan/tagsoup/properties/schema", schema);
        } catch (Exception e) {
            EditLog.error("fromHtml error: ", e, NoteLogger.logger, TAG);
        }
        return new HtmlToSpannedConverter(source, imageGetter, tagHandler, parser, flags).convert();
    }

    public static String toHtmlFromText(Spannable spannable, CustomerSyncTask.Runnable runnable) {
        // Cancellation is checked between steps and for each span, so null means canceled rather
        // than empty text.
        if (runnable.canceled()) {
            return null;
        }
        CheckableSpan[] spans = spannable.getSpans(0, spannable.length(), CheckableSpan.class);
        if (runnable.canceled()) {
            return null;
        }
        // The offset math below relies on spans being visited in ascending start order; unsorted
        // spans would put signs in the wrong places.
        EditorUtils.sortCheckableSpansInPlace(spans, spannable);
        if (runnable.canceled()) {
            return null;
        }
        StringBuilder builder = new StringBuilder(spannable.toString());
        int i = 0;
        for (CheckableSpan span : spans) {
            if (runnable.canceled()) {
                return null;
            }
            if (span != null) {
                int spanStart = spannable.getSpanStart(span);
                String sign = span.isUserChecked() ? "\u25a0" : "\u25a1";
                // Signs inserted earlier shift the positions of later spans.
                builder.insert(NoteTagChecker.CHECK_BOX_SIGN_LENGTH * i + spanStart, sign);
                // Null spans leave i unchanged and add no shift. With a sign length of 1 and spans
                // at 0 and 5, the signs go in at 0 and 6.
                i++;
            }
        }
        return builder.toString();
    }

    private static Spanned formatHtml(String source, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
        // Passes flags as 0 to fromHtml.
        return fromHtml(source, 0, imageGetter, tagHandler);
    }
}
