/*
 * A rich-text EditText for notes that keeps paragraph and character spans consistent while text is
 * typed, deleted, pasted or restored, and records each edit as undo items. Edits flow through
 * EditorTextWatcher: beforeTextChanged notes which marker characters a deletion removes and pushes
 * a deletion TextCommand, onTextChanged pushes the matching insertion, and afterTextChanged asks
 * the ParagraphListener to rebuild paragraph spans and then resets the per-edit flags. The
 * isApplying flag and the undo manager's in-undo state are shared guards: while either is set,
 * span changes made by the editor itself are neither re-recorded nor re-processed. Style requests
 * from the tool panel, checkbox taps and search highlighting all go through the same spans and
 * undo manager.
 */
package com.coloros.richtext.editor.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.drawable.Drawable
import android.text.Editable
import android.text.Layout
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextUtils
import android.text.TextWatcher
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.util.AttributeSet
import android.util.SparseBooleanArray
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.coloros.cloud.logging.AppLogger
import com.coloros.richtext.editor.R
import com.garberex.appcompat.contextutil.COUIContextUtil
import com.nearme.note.external.SuperLinkManager
import com.oplus.richtext.core.spans.AlignSpan
import com.oplus.richtext.core.spans.CharacterSpan
import com.oplus.richtext.core.spans.HighlightSpan
import com.oplus.richtext.core.spans.ParagraphSpan
import com.oplus.richtext.core.spans.QuoteSpan
import com.oplus.richtext.core.spans.RichSpan
import com.oplus.richtext.core.spans.SpanTagger
import com.oplus.richtext.core.spans.TextSizeSpan
import com.oplus.richtext.core.spans.TitleSpan
import com.oplus.richtext.core.spans.checkbox.CheckBoxSpan
import com.oplus.richtext.core.utils.RichNoteConstants
import com.oplus.richtext.editor.config.EditorConfig
import com.oplus.richtext.editor.listener.ParagraphListener
import com.oplus.richtext.editor.paragraph.Paragraph
import com.oplus.richtext.editor.paragraph.ParagraphLayout
import com.oplus.richtext.editor.paragraph.ParagraphRange
import com.oplus.richtext.editor.paragraph.TextLinkHelper
import com.oplus.richtext.editor.styles.RichStyle
import com.oplus.richtext.editor.styles.SpanStyle
import com.oplus.richtext.editor.styles.StyleManager
import com.oplus.richtext.editor.touch.EditorCallbacks
import com.oplus.richtext.editor.touch.SpanClickableDetector2
import com.oplus.richtext.editor.undo.ParagraphCommand
import com.oplus.richtext.editor.undo.ParagraphEdit
import com.oplus.richtext.editor.undo.SpanChange
import com.oplus.richtext.editor.undo.SpanSizeEdit
import com.oplus.richtext.editor.undo.TextCommand
import com.oplus.richtext.editor.undo.UndoItem
import com.oplus.richtext.editor.undo.UndoManager2
import com.oplus.richtext.editor.utils.EditorUtils
import com.oplus.richtext.editor.view.ParaStylePanel
import com.oplus.richtext.editor.widget.BaseEditText
import com.oplus.richtext.editor.widget.InputLengthFilter
import com.oplus.richtext.editor.widget.SelectionChangedListener
import com.oplus.richtext.editor.widget.SpanAppliedListener
import java.util.ArrayList
import java.util.Locale

/**
 * 自定义输入框
 */
