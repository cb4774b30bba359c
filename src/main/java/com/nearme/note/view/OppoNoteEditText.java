/*
 * An editable text view for notes that finds links in its text after each setText and turns taps
 * on clickable spans into link callbacks, typed as email, web or phone. It also reports backspace
 * at the very start, Enter, selection changes and ordinary taps to optional listeners. Each
 * ACTION_DOWN clears a long-press flag, the long-click listener sets it, and the link and tap
 * logic read it so that the release ending a long press is not treated as a link click. Superclass
 * key and touch handling is wrapped so that an exception is logged and the event counts as
 * unhandled. Paste inserts plain text first and falls back to a manual clipboard insert.
 */
package com.nearme.note.view;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.Editable;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.protocol.ExceptionLogger;
import com.coloros.richtext.editor.view.LinkType;
import com.nearme.note.util.ReflectUtil;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import format.LogMessageFormatter;
import textlink.TextLinkHelper;

public class OppoNoteEditText extends AppCompatEditText {
    private static final String TAG = "OppoNoteEditText";

    /**
     * letter space of content
     */
    private static final float LETTER_SPACE_CONTENT = 0.03f;
    private static final float LINE_SPACING_MULT = 1.1f;
    private static final Pattern NAME_ADDR_EMAIL_PATTERN = Pattern
            .compile("\\s*(\"[^\"]*\"|[^<>\"]+)\\s*<([^<>]+)>\\s*");

    /**
     * Text of the clickable span found under a touch release, written by onTouchHyperLink and read
     * by onTouchEvent to type and report the link.
     */
    private String mSuperLinkString = null;
    /**
     * Zero-width space used as a place holder character at the beginning of a line.
     */
    public static final String ENTER_NEWLINE_NO_PLACE_HOLDER = "\u200B";
    /**
     * True once a long click has fired in the current gesture; cleared on every ACTION_DOWN.
     */
    private boolean mHasPerformedLongPress = false;
    private boolean mAllowLink = true;
    /**
     * Turned off while setText runs, so the selection listener does not hear about selection moves
     * caused by replacing the whole text.
     */
    private boolean mNotifySelectionChange = true;
    private boolean mTextChangeListenerEnabled = true;
    private OnSuperLinkClickListener mLinkClickListener;
    private OnSelectionChangedListener mOnSelectionChangedListener;

    public OppoNoteEditText(Context context) {
        super(context);
        init(context);
    }

    public OppoNoteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OppoNoteEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Runs on ACTION_CANCEL and reorders a reversed selection so that start is not after end; an
     * out-of-range index is logged instead of thrown.
     */
    private void adjustSelectionIndex() {
        int start = getSelectionStart();
        int end = getSelectionEnd();
        AppLogger.BASIC.d(TAG, LogMessageFormatter.format("adjustSelectionIndex start = ", start, " end = ", end));
        if (start > end) {
            try {
                setSelection(end, start);
            } catch (IndexOutOfBoundsException e) {
                AppLogger.BASIC.e(TAG, "adjustSelectionIndex IndexOutOfBoundsException !");
            }
        }
    }

    /**
     * Returns false when the superclass throws, so the key counts as not handled.
     */
    private boolean callForDispatchEvent(KeyEvent event) {
        boolean result = false;
        try {
            result = super.dispatchKeyEvent(event);
        } catch (Exception exception) {
            ExceptionLogger.log("callForDispatchEvent error: ",
                    exception, AppLogger.BASIC, TAG);
        }
        return result;
    }

    private boolean callForTouchEvent(MotionEvent event) {
        boolean result = false;
        try {
            result = super.onTouchEvent(event);
        } catch (Exception exception) {
            ExceptionLogger.log("callForTouchEvent error: ",
                    exception, AppLogger.BASIC, TAG);
        }
        return result;
    }

    /**
     * Returns the bracketed address when the whole string has the name-and-address form, otherwise
     * the input unchanged.
     */
    private static String extractAddrSpec(String address) {
        Matcher match = NAME_ADDR_EMAIL_PATTERN.matcher(address);
        if (match.matches()) {
            return match.group(2);
        }
        return address;
    }

    private void init(Context context) {
        setLongClickListener();
        setLinkTextColor(context.getResources().getColor(2131100731));
    }

    /**
     * False until a layout exists; otherwise true when the offset's line is the last one, e.g. 3
     * lines and an offset on line index 2 gives 2 + 1 == 3.
     */
    private boolean isCursorLastLineIndex(int start) {
        Layout layout = getLayout();
        return layout != null && layout.getLineForOffset(start) + 1 == layout.getLineCount();
    }

    /**
     * Null or empty input gives false; any display name is stripped before the address is checked
     * against the platform email pattern.
     */
    private static boolean isEmailAddress(String source) {
        if (TextUtils.isEmpty(source)) {
            return false;
        }
        String address = extractAddrSpec(source);

        return Patterns.EMAIL_ADDRESS.matcher(address).matches();
    }

