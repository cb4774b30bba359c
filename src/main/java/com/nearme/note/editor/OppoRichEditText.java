package com.nearme.note.editor;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;

import com.coloros.cloud.agent.note.ExceptionLogger;
import com.coloros.cloud.logging.AppLogger;
import com.garberex.appcompat.darkmode.COUIDarkModeUtil;
import com.nearme.note.activity.edit.NoteInfoAdapter;
import com.nearme.note.activity.edit.NoteInfoListView;
import com.nearme.note.editor.common.Constants;
import com.nearme.note.editor.common.EditorUtils;
import com.nearme.note.editor.observer.OperateNotify;
import com.nearme.note.editor.observer.SpanClickableDetector;
import com.nearme.note.editor.observer.SpanStateTextWatcher;
import com.nearme.note.editor.parser.ContentConverter;
import com.nearme.note.editor.span.CheckableSpan;
import com.nearme.note.skin.bean.Skin;
import com.nearme.note.undo.Command;
import com.nearme.note.undo.RichEditTextCommand;
import com.nearme.note.undo.RichEditTodoClickCommand;
import com.nearme.note.undo.RichEditTodoCommand;
import com.nearme.note.undo.UndoManager;
import com.nearme.note.view.OppoNoteEditText;

import java.util.ArrayList;
import java.util.List;

import unnamed.LogPrefixBuilder;

public class OppoRichEditText extends OppoNoteEditText implements OperateNotify {

    private static final String TAG = "OppoRichEditText";
    
    // 用来记录语音识别插入文本的区域
    private int mEtSelectionStart = -1;
    /**
     * Together with mEtSelectionStart, holds the range written by the pending speech result. A
     * value of -1 means none is pending. Partial results keep replacing this range, and a final
     * result clears it back to -1.
     */
    private int mEtSelectionEnd = -1;
    /**
     * When true, onSelectionChanged passes straight to super without any alignment.
     */
    private boolean mSkipSelectionChanged;
    /**
     * Added as the first text watcher in initialize. It is driven directly by refreshView, and its
     * replacing flag is toggled by updateText.
     */
    private SpanStateTextWatcher mSpanStateWatcher;
    /**
     * This row's index, handed to every undo command so the command can find the row in mListView.
     */
    private int mPosition = 0;
    private NoteInfoListView mListView;
    /**
     * The last value given to updateText. It is only compared to log a repeated refresh.
     */
    private CharSequence mContentText;

    private SpanClickableDetector mCheckboxClickDetector;
    private NoteInfoAdapter.OnTextLimitListener mOnTextLimitListener;
    /**
     * Starts from an integer resource and is overridden by setMaxLength. The insertion methods use
     * it for their truncation arithmetic.
     */
    private int mMaxLength = getResources().getInteger(2131361831);

    /**
     * Listeners added through the Local methods are remembered here, so they can later be removed
     * without touching mSpanStateWatcher.
     */
    private List<TextWatcher> mLocalTextChangeListeners = new ArrayList<>();
    private List<OnAttachStateChangeListener> mLocalOnAttachStateChangeListeners = new ArrayList<>();
    /**
     * Stored only so that getCheckboxRes can return it.
     */
    private Pair<String, Skin.EditPage.Checkbox> mCheckboxRes;
    private UndoManager mUndoManager;

    public OppoRichEditText(Context context) {
        super(context);
        initialize();
    }

    public OppoRichEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public OppoRichEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Every constructor calls this after super, so the detector and span watcher exist before any
     * touch reaches dispatchTouchEvent.
     */
    private void initialize() {
        COUIDarkModeUtil.setForceDarkAllow(this, false);
        mCheckboxClickDetector = new SpanClickableDetector<>(CheckableSpan.class, this);
        // 初始化此Text的TextWatcher，用于给checkbox加Span
        mSpanStateWatcher = new SpanStateTextWatcher(this, this);
        addTextChangedListener(mSpanStateWatcher);
    }