class RichEditText(context: Context, attrs: AttributeSet?) : BaseEditText(context, attrs, 0), EditorCallbacks,
    ParaStylePanel {

    /**
     * UndoManager
     */
    var undoManager: UndoManager2? = null

    /**
     * RecyclerView
     */
    var richRecyclerView: RichRecyclerView? = null

    /**
     * newline添加标记
     */
    var newlineAdded = false

    /**
     * Listener to notify selection change
     */
    var onSelectionChangedListener: SelectionChangedListener? = null

    /**
     * enterKeyPressed
     */
    var enterKeyPressed = false

    /**
     * delete new line character
     */
    var deleteNewLineChar = false

    /**
     * Listener to notify span applied to this instance
     */
    var spanAppliedListener: SpanAppliedListener? = null

    /**
     * The paragraphs containing selected text. If selected text belong to only one paragraph,
     * then mSelectParagraphsCount equals 1.
     */
    var selectParagraphsCount = 0

    /**
     * updateFocusIndexWhenUndo
     */
    var updateFocusIndexWhenUndo: (() -> Unit)? = null

    /**
     * An action to notify change focus to other edittext.
     */
    var undoNotifyChangeFocusToOther: (() -> Unit)? = null

    /**
     * deleteKeyPressed
     */
    var deleteKeyPressed = false

    /**
     * Command id of the last replace operation, shared by its deletion and insertion
     */
    private var mReplaceCommandId = 0

    /**
     * maxLength
     */
    private var maxLength = 30000

    /**
     * Touches are offered to this detector before normal EditText handling, so a tap on a
     * CheckBoxSpan can be consumed before it moves the cursor.
     */
    private val spanClickableDetector = SpanClickableDetector2(CheckBoxSpan::class.java, this)

    /**
     * Both start at -1 so the first real selection always differs and is reported to the paragraph
     * listener.
     */
    private var lastSelectionStart = -1
    private var lastSelectionEnd = -1

    /**
     * Start offset of the most recent text change, written in onTextChanged and compared with the
     * cursor paragraph's start in afterTextChanged.
     */
    private var mStartPos = -1

    /**
     * Used directly by code that relies on the layout as last built; the getter below rebuilds it
     * from the current text first.
     */
    private var mParagraphLayout = ParagraphLayout()

    private val paragraphLayout: ParagraphLayout
        get() {
            // Every read rebuilds the paragraph layout from the current text, so repeated reads
            // inside one method each pay for a rebuild.
            mParagraphLayout.update(text)
            return mParagraphLayout
        }

    /**
     * Keys 1 to 4 record whether the pending deletion removed each of the four marker characters
     * tested in beforeTextChanged; afterTextChanged filters and then clears them, and a missing
     * key reads as false.
     */
    private val deletedSpanCharArray = SparseBooleanArray()

    /**
     * When false, selection changes are not passed to onSelectionChangedListener; the paragraph
     * listener still gets them.
     */
    var textChangeListenerEnabled = true

    private val textWatchers: MutableList<TextWatcher> = ArrayList()

    private val attachStateChangeListeners: MutableList<View.OnAttachStateChangeListener> = ArrayList()

    var checkBoxDrawable: Array<Drawable?>

    /**
     * Replaced in init by the theme's tint colour; -1 is only the value before construction
     * finishes.
     */
    private var searchHighlightColor = -1

    /**
     * Empty means no search is active; both highlight methods return at once in that case.
     */
    private var mSearchText = ""

    /**
     * Some enter key pressed events is unwanted, such as, there are some special characters
     * on the current line.
     *
     * @return true if key event has been handled, consume it.
     */
    override fun onEnterPressed(): Boolean {
        // Looks up the cursor paragraph in the layout as last built, without rebuilding it from
        // the text.
        val allText = text
        val currentParagraph = ParagraphRange(this)
        val previousParagraph = mParagraphLayout.findParagraph(allText, currentParagraph)
        // 当前段落只有一个特殊字符时，不响应回车
        if ((previousParagraph.end - previousParagraph.start == 1) &&
            (RichNoteConstants.SPECIAL_CHARS.contains(allText?.get(previousParagraph.start)))
        ) {
            // Returning true consumes the key, so a paragraph that holds only one special
            // character gets no new line and enterKeyPressed stays false.
            return true
        }
        // Read and reset by afterTextChanged, which then rebuilds paragraph spans for the new
        // paragraph.
        enterKeyPressed = true
        return false
    }

    /**
     * Cursor will not go into the empty character
     *
     * @param index the index of clicked character in all text
     * @return the index of target character in all text
     */
    override fun onTextClick(index: Int): Int {
        var cursorStart = index
        val allText = text
        // In a note that is shown, not edited, a tapped link is opened (SuperLinkManager).
        if (!isEnabled) allText?.getSpans(index, index, URLSpan::class.java)?.firstOrNull()?.let {
            // Only the first URLSpan at the tapped offset is used; a tel: link has its prefix
            // stripped before dialing, and any other URL is opened as a web address.
            if (it.url.startsWith("tel:")) {
                SuperLinkManager.dialPhoneNumber(context, it.url.removePrefix("tel:"))
            } else {
                SuperLinkManager.openWebAddress(context, it.url)
            }
            // The tapped offset is returned unchanged and the invisible-character step below is
            // skipped.
            return index
        }
        var c: Char? = null
        val lineStart = EditorUtils.getLineStart(allText.toString(), cursorStart)
        // Indexing past the end throws; the exception is swallowed so c stays null and the cursor
        // is not moved.
        try {
            if (null != allText) {
                c = allText[index]
            }
        } catch (e: Exception) {
        }

        // A tap landing on an invisible marker moves the cursor one place right, but only when the
        // line has more than one character and cursor moving isn't disabled in EditorConfig; e.g.
        // a tap at 10 with lineStart 10 in a text of length 20 moves it to 11.
        if (null != c && EditorUtils.isInvisibleChar(c)) {
            if (null != allText && allText.length > lineStart + 1 && !EditorConfig.isMoveCursorDisabled) {
                cursorStart++
                AppLogger.BASIC.d("RichEditText", "---onTextClick---cursorStart= $cursorStart")
                setSelection(cursorStart, cursorStart)
            }
        }
        return cursorStart
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        // In view mode the span detector is bypassed entirely and the touch goes straight to the
        // default handling.
        if (EditorConfig.isViewMode) {
            return super.dispatchTouchEvent(event)
        }

        var isProc = false
        event?.run {
            isProc = spanClickableDetector.detect(this)
            // Because of short-circuiting, the default handling runs only when the detector did
            // not consume the event; a null event returns false.
            isProc = isProc || super.dispatchTouchEvent(event)
        }

        return isProc
    }

    /**
     * Add Command item to UndoStack
     *
     * @param command
     */
    fun addToUndoStack(command: UndoItem?) {
        if (null != command) {
            AppLogger.BASIC.d("RichEditText", "addToUndoStack $command")
            // Null commands, as produced by textCommand when the view isn't wired to a list and
            // undo manager, are silently dropped.
            undoManager?.addUndoItem(command, true)
        }
    }

    /**
     * Apply the check state of a checkbox paragraph and add it to the undo stack
     */
    override fun onCheckBoxClick(start: Int, end: Int, checked: Boolean) {
        // The checkbox style manager must be bound to this view before applyCheckState, since the
        // state is applied through it.
        val styleManager = StyleManager.checkBoxStyle()
        styleManager.editText = this
        styleManager.applyCheckState(this, start, end, checked)
        spanAppliedListener?.onApplySpan(this)

        // Requires richRecyclerView and undoManager to be set; the !! calls throw otherwise. The
        // edit records the paragraph range and new state with a fresh command id.
        val samePositionParagraph = ParagraphEdit(richRecyclerView!!, position, undoManager!!)
        samePositionParagraph.setCommandId(undoManager!!.obtainCommandId())
        samePositionParagraph.start = start
        samePositionParagraph.end = end
        samePositionParagraph.checked = checked
        // After undo or redo the cursor is put one character past the paragraph start.
        samePositionParagraph.selection = ParagraphRange(start + 1, start + 1)
        undoManager!!.pushItem(samePositionParagraph)
    }

    fun applyMinimumHeight(targetMinimumHeight: Int) {
        // Assigning only on change avoids a redundant minimum-height update when the value is
        // already in place.
        if (targetMinimumHeight != minimumHeight) {
            minimumHeight = targetMinimumHeight
        }
    }

    /**
     * commandId from UndoManager
     */
    val commandId: Int
        get() = if (null == undoManager) -1 else undoManager!!.obtainCommandId()

    /**
     * ParagraphCommand
     */
    val paragraphCommand: ParagraphCommand?
        get() = if (null == richRecyclerView || null == undoManager || null == paragraphListener) null else ParagraphCommand(
                richRecyclerView!!, paragraphListener!!, position, undoManager!!
            )

    /**
     * -1 means no paragraph command is open; afterTextChanged sets it back to -1 after an edit
     * unless the delete key path is active.
     */
    private var mParagraphCommandId = -1

    /**
     * paragraphCommandId
     */
    val paragraphCommandId: Int
        get() {
            // The first read asks the undo manager for a new id and caches it, so later reads and
            // deletions in beforeTextChanged share that one id until it is reset.
            if (-1 == mParagraphCommandId) {
                mParagraphCommandId = commandId
            }
            return mParagraphCommandId
        }

    override fun onDeleteKeyPressed() {
        val selStart = selectionStart
        val selEnd = selectionEnd
        // Only a non-empty selection is handled here; a plain backspace at a caret is left to the
        // text watcher.
        if (selEnd > selStart) {
            val allText = text
            var selectedText: String? = null
            allText?.let {
                val selectedChars = allText.subSequence(selStart, selEnd)
                selectedText = selectedChars.toString()
            }

            // The selection counts as holding a span marker if it contains EMPTY_CHAR or any of
            // the three other marker characters that the text watcher also tests.
            val containsSpecialChar = if (TextUtils.isEmpty(selectedText)) {
                false
            } else {
                selectedText!!.contains(RichNoteConstants.EMPTY_CHAR) || selectedText!!.contains(
                    "\u200b"
                ) || selectedText!!.contains("\ufff1") || selectedText!!.contains(
                    "\u200e"
                )
            }
            // If the selected text contains span characters, remove the paragraph spans
            if (containsSpecialChar) {
                AppLogger.BASIC.d("RichEditText", "onDeleteKeyPressed remove paragraph span")

                // Undo recording is suspended and isApplying set so the span rebuild below is
                // neither recorded nor re-handled by the text watcher.
                setInUndo(true)
                deleteKeyPressed = true
                // A local array with all four marker keys set, shadowing the field, so the
                // listener treats every kind of paragraph span as removed.
                val deletedSpanCharArray = SparseBooleanArray().apply {
                    put(1, true)
                    put(2, true)
                    put(3, true)
                    put(4, true)
                }

                isApplying = true
                paragraphListener?.refreshParagraphSpans(this@RichEditText, deletedSpanCharArray)
                isApplying = false
                deleteKeyPressed = false
                setInUndo(false)
            }
        }
    }

    /**
     * A new TextCommand is built on every read; null when the view has no list or undo manager.
     */
    val textCommand: TextCommand?
        get() {
            if (null != richRecyclerView && null != undoManager) {
                return TextCommand(
                    richRecyclerView!!, position, undoManager!!, paragraphListener
                )
            }
            return null
        }

    /**
     * @param style RichStyle<V, C> type of [ParagraphSpan] or [CharacterSpan]
     * @param value style value
     * @param undoItem subclass of [UndoItem]
     * @param <V> Paragraph style or Character style value type.
     * @param <C> Paragraph span or Character span type.
     * @return If apply style successfully, return true, else return false
     */
    fun <V, C : RichSpan> applyStyle(
        style: RichStyle<V, C>,
        value: V,
        undoItem: UndoItem?
    ): Boolean {
        // Set around applyTo so the span changes the style makes don't trigger the text watcher's
        // own paragraph refresh or selection reporting.
        isApplying = true
        if (style is SpanStyle) {
            style.editText = this
        }
        // The listener is notified only when the style reports that something changed.
        val applied = style.applyTo(this, value, undoItem)
        if (applied) {
            spanAppliedListener?.onApplySpan(this)
        }
        isApplying = false
        return applied
    }

    fun getParagraphs(byInit: Boolean): ArrayList<Paragraph> {
        // byInit returns the paragraphs as last built without rebuilding; otherwise the layout is
        // rebuilt from the current text first.
        return if (byInit) mParagraphLayout.paragraphs else paragraphLayout.paragraphs
    }

    /**
     * The paragraphs containing selected text. If selected text belong to only one paragraph,
     * then mSelectParagraphsCount equals 1.
     */
    fun getParagraphsInSelection(): ParagraphRange {
        var selectionStart = selectionStart
        var selectionEnd = selectionEnd
        // Swapped so the range works for selections dragged backwards.
        if (selectionStart > selectionEnd) {
            val tmp = selectionStart
            selectionStart = selectionEnd
            selectionEnd = tmp
        }
        val paragraphLayout = this.paragraphLayout
        val firstSelectedParagraph = paragraphLayout.getParagraphIndex(selectionStart)
        // For a real selection the last paragraph is looked up from the last selected character
        // (end − 1) rather than from the end offset; a caret uses its own offset.
        val lastSelectedParagraph = paragraphLayout.getParagraphIndex(
            if (selectionStart == selectionEnd) selectionEnd else selectionEnd - 1
        )
        selectParagraphsCount = lastSelectedParagraph - firstSelectedParagraph + 1

        var start = 0
        var paragraphCount = paragraphLayout.count
        // A negative index or an empty layout leaves start at 0; an index at or past the paragraph
        // count clamps to one before the end of the last paragraph.
        if (0 != paragraphCount && firstSelectedParagraph >= 0) {
            if (firstSelectedParagraph < paragraphCount) {
                start = paragraphLayout.paragraphs[firstSelectedParagraph].start
            } else {
                start = paragraphLayout.paragraphs[paragraphCount - 1].end - 1
            }
        }

        var end = 0
        // end is clamped the same way as start, to one before the last paragraph's end when the
        // index is out of range.
        paragraphCount = paragraphLayout.count
        if (0 != paragraphCount && lastSelectedParagraph >= 0) {
            if (lastSelectedParagraph < paragraphCount) {
                end = paragraphLayout.paragraphs[lastSelectedParagraph].end
            } else {
                end = paragraphLayout.paragraphs[paragraphCount - 1].end - 1
            }
        }
        return ParagraphRange(start, end)
    }

    /**
     * Notify the listener that a span has been applied.
     */
    fun notifySpanApplied() {
        spanAppliedListener?.onApplySpan(this)
    }

    /**
     * Remove all paragraph spans from the given text.
     */
    fun removeParagraphSpans(spannable: SpannableStringBuilder) {
        // Operates on a copy of deleted or inserted text before it is stored in an undo command,
        // so undo items hold text without paragraph spans.
        for (span in spannable.getSpans(0, spannable.length, ParagraphSpan::class.java)) {
            spannable.removeSpan(span)
        }
    }

    /**
     * Handle the the spans after the editor is cleared.
     */
    fun setTextAndResetSpans(text: Editable?, editorMode: Int) {
        if (null != undoManager) {
            // The whole reset runs with undo recording suspended so setting the text and
            // rebuilding spans doesn't create undo items.
            undoManager?.setInUndo(true)
        }

        // Selection callbacks are silenced during setText and turned back on at the end of this
        // method.
        mNotifySelectionChange = false
        setText(text)
        val spannable = this.text
        if (null != spannable) {
            // All existing SpanTagger spans are removed and, only if there was at least one,
            // replaced by a single inclusive tagger over the whole text.
            val tagger = spannable.getSpans(0, spannable.length, SpanTagger::class.java)
            var start = false
            for (tag in tagger) {
                spannable.removeSpan(tag)
                start = true
            }
            if (start) {
                spannable.setSpan(SpanTagger(), 0, spannable.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            }
        }

        // Skipped when a style is already being applied; without a paragraph listener a fresh
        // ParagraphListener still rebuilds the spans.
        if (!isApplying) {
            isApplying = true
            paragraphListener?.refreshParagraphSpans(this@RichEditText, deletedSpanCharArray) ?: run {
                ParagraphListener().refreshParagraphSpans(this@RichEditText, deletedSpanCharArray)
            }
            isApplying = false
        }

        // Links are detected only when editorMode is 2; found links are applied later through
        // post, on the view's message queue.
        if (2 == editorMode) {
            TextLinkHelper.addLinks(
                    editableText, mAllowLink,
                    object : TextLinkHelper.LinkCallback {
                        override fun onLinksFound(spannable: Spannable, linkInfos: ArrayList<TextLinkHelper.LinkInfo>) {
                            try {
                                // The links are applied only if links are still allowed and the
                                // callback's spannable is still this view's text.
                                if (mAllowLink && spannable == editableText) {
                                    post(
                                            object : Runnable {
                                                override fun run() {
                                                    // Search highlights are removed and set again after
                                                    // the links are applied, so the highlight spans sit
                                                    // on the final text.
                                                    TextLinkHelper.applyLinks(editableText, linkInfos)
                                                    // 删除search span
                                                    removeForegroundColorSpans(editableText)
                                                    // 更新search span
                                                    setSearchTextHighLightColor(editableText)
                                                }
                                            })
                                }
                            } catch (e: Exception) {
                                AppLogger.BASIC.e("RichEditText", e.message)
                            }
                        }
                    })
        }
        mNotifySelectionChange = true
        if (null != undoManager) {
            undoManager?.setInUndo(false)
        }
    }

    /**
     * Refresh the search highlight according to the view mode
     *
     * @param value whether the editor is in view mode
     * @param text 正文内容
     */
    fun updateViewMode(value: Boolean, text: Editable?) {
        AppLogger.BASIC.d("RichEditText", "updateFlag isViewMode: $value")
        // Highlights are always cleared first, then reapplied only in view mode, so switching to
        // edit mode leaves none.
        removeForegroundColorSpans(text)
        if (value) {
            setSearchTextHighLightColor(text)
        }
    }


    /**
     * 插入多行文本时，重新应用起始位置所在段落的段落span
     */
    fun updateParagraphSpans(text: Editable?, startPos: Int) {
        text?.let {
            // Every paragraph span touching startPos is checked, but only one that starts exactly
            // at the line start is replaced.
            val paragraphSpans = text.getSpans(startPos, startPos, ParagraphSpan::class.java)
            paragraphSpans?.let {
                paragraphSpans.forEach { paragraphSpan ->
                    val spanStart = text.getSpanStart(paragraphSpan)
                    val spanEnd = text.getSpanEnd(paragraphSpan)
                    val lineStart = EditorUtils.getLineStart(text.toString(), startPos)
                    val lineEnd = EditorUtils.getLineEnd(text.toString(), startPos)
                    AppLogger.BASIC.d(
                            "RichEditText",
                            "updateParagraphSpan spanStart=${spanStart},spanEnd=${spanEnd},lineStart=${lineStart}"
                    )
                    // The span is removed and its style applied again over [lineStart, lineEnd]; a
                    // checkbox keeps its check value and an alignment span its alignment, while
                    // title and quote are reapplied as enabled.
                    if (spanStart == lineStart) {
                        val paragraphRange = ParagraphRange(lineStart, lineEnd)
                        text.removeSpan(paragraphSpan)
                        // Set so the style changes below are not recorded or re-handled by the
                        // text watcher.
                        isApplying = true
                        when (paragraphSpan) {
                            is TitleSpan -> {
                                StyleManager.titleStyle().applyToRange(this@RichEditText, paragraphRange, true, null)
                            }
                            is QuoteSpan -> {
                                StyleManager.quoteStyle().applyToRange(this@RichEditText, paragraphRange, true, null)
                            }
                            is CheckBoxSpan -> {
                                val styleManager = StyleManager.checkBoxStyle()
                                styleManager.checkValue = paragraphSpan.state.value
                                styleManager.applyToRange(this@RichEditText, paragraphRange, true, null)
                            }
                            is AlignSpan -> {
                                StyleManager.alignmentStyle()
                                    .applyToRange(this@RichEditText, paragraphRange, paragraphSpan.alignment, null)
                            }
                            else -> {}
                        }
                        isApplying = false
                    }
                }
            }
        }
    }

    /**
     * Remove the search highlight spans
     *
     * @param text 正文内容
     */
    fun removeForegroundColorSpans(text: Editable?) {
        AppLogger.BASIC.d("RichEditText", "removeForegroundColorSpan mSearchText=$mSearchText")
        // Nothing is removed while no search text is set or the text is empty.
        if (TextUtils.isEmpty(mSearchText) || TextUtils.isEmpty(text)) {
            return
        }
        text?.let {
            val textStr = text.toString()
            // Every ForegroundColorSpan in the text is removed.
            val spans = text.getSpans(0, textStr.length, ForegroundColorSpan::class.java)
            spans.forEach { span ->
                text.removeSpan(span)
            }
        }
    }

    /**
     * Guard set while the editor applies spans itself; the text watcher skips flag tracking and
     * refreshes, and selection changes are not forwarded to the paragraph listener.
     */
    var isApplying = false

    /**
     * Index passed to every undo command built here, identifying this editor within
     * richRecyclerView.
     */
    var position = 0

    var paragraphListener: ParagraphListener? = null

    override fun onSelectionChanged(selStart: Int, selEnd: Int) {
        super.onSelectionChanged(selStart, selEnd)
        // When notifications are off, neither listeners nor the invisible-character skipping run.
        if (!mNotifySelectionChange) {
            return
        }

        if (mNotifySelectionChange && textChangeListenerEnabled) {
            onSelectionChangedListener?.onSelectionChanged(selStart, selEnd)
        }

        if (selEnd >= selStart) {
            // If the cursor show at invisible character, just skip to next character
            val allText: Spannable? = text
            val startOfLine = EditorUtils.getLineStart(allText.toString(), selStart)
            var c: Char? = null
            if (null != allText && selStart < allText.length) {
                c = allText[selStart]
            }

            // A selection starting on an invisible marker is moved one character right, provided
            // the line has more than one character.
            if (null != c && EditorUtils.isInvisibleChar(c)) {
                if (null != allText && allText.length > startOfLine + 1) {
                    val jumpTo = selStart + 1
                    // E.g. a selection 4..9 with a marker at 4 becomes 5..9; the nested
                    // setSelection runs with notifications off, and the method returns so the
                    // corrected selection is reported by the nested call.
                    if (jumpTo <= selEnd) {
                        mNotifySelectionChange = false
                        setSelection(jumpTo, selEnd)
                        mNotifySelectionChange = true
                        return
                    } else if (selStart == selEnd) {
                        val moveToNext = selEnd + 1
                        if (moveToNext <= allText.length) {
                            mNotifySelectionChange = false
                            setSelection(moveToNext)
                            mNotifySelectionChange = true
                        }
                    }
                }
            }
        }

        // The paragraph listener hears only real changes of range, and not while a style is being
        // applied, although lastSelection is still updated.
        if (lastSelectionStart != selStart || lastSelectionEnd != selEnd) {
            lastSelectionStart = selStart
            lastSelectionEnd = selEnd
            if (!isApplying) {
                paragraphListener?.onSelectionChanged(this@RichEditText, selStart, selEnd)
            }
        }
    }

    /**
     * 文本变化监听
     */
    private val editorTextWatcher = EditorTextWatcher()

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The watcher is registered only while attached, so edits made while detached are not
        // recorded as undo items.
        addTextChangedListener(editorTextWatcher)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        removeTextChangedListener(editorTextWatcher)
    }

    override fun onDraw(canvas: Canvas) {
        try {
            // Exceptions thrown while drawing are swallowed, so a bad span state skips the frame
            // rather than crashing.
            super.onDraw(canvas)
        } catch (e: Exception) {
        }
    }

    /**
     * TextWatcher of EditText
     */
    inner class EditorTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            if (s is Spanned) {
                // The layout may be null before first layout, in which case a null line index is
                // passed to markLine.
                val paragraphIndex = layout?.getLineForOffset(start)
                SpanTagger.markLine(s, paragraphIndex)
            }
            // Only real deletions outside span application update the marker flags; each key
            // records whether one specific marker character was among the removed text.
            if (!isApplying && count > 0) {
                val deletedString = s.subSequence(start, start + count)
                // If deleted characters contains empty character, there maybe some spans deleted.
                deletedSpanCharArray.put(
                    1, deletedString.contains("\u200b")
                )
                deletedSpanCharArray.put(
                    2, deletedString.contains(RichNoteConstants.EMPTY_CHAR)
                )
                deletedSpanCharArray.put(
                    3, deletedString.contains("\ufff1")
                )
                deletedSpanCharArray.put(
                    4, deletedString.contains("\u200e")
                )
                // A deletion whose first removed character is a newline means two paragraphs are
                // merging; afterTextChanged then rebuilds paragraph spans.
                deleteNewLineChar =
                    deletedString.isNotEmpty() && deletedString[0].equals('\n', false)
            }
            if (!isInUndo()) {
                // Offset just after the change start, where the merged line's text would begin
                // after the newline is removed.
                val addedPos = start + 1
                var replaceCommandId = -1
                if (deleteNewLineChar && s is Editable && addedPos <= s.length) {
                    // 校验新产生行的文字大小是否正确
                    val spans = s.getSpans(addedPos, addedPos, TextSizeSpan::class.java)
                    for (span in spans) {
                        val spanStart = s.getSpanStart(span)
                        val spanEnd = s.getSpanEnd(span)
                        // A zero-length TextSizeSpan at that point is removed, and the removal is
                        // recorded as a SpanSizeEdit with its own command id so the deletion below
                        // can share it.
                        if (spanStart == spanEnd) {
                            // 不合法span，删除
                            s.removeSpan(span)
                            val history = SpanSizeEdit(
                                richRecyclerView!!,
                                paragraphListener!!,
                                position,
                                undoManager!!
                            )
                            replaceCommandId = commandId
                            history.setCommandId(replaceCommandId)
                            history.operation = 9
                            val paragraphRange = ParagraphRange(spanStart, spanEnd)
                            val change = SpanChange(
                                paragraphRange,
                                0,
                                -1,
                                span.value
                            )
                            history.changes.add(change)
                            addToUndoStack(history)
                        }
                    }
                }
                // Deletions and the deleted part of a replacement are recorded; the stored text is
                // a copy with paragraph spans removed.
                if (count > 0 && s is Editable) {
                    val deleted = s.subSequence(start, start + count)
                    val deletedCopy = SpannableStringBuilder(deleted)
                    removeParagraphSpans(deletedCopy)
                    var begin = -1
                    // For a one-character deletion, begin records start when a character span
                    // starts exactly there, so undo can restore that span's start.
                    if (count == 1) {
                        val characterSpans = s.getSpans(start, start, CharacterSpan::class.java)
                        for (characterSpan in characterSpans) {
                            val spanStart = s.getSpanStart(characterSpan)
                            if (spanStart == start) {
                                begin = start
                            }
                        }
                    }
                    val textCmd = textCommand
                    if (null != textCmd) {
                        textCmd.setOperatorType(0)
                        textCmd.setTargetText(deletedCopy)
                        textCmd.setStart(start)
                        textCmd.characterSpanStart = begin
                        if (after == 0) {
                            // A pure deletion joins an open paragraph command first, otherwise the
                            // text-size edit above, otherwise gets a fresh id.
                            textCmd.setCommandId(if (mParagraphCommandId >= 0) mParagraphCommandId else if (-1 != replaceCommandId) replaceCommandId else commandId)
                        } else if (after > 0) {
                            // A replacement's deletion takes a fresh id and stores it for the
                            // insertion half in onTextChanged.
                            mReplaceCommandId = commandId
                            textCmd.setCommandId(mReplaceCommandId)
                        }
                    }

                    addToUndoStack(textCmd)
                }
            }
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            mStartPos = start
            try {
                // Runs only for insertions outside span application; a paste of several characters
                // containing a newline re-splits the paragraph spans at the change start.
                if (!isApplying && count > 0) {
                    val inputs = s.subSequence(start, start + count)
                    if (inputs.length > 1 && inputs.contains('\n')) {
                        val allText = text
                        updateParagraphSpans(allText, start)
                    } else if (count == 1) {
                        // A single typed character only sets the newline flag; afterTextChanged
                        // uses it to rebuild and split spans.
                        newlineAdded = inputs[0] == '\n'
                        AppLogger.BASIC.d("RichEditText", "onTextChanged isAddNewlineChar=$newlineAdded")
                    }
                }
                // The insertion half of an edit is recorded unless the change comes from undo or
                // redo.
                if (!isInUndo() && count > 0) {
                    val inputs = s.subSequence(start, start + count)
                    val sequence = SpannableStringBuilder(inputs)
                    removeParagraphSpans(sequence)
                    val textCmd: TextCommand? = textCommand
                    if (null != textCmd) {
                        textCmd.setOperatorType(1)
                        textCmd.setTargetText(sequence)
                        textCmd.setStart(start)
                        // The count stored is the length of the whole text after the change, not
                        // the number inserted.
                        textCmd.setCount(s.length)
                        // a replacement shares the command id of its deletion
                        if (before == 0) {
                            textCmd.setCommandId(commandId)
                        } else if (before > 0) {
                            textCmd.setCommandId(mReplaceCommandId)
                        }
                    }
                    addToUndoStack(textCmd)
                }
            } catch (e: IndexOutOfBoundsException) {
                AppLogger.BASIC.e("RichEditText", e.message)
            }
        }

        override fun afterTextChanged(s: Editable) {
            // Uses the layout as last built, without rebuilding, to find the cursor paragraph
            // after the edit.
            val currentParagraph = mParagraphLayout.findParagraph(text, ParagraphRange(this@RichEditText))
            // Each marker flag survives only if the change started at the start of the cursor
            // paragraph; e.g. a deletion at 12 when the paragraph starts at 12 keeps its flags,
            // one at 15 clears them.
            deletedSpanCharArray.put(
                1,
                deletedSpanCharArray[1] && mStartPos == currentParagraph.start
            )
            deletedSpanCharArray.put(
                2, deletedSpanCharArray[2] && mStartPos == currentParagraph.start
            )
            deletedSpanCharArray.put(
                3, deletedSpanCharArray[3] && mStartPos == currentParagraph.start
            )
            deletedSpanCharArray.put(
                4, deletedSpanCharArray[4] && mStartPos == currentParagraph.start
            )
            val isDeleteParagraphSpan = deletedSpanCharArray.let {
                (it[1] || it[2] || it[3] || it[4])
            }
            AppLogger.BASIC.d(
                "RichEditText", "afterTextChanged enterKeyPressed = $enterKeyPressed" + ",isDeleteNewLineChar=" + deleteNewLineChar
                        + " currentParagraph is " + currentParagraph
                        + ", isDeleteParagraphSpan is " + isDeleteParagraphSpan
                        + ",mIsApplying =" + isApplying + ',' + " mStartPos=" + mStartPos
                        + ", mDeletedSpanCharArray is " + deletedSpanCharArray
            )

            if (!isInUndo() && !isApplying) {
                // When EMPTY_CHAR was deleted, the check value of each CheckBoxSpan in the
                // paragraph is copied onto the undo command on top of the stack, so undo can
                // restore the checkbox state.
                if (deletedSpanCharArray[2]) {
                    val clickSpans =
                        s.getSpans(
                            currentParagraph.start,
                            currentParagraph.end,
                            CheckBoxSpan::class.java
                        )
                    clickSpans?.let {
                        for (span in clickSpans) {
                            val textCmd = undoManager?.mUndoStack?.peek()
                            if (textCmd is TextCommand) {
                                textCmd.checkValue = span.state.value
                            }
                        }
                    }
                } else if (deletedSpanCharArray[4]) {
                    val alignSpans =
                        s.getSpans(
                            currentParagraph.start,
                            currentParagraph.end,
                            AlignSpan::class.java
                        )
                    alignSpans?.let {
                        for (span in alignSpans) {
                            val textCmd = undoManager?.mUndoStack?.peek()
                            if (textCmd is TextCommand) {
                                textCmd.alignment = span.alignment
                            }
                        }
                    }
                }
            }

            // 当.1当前不在应用span时 .2并且按了enter键或"\n"或删除了"\n"，需要更新新段落的span
            if (!isApplying) {
                // Paragraph spans are rebuilt after Enter, a typed newline, a merged newline or a
                // deleted span marker, with isApplying set so the rebuild doesn't re-enter this
                // handler.
                if (enterKeyPressed || newlineAdded || deleteNewLineChar || isDeleteParagraphSpan) {
                    isApplying = true
                    paragraphListener?.refreshParagraphSpans(
                        this@RichEditText,
                        deletedSpanCharArray
                    )
                    isApplying = false
                }
            }
            // An open paragraph command closes after the edit unless the delete key path is
            // active, and title style is applied with all-null arguments.
            if (mParagraphCommandId >= 0 && !deleteKeyPressed) {
                // Change paragraph style to initial
                mParagraphCommandId = -1
                StyleManager.titleStyle().applyToRange(this@RichEditText, null, null, null)
            }

            if (newlineAdded) {
                // newline出现在span重叠部分时, 重叠部分的span应为分割的两个span
                val spans =
                        s.getSpans(
                                currentParagraph.start,
                                currentParagraph.end,
                                CharacterSpan::class.java
                        )
                spans?.let {
                    for (span in spans) {
                        val spanStart = s.getSpanStart(span)
                        val spanEnd = s.getSpanEnd(span)
                        // Only character spans other than TextSizeSpan are split, and only those
                        // starting before the paragraph start and ending before the paragraph end.
                        if (currentParagraph.start > spanStart && spanEnd < currentParagraph.end && span !is TextSizeSpan) {
                            // The span is cut at the cursor, the first part keeping
                            // spanStart..cursor and a clone covering cursor..spanEnd; e.g. a span
                            // 3..10 with the cursor at 7 becomes 3..7 and 7..10.
                            val cursor = selectionEnd
                            // 当光标位置在span范围内时
                            if (cursor >= spanStart && cursor <= spanEnd) {
                                s.removeSpan(span)
                                // 给第一个span规定起始和截至区间
                                s.setSpan(span, spanStart, cursor, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                                // 克隆第二个span
                                val clonedSpan = span.clone()
                                // 给第二个span规定起始和截取区间
                                s.setSpan(clonedSpan, cursor, spanEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE)
                            }
                        }
                    }
                }
            }
            // All per-edit flags are reset last so the next edit starts clean; the array is
            // emptied, and missing keys read as false.
            deleteNewLineChar = false
            enterKeyPressed = false
            newlineAdded = false
            deletedSpanCharArray.clear()
        }
    }

    fun isInUndo(): Boolean {
        // Without an undo manager this is always false.
        if (null != undoManager && undoManager!!.undoing) {
            return true
        }
        return false
    }

    fun setInUndo(inUndo: Boolean) {
        if (null != undoManager) {
            undoManager?.setInUndo(inUndo)
        }
    }

    fun setMaxLength(maxLength: Int) {
        this.maxLength = maxLength
        // Replaces all existing input filters with a single length filter that uses the new
        // maximum.
        filters = arrayOf(
            InputLengthFilter(
                context.applicationContext,
                this.maxLength,
                R.string.rich_note_reach_folder_name_lenth_limit
            )
        )
        AppLogger.BASIC.d(
            "RichEditText", "setMaxLength mPosition = $position, maxCount = $maxLength"
        )
    }


    fun setNotifySelectionChangeEnabled(enabled: Boolean) {
        // Lets callers silence selection callbacks around programmatic selection changes, as
        // onSelectionChanged does internally.
        mNotifySelectionChange = enabled
    }

    fun setSearchText(searchText: String) {
        // Only stored here; highlights change when setSearchTextHighLightColor or updateViewMode
        // is called next.
        mSearchText = searchText
    }

    /**
     * 设置输入框标记颜色
     */
    fun setSearchTextHighLightColor(text: Editable?) {
        if (TextUtils.isEmpty(mSearchText) || TextUtils.isEmpty(text)) {
            AppLogger.BASIC.d("RichEditText", "setSearchTextHighLightColor return")
            return
        }
        // Matching is case-insensitive: the query and a copy of the text are lowercased before
        // searching, while spans are set on the original text.
        val textToHighlight: String = mSearchText.lowercase(Locale.ROOT)
        val textLength = textToHighlight.length
        text?.let {
            var textCopy = text.toString()
            if (null != textCopy && !TextUtils.isEmpty(textToHighlight)) {
                textCopy = textCopy.lowercase(Locale.ROOT)
                var searchStarts = 0
                var spanStart = -1
                var spanEnd = -1
                // Back-to-back matches are merged into one span; e.g. "ab" in "abab x ab" finds 0
                // and 2 as one run, closes 0..4 when the next match is at 7, then closes 7..9 when
                // the search returns -1.
                while (true) {
                    val index = textCopy.indexOf(textToHighlight, searchStarts)
                    if (-1 == spanStart) {
                        if (index >= 0) {
                            spanStart = index
                        }
                    }
                    // adjacent matches are merged into one span
                    if (spanStart >= 0) {
                        if (index != searchStarts) {
                            spanEnd = searchStarts
                        }
                    }
                    // A span is emitted only when a run has ended, and the next run then starts
                    // from the new index, which is -1 after the last match.
                    if (spanStart >= 0 && spanEnd > spanStart) {
                        text.setSpan(
                            ForegroundColorSpan(
                                searchHighlightColor
                            ), spanStart, spanEnd,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                        spanStart = index
                        spanEnd = -1
                    }
                    if (-1 == index) {
                        break
                    }
                    // The search resumes after the whole match, so overlapping occurrences are not
                    // found.
                    searchStarts = index + textLength
                }
            }
        }
    }

    override fun setText(text: CharSequence?, type: TextView.BufferType?) {
        // Undo recording is suspended for the replacement only if it wasn't already, and is
        // restored only in that case, so an outer undo keeps its state.
        val inUndo = isInUndo()
        if (!inUndo) {
            undoManager?.setInUndo(true)
        }
        super.setText(text, type)
        if (!inUndo) {
            undoManager?.setInUndo(false)
        }
    }

    fun showSoftInput(): Boolean {
        if (!hasFocus()) {
            // The focus request is made inside the log message, so it runs whenever the view is
            // not focused and its result is logged.
            AppLogger.BASIC.d("RichEditText", "showSoftInput requestFocus: ${requestFocus()}")
        }
        val inputMethodManager = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The soft keyboard is requested explicitly because init stops it from showing on focus.
        return inputMethodManager.showSoftInput(this, 0)
    }

    /**
     * The tool panel's style buttons: each applies the style to the selection as one undo step.
     */
    override fun setTextStyle(style: String, enable: Boolean) {
        // Unknown style names do nothing; each call builds a new paragraph command, which is null
        // when the view lacks a list, undo manager or paragraph listener.
        when (style) {
            "bold" -> applyStyle(StyleManager.boldStyle, enable, paragraphCommand)
            "italic" -> applyStyle(StyleManager.italicStyle, enable, paragraphCommand)
            "underline" -> applyStyle(StyleManager.underlineStyle, enable, paragraphCommand)
            "strikethrough" -> applyStyle(StyleManager.strikethroughStyle, enable, paragraphCommand)
            "bullet" -> applyStyle(StyleManager.bulletStyle, enable, paragraphCommand)
            "number" -> applyStyle(StyleManager.numberStyle, enable, paragraphCommand)
            "checkbox" -> applyStyle(StyleManager.checkBoxStyle, enable, paragraphCommand)
        }
    }

    override fun setTextAlign(align: String) {
        // Any value other than "center" or "end" maps to normal alignment.
        val alignment = when (align) {
            "center" -> Layout.Alignment.ALIGN_CENTER
            "end" -> Layout.Alignment.ALIGN_OPPOSITE
            else -> Layout.Alignment.ALIGN_NORMAL
        }
        applyStyle(StyleManager.alignStyle, alignment, paragraphCommand)
    }

    override fun setTextHighlight(colorType: String?) {
        // A null colour type clears the highlight with 0; any other value applies the default
        // highlight colour.
        applyStyle(StyleManager.backgroundColorStyle, if (colorType == null) 0 else HighlightSpan.DEFAULT_COLOR, paragraphCommand)
    }

    override fun setUnderline(lineStyle: String, colorType: String?) {
        // Any line style or colour type is applied as a plain underline.
        applyStyle(StyleManager.underlineStyle, true, paragraphCommand)
    }

    // Text colours, horizontal rules and downloaded fonts belong to the web editor; the native
    // text has no spans for them.
    override fun setTextColorType(colorType: String?) {}

    override fun addHorizontalRule(hrStyle: String) {}

    override fun loadAllParaStyleFont() {}

    override fun loadFontList(fontListJson: String) {}

    init {
        // 初始化checkbox
        val checkboxOn = ContextCompat.getDrawable(context, R.drawable.checkbox_on)
        val checkboxOff = ContextCompat.getDrawable(context, R.drawable.checkbox_off)
        checkBoxDrawable = arrayOf<Drawable?>(checkboxOn, checkboxOff)
        // The keyboard doesn't open on focus alone; showSoftInput opens it.
        setShowSoftInputOnFocus(false)
        // Long-click, and with it text selection menus, is off in view mode.
        isLongClickable = !EditorConfig.isViewMode
        // The search highlight colour comes from the theme's tint attribute, so it follows the
        // current theme.
        searchHighlightColor = COUIContextUtil.getAttrColor(
            context,
            R.attr.couiTintControlNormal
        )
    }

}
