/*
 * Hosts a recycler view of rich text rows above a style toolbar and keeps them in step. After
 * inflation, the toolbar's style buttons act on the focused text row, and each attached text row
 * reports cursor moves and applied styles back so the buttons show the styles at its selection.
 * The toolbar's visual height, the navigation bar inset and the skin bottom each feed the
 * recycler's bottom margin, which is recomputed whenever one of them changes. The lateinit views
 * are set in onFinishInflate, so no other method may run before inflation finishes.
 */
package com.coloros.richtext.editor

import android.content.Context
import android.os.Build
import android.text.Layout
import android.util.AttributeSet
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import com.coloros.cloud.logging.AppLogger
import com.coloros.richtext.editor.view.RichEditText
import com.coloros.richtext.editor.view.RichRecyclerView
import com.coloros.richtext.editor.view.RichToolBar
import com.oplus.richtext.core.spans.AlignSpan
import com.oplus.richtext.core.spans.BoldStyleSpan
import com.oplus.richtext.core.spans.BulletItemSpan
import com.oplus.richtext.core.spans.HighlightSpan
import com.oplus.richtext.core.spans.ItalicStyleSpan
import com.oplus.richtext.core.spans.ListItemSpan
import com.oplus.richtext.core.spans.RichSpan
import com.oplus.richtext.core.spans.TextSizeSpan
import com.oplus.richtext.core.spans.UnderlineSpan
import com.oplus.richtext.core.spans.checkbox.CheckBoxSpan
import com.oplus.richtext.editor.styles.RichStyle
import com.oplus.richtext.editor.view.ToolbarListener
import com.oplus.richtext.editor.widget.SelectionChangedListener
import com.oplus.richtext.editor.widget.SpanAppliedListener
import kotlin.math.max

class RichEditor(context: Context, attrs: AttributeSet?) : ConstraintLayout(context, attrs) {
    private var recycleViewSkinBottom = 0
    private var skinTopOffset = 0
    private var toolBarTopOffset = 0
    private var recyclerTopOffset = 0
    private var richToolBarBottomOffset = 0
    private var toolBarInset = 0
    lateinit var mRichRecyclerView: RichRecyclerView
    lateinit var mRichToolBar: RichToolBar
    var multiWindow = false

    // Uses the largest of the offsets as the recycler view's bottom margin
    private fun updateBottomMargin() {
        mRichRecyclerView.let {
            val layoutParams = it.layoutParams
            if (layoutParams is MarginLayoutParams) {
                // The skin bottom is the floor; the toolbar offset is summed with the fixed
                // recycler offset and its inset. For example, with skin 0, navigation bar 48,
                // recycler offset 30 and toolbar offset 120, the margin is max(0, 0, 48, 150) =
                // 150.
                var targetBottomMargin = recycleViewSkinBottom
                arrayOf(
                    skinTopOffset,
                    toolBarTopOffset,
                    recyclerTopOffset + richToolBarBottomOffset + toolBarInset
                ).forEach { value ->
                    targetBottomMargin = max(targetBottomMargin, value)
                }
                // An unchanged margin causes no notification and no new layout pass.
                if (targetBottomMargin != layoutParams.bottomMargin) {
                    // This is the height expected once the new margin is laid out: with a height
                    // of 1000, an old margin of 48 and a target of 150, it is 1000 - 102 = 898. It
                    // is announced before the layout params change.
                    val forecastHeight =
                        it.height - (targetBottomMargin - layoutParams.bottomMargin)
                    it.notifyForecastHeightChange?.invoke(forecastHeight)

                    AppLogger.BASIC.d("RichEditor", "forecastHeight  margin ${layoutParams.topMargin}  $targetBottomMargin")
                    layoutParams.bottomMargin = targetBottomMargin
                    it.layoutParams = layoutParams
                }
            }
        }
    }

    fun getRichToolBar(): RichToolBar = mRichToolBar