    /**
     * Does nothing if the watcher has not been created yet.
     */
    private void updateSpanReplaceState(boolean isReplacing) {
        if (mSpanStateWatcher != null) {
            mSpanStateWatcher.setReplacing(isReplacing);
        }
    }

    @Override
    public void onSelectionChanged(int selStart, int selEnd) {
        if (mSkipSelectionChanged) {
            super.onSelectionChanged(selStart, selEnd);
            return;
        }
        // A negative bound means there is no selection. In that case neither alignment nor super
        // runs.
        if (selStart < 0 || selEnd < 0) {
            return;
        }
        alignSpanSelection(getText(), selStart, selEnd);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event == null) {
            return false;
        }
        // The detector sees the event first. If it consumes the event, such as a tap on a checkbox
        // span, the normal EditText handling never runs.
        return mCheckboxClickDetector.handleMotionEvent(event) || super.dispatchTouchEvent(event);
    }

    @Override
    public void refreshView(int start, int end, boolean isChecked) {
        if (mSpanStateWatcher != null) {
            if (!isInUndo()) {
                setInUndo(true);
                RichEditTodoClickCommand todoClickCommand = getTodoClickCommand();
                todoClickCommand.setCommandId(getCommandId());
                todoClickCommand.setStart(start);
                todoClickCommand.setEnd(end);
                todoClickCommand.setOperatorType(isChecked ? 1 : 0);
                addToUndoStack(todoClickCommand);
            }
            Editable editText = getEditableText();
            // Focus is dropped while the spans are rebuilt. It is requested again through post, so
            // the request runs after the current pass.
            boolean needResetFocus = hasFocus();
            if (needResetFocus) {
                clearFocus();
            }
            if (editText != null) {
                int length = editText.length();
                updateSpanReplaceState(false);
                // Reports a whole-text replacement to the watcher, with start 0 and both the old
                // and new counts equal to the length. As a result, every span is processed again
                // with replacing set to false.
                mSpanStateWatcher.beforeTextChanged(editText, 0, length, length);
                mSpanStateWatcher.afterTextChanged(editText);
            }
            if (needResetFocus) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        requestFocus();
                    }
                });
            }
            setInUndo(false);
        }
    }

    private void alignSpanSelection(Editable editable, int selStart, int selEnd) {
        int newStart = selStart;
        int newEnd = selEnd;
        if (newEnd < editable.length() && editable.toString().startsWith("\u200C", newEnd)) {
            newEnd++;
            if (newStart == selEnd) {
                newStart = newEnd;
            }
        }
        // The second adjustment applies only when the selection starts at a line start and does
        // not end at the text end or on a newline. It also needs a range longer than one
        // character.
        if ((newStart == 0 || editable.charAt(newStart - 1) == '\n') && newEnd != editable.length() && editable.charAt(newEnd) != '\n') {
            if (editable.toString().startsWith("\u200C", newStart) && newEnd - newStart > 1) {
                newStart ++;
            }
        }
        // setSelection causes another selection change with the adjusted range. That range no
        // longer moves, so it then reaches super.
        if (selStart != newStart || selEnd != newEnd) {
            setSelection(newStart, newEnd);
        } else {
            super.onSelectionChanged(selStart, selEnd);
        }
    }

    /**
     * Watchers added here are tracked, so removeLocalTextChangeListeners drops only them and
     * leaves the span watcher attached.
     */
    public void addTextChangedListenerLocal(TextWatcher watcher) {
        super.addTextChangedListener(watcher);
        mLocalTextChangeListeners.add(watcher);
    }

    public void addOnAttachStateChangeListenerLocal(OnAttachStateChangeListener listener) {
        super.addOnAttachStateChangeListener(listener);
        mLocalOnAttachStateChangeListeners.add(listener);
    }

    /**
     * Removes and forgets every tracked watcher. Calling it again does nothing.
     */
    public void removeLocalTextChangeListeners() {
        for (TextWatcher watcher : mLocalTextChangeListeners) {
            super.removeTextChangedListener(watcher);
        }
        mLocalTextChangeListeners.clear();
    }

    public void removeLocalOnAttachStateChangeListeners() {
        for (OnAttachStateChangeListener listener : mLocalOnAttachStateChangeListeners) {
            super.removeOnAttachStateChangeListener(listener);
        }
        mLocalOnAttachStateChangeListeners.clear();
    }

    public SpanStateTextWatcher getOneTextWatcher() {
        return mSpanStateWatcher;
    }

    public void setPosition(int position) {
        mPosition = position;
    }

    public int getPosition() {
        return mPosition;
    }

    /**
     * Does nothing when no undo manager has been set.
     */
    public void switchToDoState() {
        if (mUndoManager != null) {
            EditorUtils.switchToDoState(this, getTodoCommand(), mUndoManager);
        }
    }

    public void updateCheckboxRes(Pair<String, Skin.EditPage.Checkbox> resPair) {
        mCheckboxRes = resPair;
    }

    public Pair<String, Skin.EditPage.Checkbox> getCheckboxRes() {
        return mCheckboxRes;
    }

    public String getContentText() {
        Editable et = getText();
        String result = "";
        if (et != null) {
            StringBuilder sb = new StringBuilder(et);
            CheckableSpan[] spans = et.getSpans(0, et.length(), CheckableSpan.class);
            EditorUtils.sortCheckableSpansInPlace(spans, et);
            // The sorted spans are walked from the end. With spans in ascending start order, each
            // insertion shifts only text that lies past the offsets still to be used.
            for (int j = spans.length - 1; j >= 0; j--) {
                CheckableSpan span = spans[j];
                sb.insert(et.getSpanStart(span), span.isUserChecked() ? "\u25a0" : "\u25a1");
            }
            result = sb.toString();
            // Undoes the space-to-&nbsp; substitution made in updateText.
            result = result.replaceAll("&nbsp;", " "); // 避免显示为<span>空格
        }
        return result;
    }

    /**
     * Installs a length filter that uses tipId. It also updates mMaxLength, which the insertion
     * methods use for their own truncation.
     */
    public void setMaxLength(int count, int tipId) {
        mMaxLength = count;
        LocalLengthFilter.Companion.setLengthFilter(this, count, tipId);
        AppLogger.BASIC.d(TAG, LogPrefixBuilder.start("setMaxLength mPosition = ").append(mPosition)
                .append(", maxCount = ").append(count).toString());
    }

    public void setMaxLength(int count) {
        setMaxLength(count, 2131755499);
    }

    /**
     * Replaces the whole content. The in-undo flag and the watcher's replacing flag are raised
     * around setText, and both are lowered afterwards.
     */
    public void updateText(CharSequence text) {
        setInUndo(true);
        String textStr = text != null ? text.toString() : "";

        // A repeated value is only logged, and the text is still set again.
        if (!TextUtils.isEmpty(textStr) && textStr.equals(mContentText)) {
            AppLogger.BASIC.i(TAG, "same content refresh limit !");
        }
        mContentText = text;

        updateSpanReplaceState(true);

        // Content with checkbox markup is converted into spans. Any other content is set
        // unchanged.
        if (Constants.needParseCheckbox(textStr)) {
            // Spaces become &nbsp; before the checkbox markup is parsed, so they survive the
            // conversion.
            setText(ContentConverter.getSpannableContent(this, textStr.replaceAll(" ", "&nbsp;")));
        } else {
            setText(text);
        }
        updateSpanReplaceState(false);
        setInUndo(false);
    }

    public void setUndoManager(UndoManager undoManager) {
        mUndoManager = undoManager;
    }

    /**
     * This, isInUndo, getCommandId and addToUndoStack all need an undo manager. Without one they
     * do nothing, or return false and -1.
     */
    public void setInUndo(boolean isInUndo) {
        if (mUndoManager != null) {
            mUndoManager.setInUndo(isInUndo);
        }
    }

    public boolean isInUndo() {
        return mUndoManager != null && mUndoManager.isInUndo();
    }

    public int getCommandId() {
        return mUndoManager == null ? -1 : mUndoManager.getCommandId();
    }

    public void addToUndoStack(Command command) {
        if (mUndoManager != null) {
            mUndoManager.addToUndoStack(command);
        }
    }

    /**
     * Each call builds a new command that captures the current list view, row position and
     * manager.
     */
    public RichEditTextCommand getTextCommand() {
        return new RichEditTextCommand(mListView, mPosition, mUndoManager);
    }

    private RichEditTodoCommand getTodoCommand() {
        return new RichEditTodoCommand(mListView, mPosition, mUndoManager);
    }

    private RichEditTodoClickCommand getTodoClickCommand() {
        return new RichEditTodoClickCommand(mListView, mPosition, mUndoManager);
    }

    public void skipSelectionChanged(boolean skip) {
        mSkipSelectionChanged = skip;
    }

    public void setOnTextLimitListener(NoteInfoAdapter.OnTextLimitListener listener) {
        mOnTextLimitListener = listener;
    }

    public void setListView(NoteInfoListView listView) {
        mListView = listView;
    }

    /**
     * With autoSave false, the first partial result is inserted at the caret and its range is
     * remembered. Later partial results replace that range. With autoSave true, the final text
     * replaces the range or, if none is pending, is inserted at the caret. Either way it is
     * recorded for undo, and the range and flag are then cleared. For example, with length 10, max
     * 12, caret 4 and partial "hello", the excess is 3, so "he" fills the range 4 to 6.
     */
    public void insertSpeechRecognizeResult(String text, boolean autoSave) {
        AppLogger.BASIC.d(TAG, "insertSpeechRecognizeResult isReal = " + autoSave);
        Editable editText = getText();
        if (editText == null) {
            return;
        }
        // A full text stops here only when no range is pending, because replacing a pending range
        // may still fit.
        if (mEtSelectionStart < 0 && editText.length() == mMaxLength) {
            mOnTextLimitListener.onReachTextLimit();
            return;
        }
        // The flag is lowered only on the autoSave path, so it stays raised across a run of
        // partial results.
        if (!isInUndo()) {
            setInUndo(true);
        }
        if (autoSave) {
            try {
                if (mEtSelectionStart == -1 || mEtSelectionEnd == -1) {
                    int selectionStart = getSelectionStart();
                    // Without a caret, nothing is inserted, but the range reset and flag clearing
                    // below still happen.
                    if (selectionStart != -1) {
                        int excess = text.length() + editText.length() - mMaxLength;
                        if (excess > 0) {
                            text = text.substring(0, text.length() - excess);
                            mOnTextLimitListener.onReachTextLimit();
                        }
                        RichEditTextCommand textCommand = getTextCommand();
                        textCommand.setCommandId(getCommandId());
                        textCommand.setOperatorType(1);
                        textCommand.setStart(selectionStart);
                        textCommand.setTargetText(text);
                        // The count is the length after the insertion.
                        textCommand.setCount(editText.length() + text.length());
                        addToUndoStack(textCommand);
                        editText.insert(selectionStart, text);
                    }
                } else {
                    // The excess is the length without the pending range, plus the new text, minus
                    // the maximum. For example, 12 minus 2 plus 11 minus 12 gives 9, so an
                    // 11-character result keeps only 2 characters.
                    int excess = editText.length() - (mEtSelectionEnd - mEtSelectionStart) + text.length() - mMaxLength;
                    if (excess > 0) {
                        text = text.substring(0, text.length() - excess);
                        mOnTextLimitListener.onReachTextLimit();
                    }
                    RichEditTextCommand textCommand = getTextCommand();
                    textCommand.setCommandId(getCommandId());
                    textCommand.setOperatorType(1);
                    textCommand.setStart(mEtSelectionStart);
                    textCommand.setTargetText(text);
                    addToUndoStack(textCommand);
                    editText.replace(mEtSelectionStart, mEtSelectionEnd, text);
                }
                AppLogger.BASIC.d(TAG, "insertSpeechRecognizeResult (" + mEtSelectionStart + "," + mEtSelectionEnd + ")," + text);
            } catch (Exception e) {
                ExceptionLogger.logError(e, LogPrefixBuilder.start("insertSpeechRecognizeResult exception ! = "), AppLogger.BASIC, TAG);
            }
            // The range is reset even after a caught exception, so the next result starts fresh at
            // the caret.
            mEtSelectionStart = -1;
            mEtSelectionEnd = -1;
            setInUndo(false);
        } else {
            try {
                // This is the first partial result, so the range starts at the caret and ends
                // after the possibly truncated text.
                if (mEtSelectionStart < 0) {
                    mEtSelectionStart = getSelectionStart();
                    int excess = editText.length() + text.length() - mMaxLength;
                    if (excess > 0) {
                        text = text.substring(0, text.length() - excess);
                        mOnTextLimitListener.onReachTextLimit();
                    }
                    mEtSelectionEnd = mEtSelectionStart + text.length();
                    // 在光标位置插入
                    editText.insert(mEtSelectionStart, text);
                } else {
                    // 替换选中区域
                    int excess = editText.length() - (mEtSelectionEnd - mEtSelectionStart) + text.length() - mMaxLength;
                    if (excess > 0) {
                        text = text.substring(0, text.length() - excess);
                        mOnTextLimitListener.onReachTextLimit();
                    }
                    editText.replace(mEtSelectionStart, mEtSelectionEnd, text);
                    // The range end follows the new text, so the next partial result replaces
                    // exactly what was just written.
                    mEtSelectionEnd = mEtSelectionStart + text.length();
                }
                AppLogger.BASIC.d(TAG, "insertSpeechRecognizeResult (" + mEtSelectionStart + "," + mEtSelectionEnd + ")," + text);
            } catch (Exception e) {
                ExceptionLogger.logError(e, LogPrefixBuilder.start("insertSpeechRecognizeResult exception ! = "), AppLogger.BASIC, TAG);
            }
        }
    }

    /**
     * Requests focus, then inserts the text at the caret as one undoable command, cut to fit
     * mMaxLength. Nothing happens for empty text or when there is no caret. If the text is already
     * full, only the limit listener is notified. Exceptions are caught and logged.
     */
    public void insertExtraText(String extraText) {
        try {
            requestFocus();
            Editable editText = getText();
            int selectionStart = getSelectionStart();
            if (editText != null && selectionStart != -1) {
                if (!TextUtils.isEmpty(extraText)) {
                    if (editText.length() == mMaxLength) {
                        mOnTextLimitListener.onReachTextLimit();
                    } else {
                        // For example, with length 95, max 100 and 8 characters of extra text, the
                        // excess is 3, so 5 characters are inserted and the listener is notified.
                        int excess = editText.length() + extraText.length() - mMaxLength;
                        if (excess > 0) {
                            extraText = extraText.substring(0, extraText.length() - excess);
                            mOnTextLimitListener.onReachTextLimit();
                        }
                        setInUndo(true);
                        RichEditTextCommand textCommand = getTextCommand();
                        textCommand.setCommandId(getCommandId());
                        textCommand.setOperatorType(1);
                        textCommand.setStart(selectionStart);
                        textCommand.setTargetText(extraText);
                        textCommand.setCount(editText.length() + extraText.length());
                        addToUndoStack(textCommand);
                        editText.insert(selectionStart, extraText);
                        setInUndo(false);
                    }

                }
            }
        } catch (Exception e) {
            ExceptionLogger.logError(e, LogPrefixBuilder.start("insertOcrText exception ! = "), AppLogger.BASIC, TAG);
        }
    }
}
