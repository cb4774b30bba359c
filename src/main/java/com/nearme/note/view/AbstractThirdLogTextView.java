/*
 * Shows a text snippet around the first case-insensitive match of a search string and colors every
 * match inside that snippet with a theme color taken once in each constructor. setText(String,
 * String) stores the search string, picks a snippet, applies the spans and then clears the stored
 * string. The setText override only forces end ellipsizing while no search string is stored, so
 * search snippets are set without it.
 */
package com.nearme.note.view;

import android.app.Activity;
import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.garberex.appcompat.contextutil.COUIContextUtil;
import com.nearme.note.editor.parser.ContentConverter;
import com.nearme.note.util.TwoPaneCalculateWidthUtils;
import com.oplus.cloud.R;

import java.util.Locale;

public class AbstractThirdLogTextView extends AppCompatTextView {
    private static final String TAG = "TextViewSnippet";
    private String mSearchString;
    private int mHighTextColor;

    public AbstractThirdLogTextView(Context context) {
        super(context);
        // The highlight color comes from the context's theme attribute when the view is built; a
        // later theme change does not update it.
        this.mHighTextColor = COUIContextUtil.getAttrColor(context, R.attr.couiColorPrimaryTextOnPopup);
    }

    public AbstractThirdLogTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.mHighTextColor = COUIContextUtil.getAttrColor(context, R.attr.couiColorPrimaryTextOnPopup);
    }

    public AbstractThirdLogTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.mHighTextColor = COUIContextUtil.getAttrColor(context, R.attr.couiColorPrimaryTextOnPopup);
    }

    @Override
    public void setText(CharSequence charSequence, TextView.BufferType bufferType) {
        // mSearchString is non-empty only inside setText(String, String), so plain text gets END
        // ellipsizing and snippets do not.
        if (TextUtils.isEmpty(this.mSearchString)) {
            setEllipsize(TextUtils.TruncateAt.END);
        }
        super.setText(charSequence, bufferType);
    }

    /**
     * Returns the screen width minus a margin and, in two-pane layouts, the detail pane size.
     * setText(String, String) compares the search string's drawn width against this value.
     */
    public float getContentWidth() {
        WindowManager windowManager = (WindowManager) getContext().getSystemService("window");
        DisplayMetrics displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        int widthPixels = displayMetrics.widthPixels;
        float density = getContext().getResources().getDisplayMetrics().density;
        int marginSize = getResources().getDimensionPixelSize(R.dimen.M10);
        // The pixel dimension is scaled by density again and rounded, e.g. 24 px at density 3
        // gives (int)(72 + 0.5) = 72.
        int horizontalPadding = (int) ((((float) marginSize) * density) + 0.5f);
        if (getResources().getBoolean(R.bool.is_two_panel)) {
            horizontalPadding += getContext() instanceof Activity ? TwoPaneCalculateWidthUtils.getTwoPaneDetailSizeSafe((Activity) getContext()) : TwoPaneCalculateWidthUtils.getTwoPaneDetailSizeSafe(null);
        }
        return (float) (widthPixels - horizontalPadding);
    }

    /**
     * Cuts a window of text around a match at position; text2 is used only for the line-break
     * search and the length bound. Returns null if the window's start reaches
     * that line break before anything has been cut.
     */
    public String highLightTextLoc(int position, String text, String text2, int searchStringLength) {
        com.oplus.note.logger.a_2.f.m(2, TAG, "searchStringWidth <= textFieldWidth");
        // Index of the last newline at or before the match, or -1 if none; the window never
        // extends to it.
        int lastIndexOf = text2.lastIndexOf(10, position);
        int length = text2.length();
        text.codePointCount(0, text.length());
        String snippet = null;
        int expand = -1;
        int lastStart = -1;
        int lastEnd = -1;
        // Grow the range around the match by one character per side until it stops changing or reaches the previous line break
        while (true) {
            // Example: position 5, match length 3, length 10, newline at 2: expand 2 gives [3,10),
            // expand 3 gives start 2 so [3,10) is returned. With no newline the range grows to
            // [0,10) and stops when unchanged.
            expand++;
            int start = Math.max(0, position - expand);
            if (start == lastIndexOf) {
                return snippet;
            }
            int end = Math.min(length, position + searchStringLength + expand);
            if (start == lastStart && end == lastEnd) {
                break;
            }
            snippet = com.oplus.richtext.editor.utils.c.k(text, start, end);
            // Falls back to a plain substring when the helper returns an empty result.
            if (TextUtils.isEmpty(snippet)) {
                snippet = text.substring(start, end);
            }
            lastStart = start;
            lastEnd = end;
        }
        return snippet;
    }

    /**
     * Scans each start index with a case-insensitive region compare; returns -1 when search is
     * longer than the remaining text, and negative fromIndex is treated as 0.
     */
    private static int indexOfIgnoreCase(String text, String search, int fromIndex) {
        for (int i = Math.max(0, fromIndex); i <= text.length() - search.length(); i++) {
            if (text.regionMatches(true, i, search, 0, search.length())) {
                return i;
            }
        }
        return -1;
    }

    public void setText(String text, String searchString) {
        String snippet;
        // Null text leaves the view unchanged.
        if (text != null) {
            if (TextUtils.isEmpty(searchString)) {
                // Resolves to setText(String), so the checkbox filtering still applies.
                setText(text);
                return;
            }
            this.mSearchString = searchString;
            // Matching compares the original text character by character ignoring case, so the
            // indices found are used on text directly.
            String lowerSearch = this.mSearchString.toLowerCase(Locale.ROOT);
            int length = this.mSearchString.length();
            int indexOf = indexOfIgnoreCase(text, this.mSearchString, 0);
            // When the search string alone is wider than the available width, only the matched
            // text is shown instead of a window around it.
            if (getPaint().measureText(this.mSearchString) > getContentWidth()) {
                if (-1 == indexOf) {
                    setText(text);
                    return;
                }
                snippet = text.substring(indexOf, length + indexOf);
            } else {
                // The same text is passed twice, so the line-break search and the length bound use
                // the full text.
                snippet = highLightTextLoc(indexOf, text, text, length);
            }
            // A null snippet keeps the previous text, but the stored search string is still
            // cleared below.
            if (snippet != null) {
                SpannableString spannableString = new SpannableString(snippet);
                int fromIndex = 0;
                while (!TextUtils.isEmpty(lowerSearch)) {
                    int matchIndex = indexOfIgnoreCase(snippet, this.mSearchString, fromIndex);
                    if (matchIndex == -1) {
                        break;
                    }
                    ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(this.mHighTextColor);
                    // Advancing past the whole match makes spans non-overlapping; for "aa" in
                    // "aaa" only [0,2) is colored.
                    fromIndex = matchIndex + length;
                    spannableString.setSpan(foregroundColorSpan, matchIndex, fromIndex, 0);
                }
                setText(spannableString, TextView.BufferType.SPANNABLE);
            }
            this.mSearchString = "";
            requestLayout();
        }
    }

    /**
     * Calls the parent's setText directly, so the ellipsize override above is not applied on this
     * path.
     */
    public void setText(String str) {
        super.setText(ContentConverter.filterCheckboxContent(str), TextView.BufferType.SPANNABLE);
    }
}