    override fun onFinishInflate() {
        super.onFinishInflate()
        // This offset only counts inside the sum with the toolbar offset, not on its own.
        recyclerTopOffset = resources.getDimensionPixelOffset(R.dimen.dp_10)
        mRichRecyclerView = findViewById(R.id.recyclerview)
        mRichToolBar = findViewById(R.id.rich_toolbar)
        // The toolbar's style buttons style the text item that has the focus, as one undo step.
        mRichToolBar.setToolbarListener(object : ToolbarListener {
            override fun <V, C : RichSpan> applyStyle(style: RichStyle<V, C>, value: V): Boolean {
                // With no focused text row, nothing is styled and false is returned. The row's
                // paragraph command is passed so the change forms one step.
                val editText = mRichRecyclerView.focusedChild as? RichEditText ?: return false
                return editText.applyStyle(style, value, editText.paragraphCommand)
            }

            // showStylesAt does nothing while the toolbar is closed, so the buttons are brought up
            // to date when it opens.
            override fun onToolbarOpened() {
                (mRichRecyclerView.focusedChild as? RichEditText)?.let { showStylesAt(it) }
            }
        })
        // Each text item tells the toolbar the styles where its cursor is, as it moves and as
        // styles are applied.
        mRichRecyclerView.addOnChildAttachStateChangeListener(object : RecyclerView.OnChildAttachStateChangeListener {
            override fun onChildViewAttachedToWindow(view: View) {
                // Rows that are not text rows are ignored. Listeners are set again on every
                // attach, so a recycled row always reports itself; detaching leaves them in place.
                val editText = view as? RichEditText ?: return
                editText.onSelectionChangedListener = object : SelectionChangedListener {
                    override fun onSelectionChanged(selStart: Int, selEnd: Int) = showStylesAt(editText)
                }
                editText.spanAppliedListener = object : SpanAppliedListener {
                    override fun onApplySpan(editText: RichEditText) = showStylesAt(editText)
                }
            }

            override fun onChildViewDetachedFromWindow(view: View) {}
        })
        mRichToolBar.setVisualHeightChangeListener { offset ->
            val newRichToolBarBottomOffset = offset - mRichToolBar.bottom
            if (richToolBarBottomOffset != newRichToolBarBottomOffset) {

                setRichToolBarBottomOffset(newRichToolBarBottomOffset)
            }
        }

        run {
            ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
                if (richToolBarBottomOffset <= view.height) {
                    if (!multiWindow || (Build.VERSION.SDK_INT == Build.VERSION_CODES.TIRAMISU)) {
                        toolBarTopOffset =
                            insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom

                        updateBottomMargin()
                    }
                }
                insets
            }
        }
    }


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // The toolbar's open button hides and shows the keyboard through the window's controller.
        if (mRichToolBar.getController() == null) {
            // A controller that is already set is kept.
            mRichToolBar.setController(ViewCompat.getWindowInsetsController(this))
        }
    }

    /**
     * Shows on the toolbar's buttons ([com.oplus.richtext.editor.view.RichToolBarContract]) the
     * styles of the selection of [editText], while its rich rows are open. A character style counts
     * when it covers the whole selection; at a cursor, when the text typed there would take it.
     */
    fun showStylesAt(editText: RichEditText) {
        if (mRichToolBar.isToolbarClosed()) return
        val text = editText.text ?: return
        // The selection may run backwards, so the two ends are put in order first.
        val start = minOf(editText.selectionStart, editText.selectionEnd)
        val end = maxOf(editText.selectionStart, editText.selectionEnd)
        fun <T> characterSpan(type: Class<T>): T? = text.getSpans(start, end, type).firstOrNull {
            val spanStart = text.getSpanStart(it)
            val spanEnd = text.getSpanEnd(it)
            // At a cursor, a span counts if it starts before the cursor, or is empty, and ends at
            // or after it. With bold on [2, 5], a cursor at 5 is bold, but a cursor at 2 is not. A
            // selection must lie wholly inside the span.
            if (start == end) (spanStart < start || spanStart == spanEnd) && start <= spanEnd else spanStart <= start && end <= spanEnd
        }
        fun <T> paragraphSpan(type: Class<T>): T? =
            text.getSpans(start, end, type).firstOrNull { text.getSpanStart(it) <= start && start <= text.getSpanEnd(it) }
        mRichToolBar.setBoldChecked(characterSpan(BoldStyleSpan::class.java) != null)
        mRichToolBar.setItalicChecked(characterSpan(ItalicStyleSpan::class.java) != null)
        mRichToolBar.setUnderlineChecked(characterSpan(UnderlineSpan::class.java) != null)
        mRichToolBar.setBackgroundColorChecked(characterSpan(HighlightSpan::class.java) != null)
        // Without a size span, the default size factor of 1 is shown.
        mRichToolBar.setTextSize(characterSpan(TextSizeSpan::class.java)?.value ?: 1f)
        val number = paragraphSpan(ListItemSpan::class.java) != null
        val bullet = paragraphSpan(BulletItemSpan::class.java) != null
        val checkBox = paragraphSpan(CheckBoxSpan::class.java) != null
        mRichToolBar.setNumberStyleChecked(number)
        mRichToolBar.setBulletChecked(bullet)
        mRichToolBar.setCheckBoxStyleTag(checkBox)
        // a list item has no alignment of its own
        mRichToolBar.setAlignEnable(!number && !bullet && !checkBox)
        if (!number && !bullet && !checkBox) {
            // Alignment is only read outside lists. Without an align span, the normal alignment is
            // shown.
            mRichToolBar.setAlignment(paragraphSpan(AlignSpan::class.java)?.alignment ?: Layout.Alignment.ALIGN_NORMAL)
        }
    }

    fun setOnOptionListener(listener: RichToolBar.OptionClickListener) {
        mRichToolBar.mOnOptionClickListener = listener
    }

    /**
     * Each setter stores its offset and then recomputes the bottom margin at once.
     */
    fun setRecycleViewSkinBottom(bottom: Int) {
        recycleViewSkinBottom = bottom
        updateBottomMargin()
    }

    fun setRichToolBarBottomOffset(offset: Int) {
        richToolBarBottomOffset = offset
        updateBottomMargin()
    }
}