    private boolean isTouchOnHyperLink(TextView view, Spannable span, MotionEvent event) {
        boolean result = false;
        try {
            result = onTouchHyperLink(view, span, event);
        } catch (Exception exception) {
            ExceptionLogger.log("isTouchOnHyperLink error: ",
                    exception, AppLogger.BASIC, TAG);
        }
        return result;
    }

    private static boolean isWebUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return TextLinkHelper.URL_PATTERN.matcher(url).matches();
    }

    /**
     * Pastes the first clip item that can be coerced to text over the selection, or over the whole
     * text when the view is not focused. Each later item goes in after a newline at the cursor.
     * Returns true even when the clipboard is empty.
     */
    private boolean onTextContextMenuPaste() {
        Editable content = getText();
        int start;
        int min = 0;
        int max = content.length();
        if (isFocused()) {
            int selStart = getSelectionStart();
            int selEnd = getSelectionEnd();
            // Ordering and clamping give a valid range from a reversed or negative selection, e.g.
            // selStart 5 and selEnd 2 give min 2 and max 5.
            min = Math.max(0, Math.min(selStart, selEnd));
            max = Math.max(0, Math.max(selStart, selEnd));
        }

        ClipboardManager clipboard = (ClipboardManager) getContext()
                .getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = clipboard.getPrimaryClip();
        if (clip != null) {
            boolean didFirst = false;

            for (int i = 0; i < clip.getItemCount(); i++) {
                CharSequence paste = clip.getItemAt(i).coerceToText(getContext());

                if (paste != null) {
                    if (!didFirst) {
                        // The cursor is placed at the end of the replaced range so that after the
                        // replace it follows the pasted text, where later items are appended.
                        Selection.setSelection(content, max);
                        content.replace(min, max, paste);
                        didFirst = true;
                    } else {
                        start = getSelectionEnd();
                        content.insert(start, "\n");
                        // The selection end is read again because inserting the newline moved the
                        // cursor past it.
                        content.insert(getSelectionEnd(), paste);
                    }
                }
                ReflectUtil.stopTextActionMode(this);
            }

        }
        return true;
    }

    /**
     * Converts the touch point to a text offset by removing padding and adding scroll. It returns
     * false past the line's right edge, below the line's bottom, or when no clickable span covers
     * the offset. A hit on ACTION_DOWN returns true; on ACTION_UP it records the span text, unless
     * that text is empty or a long press happened.
     */
    private boolean onTouchHyperLink(TextView view, Spannable span, MotionEvent event) {
        int offset;
        int action = event.getAction();

        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_DOWN) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            x -= view.getTotalPaddingLeft();
            y -= view.getTotalPaddingTop();
            x += view.getScrollX();
            y += view.getScrollY();
            Layout layout = view.getLayout();
            int line = layout.getLineForVertical(y);
            offset = layout.getOffsetForHorizontal(line, x);
            // getOffsetForHorizontal snaps to the nearest character, so without this check a tap
            // in blank space right of a line could land on a link at the line's end.
            if (x > layout.getLineRight(line)) {
                return false;
            } else if (y > layout.getLineBottom(line)) {
                return false;
            }
            ClickableSpan[] links = span.getSpans(offset, offset,
                    ClickableSpan.class);
            if (links.length == 0) {
                return false;
            }
            if (action == MotionEvent.ACTION_UP) {
                int start = span.getSpanStart(links[0]);
                int end = span.getSpanEnd(links[0]);
                String string = span.toString();
                String subString = string.substring(start, end);
                int subSize = subString.length();
                if (subSize == 0 || mHasPerformedLongPress) {
                    return false;
                }
                mSuperLinkString = subString;
                return true;
            }
            return true;
        }
        return false;
    }

    private void setLongClickListener() {
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mHasPerformedLongPress = true;
                return false;
            }
        });
    }

    /**
     * Backspace with a collapsed caret at offset 0 notifies the delete listener but still passes
     * the key on. Enter is consumed when an Enter listener is set; otherwise it falls through to
     * normal dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        int action = event.getAction();
        if (action == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DEL: {
                    int start = getSelectionStart();
                    int end = getSelectionEnd();
                    if (start == 0 && start == end && null != mOnDeleteActionListener) {
                        mOnDeleteActionListener.onBackspaceOnStartPosition(this);
                    }
                    break;
                }
                case KeyEvent.KEYCODE_ENTER:
                    if (null != mOnEnterKeyActionListener) {
                        mOnEnterKeyActionListener.onEnterKeyAction(this);
                        return true;
                    }
                default:
            }
        }
        return callForDispatchEvent(event);
    }

    public boolean isTextChangeListenerEnabled() {
        return mTextChangeListenerEnabled;
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        if (mNotifySelectionChange && null != mOnSelectionChangedListener) {
            mOnSelectionChangedListener.onSelectionChanged(selStart, selEnd);
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int lengthBefore,
            int lengthAfter) {
        // Edits whose start is on the last line skip the relayout below.
        if (isCursorLastLineIndex(start)) {
            return;
        }
        float spacingAdd = getLineSpacingExtra();
        float spacingMult = getLineSpacingMultiplier();

        // reset and restore the line spacing to force a relayout
        setLineSpacing(0.0f, 1.0f);
        setLineSpacing(spacingAdd, spacingMult);
    }

    @Override
    public boolean onTextContextMenuItem(int id) {
        switch (id) {
        case android.R.id.paste:
            // Plain-text paste is tried first; the manual clipboard paste runs only when the
            // superclass reports it was not handled.
            if (!super.onTextContextMenuItem(android.R.id.pasteAsPlainText)) {
                return onTextContextMenuPaste();
            }
            return true;
        default:
            return super.onTextContextMenuItem(id);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            mHasPerformedLongPress = false;
        }
        boolean isConsumed = false;
        Editable editable = getText();
        if (MotionEvent.ACTION_CANCEL == event.getActionMasked()) {
            AppLogger.BASIC.d(TAG, "onTouchEvent ActionMasked cancel");
            adjustSelectionIndex();
        }
        if (editable instanceof Spannable) {
            // A link hit is consumed without reaching the superclass, so the cursor does not move.
            // The type is checked as email first, then web, and phone is the default.
            if (mAllowLink && isTouchOnHyperLink(this, editable, event)) {
                LinkType type = LinkType.TYPE_PHONE;
                if (isEmailAddress(mSuperLinkString)) {
                    type = LinkType.TYPE_EMAIL;
                } else if (isWebUrl(mSuperLinkString)) {
                    type = LinkType.TYPE_WEB;
                }
                if (null != mLinkClickListener && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    mLinkClickListener.onSuperLinkClick(type, mSuperLinkString);
                }
                return true;
            }
            isConsumed = callForTouchEvent(event);
            // After the superclass handles the release, the tap listener is told whether this
            // gesture included a long press.
            if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                if (null != mOnTextClickListener) {
                    mOnTextClickListener.onTextClick(mHasPerformedLongPress);
                }
            }
        } else {
            isConsumed = callForTouchEvent(event);
        }
        return isConsumed;
    }

    public void setAutoLinkFlag(boolean autoLink) {
        mAllowLink = autoLink;
    }

    private OnDeleteActionListener mOnDeleteActionListener;

    public void setOnAllTextDeletedListener(OnDeleteActionListener listener) {
        mOnDeleteActionListener = listener;
    }

    private OnEnterKeyActionListener mOnEnterKeyActionListener;

    public void setOnEnterKeyActionListener(OnEnterKeyActionListener enterKeyActionListener) {
        mOnEnterKeyActionListener = enterKeyActionListener;
    }

    public void setOnSelectionChangedListener(OnSelectionChangedListener selectionChangedListener) {
        mOnSelectionChangedListener = selectionChangedListener;
    }

    public void setOnSuperLinkClickListener(OnSuperLinkClickListener Listener) {
        mLinkClickListener = Listener;
    }

    private OnTextClickListener mOnTextClickListener;
    public void setOnTextClickListener(OnTextClickListener textClickListener) {
        mOnTextClickListener = textClickListener;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        mNotifySelectionChange = false;
        super.setText(text, type);
        // The callback drops the results if links were disabled or the text has been replaced
        // since parsing; otherwise applying the links is posted to run later on the view's message
        // queue.
        TextLinkHelper.linkify(getEditableText(), mAllowLink, new TextLinkHelper.LinkCallback() {
            @Override
            public void onLinksParsed(final Spannable text, final ArrayList<TextLinkHelper.TextLinkInfo> links) {
                if (!mAllowLink || text != getEditableText()) {
                    return;
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        TextLinkHelper.applyLinks(getEditableText(), links);
                    }
                });
            }
        });
        // Reporting resumes only after super.setText, so selection changes made when the posted
        // link application runs are not suppressed.
        mNotifySelectionChange = true;
    }

    public void setTextChangeListenerEnabled(boolean enabled) {
        mTextChangeListenerEnabled = enabled;
    }

    public interface OnSelectionChangedListener {
        void onSelectionChanged(int selStart, int selEnd);
    }

    public interface OnDeleteActionListener {
        void onBackspaceOnStartPosition(View view);
    }

    public interface OnEnterKeyActionListener {
        void onEnterKeyAction(View view);
    }

    public interface OnSuperLinkClickListener {
        void onSuperLinkClick(Enum<?> type, String url);
    }

    public interface OnTextClickListener {
        /**
         * hasEditableAction receives the view's long-press flag for the gesture that just ended.
         */
        void onTextClick(boolean hasEditableAction);
    }
}
