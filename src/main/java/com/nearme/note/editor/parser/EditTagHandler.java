/*
 * Handles custom tags met while Html parses note markup, turning the check-item tags "k" and "uk"
 * into checked or unchecked CheckBoxElement spans. Opening a check tag drops a zero-width marker
 * span at the current end of the output and remembers the tag in mStartTAG. The next opening tag,
 * or any closing tag, replaces that marker with a CheckBoxElement covering the text added since
 * then. Tag "n" appends a line break.
 */
package com.nearme.note.editor.parser;

import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;

import com.nearme.note.editor.element.CheckBoxElement;
import com.oplus.note.data.NoteTagChecker;
import com.oplus.note.logger.NoteLogger;

import org.xml.sax.XMLReader;

public class EditTagHandler implements Html.TagHandler {
    private static final String TAG = "EditTagHandler";
    private String mStartTAG;

    /**
     * Replaces the newest marker of the given class with repObj, from the marker's position to the
     * current end: a marker at 5 with length 12 gives an element over 5 to 12. A region with no
     * text gets no element, but its marker is still removed.
     */
    private void endParse(Editable output, Class type, Object repObj) {
        Object markObj = getMarkObj(output, type);
        int spanStart = output.getSpanStart(markObj);
        int length = output.length();
        output.removeSpan(markObj);
        if (spanStart > -1 && spanStart != length) {
            output.setSpan(repObj, spanStart, length, 33);
        }
    }

    /**
     * Markers are placed with flag 17, so walking the spans back from the last one returns the
     * newest span still carrying that flag, or null when there is none.
     */
    private Object getMarkObj(Editable edit, Class kind) {
        int length = edit.length();
        Object[] spans = edit.getSpans(0, length, kind);
        int index;
        if (spans != null) {
            index = spans.length;
        } else {
            index = 0;
        }
        // find the last mark span still flagged as a start mark
        while (index > 0) {
            if (edit.getSpanFlags(spans[(index - 1)]) == 17) {
                return spans[(index - 1)];
            }
            index--;
        }
        return null;
    }

    private void markCheckSpan(Editable output, String tag) {
        if ("k".equals(tag)) {
            endParse(output, CheckedTagSpan.class, new CheckBoxElement(tag, true));
        } else if ("uk".equals(tag)) {
            endParse(output, UncheckedTagSpan.class, new CheckBoxElement(tag, false));
        }
    }

    private void markCheckStartIndex(Editable output, String tag) {
        this.mStartTAG = tag;
        if ("k".equals(tag)) {
            startParse(output, new CheckedTagSpan());
        } else if ("uk".equals(tag)) {
            startParse(output, new UncheckedTagSpan());
        }
    }

    private void startParse(Editable output, Object markObj) {
        if (output != null) {
            output.setSpan(markObj, output.length(), output.length(), 17);
        }
    }

    /**
     * A pending check region is closed at the current end before the new tag is recorded. A
     * non-check tag then becomes mStartTAG, and later calls to markCheckSpan ignore it.
     */
    private void startParseCheckSpan(String tag, Editable output) {
        if (TextUtils.isEmpty(this.mStartTAG)) {
            if (NoteTagChecker.isCheckTag(tag)) {
                markCheckStartIndex(output, tag);
            }
        } else {
            markCheckSpan(output, this.mStartTAG);
            markCheckStartIndex(output, tag);
        }
        if ("n".equals(tag)) {
            output.append("\n");
        }
    }

    @Override
    public void handleTag(boolean opening, String tag, Editable output,
            XMLReader xmlReader) {
        NoteLogger.DEFAULT.debug(TAG, "handle begin opening: " + opening);
        if (opening) {
            startParseCheckSpan(tag, output);
            return;
        } else {
            // Any closing tag ends the pending region, not only the matching one, and clearing
            // mStartTAG lets the next check tag start fresh.
            markCheckSpan(output, this.mStartTAG);
            this.mStartTAG = null;
            return;
        }
    }

    public static class CheckedTagSpan {

        public CheckedTagSpan() {
        }
    }

    public static class UncheckedTagSpan {

        public UncheckedTagSpan() {
        }
    }
}
