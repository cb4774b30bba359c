/*
 * Drives the rich note editor inside a Robolectric activity. setUp inflates the editor layout,
 * binds a one-row list whose row is a RichEditText, hands one UndoManager2 to both that row and
 * the toolbar, and focuses the row. Tests change the text directly or through the toolbar, the
 * tool panel view model, StyleManager or SpanStyleHelper. They then check the HTML from
 * HtmlSerializer or the spans left in the Editable. Because the undo manager is shared, toolbar
 * undo and redo replay the editor's edits, and the toolbar's button states follow the cursor.
 */
package com.coloros.richtext.editor.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.garberex.appcompat.widget.seekbar.COUISectionSeekBar
import com.oplus.note.R
import com.oplus.richtext.core.parser.HtmlSerializer
import com.oplus.richtext.core.spans.BoldStyleSpan
import com.oplus.richtext.core.spans.HighlightSpan
import com.oplus.richtext.core.spans.ListItemSpan
import com.oplus.richtext.editor.RichTextToolPanelViewModel
import com.oplus.richtext.editor.listener.ParagraphListener
import com.oplus.richtext.editor.paragraph.ParagraphRange
import com.oplus.richtext.editor.styles.StyleManager
import com.oplus.richtext.editor.undo.ParagraphCommand
import com.oplus.richtext.editor.undo.UndoManager2
import com.oplus.richtext.editor.utils.SpanStyleHelper
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class RichEditTextTest {
    private lateinit var editText: RichEditText
    private lateinit var toolbar: RichToolBar
    /**
     * Handed to both the bound row and the toolbar in setUp, so the toolbar's undo and redo
     * buttons act on the editor's commands.
     */
    private val undoManager = UndoManager2()

    // the note editor's rich editor: its list with one text item, and its toolbar
    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        activity.setContentView(R.layout.rich_editor)
        val list = activity.findViewById<RichRecyclerView>(R.id.recyclerview)
        // A single-row adapter: the bound view gets its position, the list, the shared undo
        // manager and a paragraph listener before getEditTextForPosition fetches it.
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            override fun getItemCount() = 1
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
                object : RecyclerView.ViewHolder(RichEditText(parent.context, null)) {}
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                (holder.itemView as RichEditText).let {
                    it.position = position
                    it.richRecyclerView = list
                    it.undoManager = undoManager
                    it.paragraphListener = ParagraphListener()
                }
            }
        }
        toolbar = activity.findViewById(R.id.rich_toolbar)
        toolbar.setUndoManager(undoManager)
        // Runs the pending layout pass, so the row is created and bound before it is fetched.
        ShadowLooper.idleMainLooper()
        editText = list.getEditTextForPosition(0)!!
        editText.requestFocus()
    }

    private fun click(id: Int) {
        toolbar.findViewById<View>(id).performClick()
    }

    // one key at a time, as the keyboard sends them
    private fun type(text: String) {
        // The cursor sits at the insertion point, so each one-char insert moves it past the new
        // char and the next char lands after it.
        text.forEach { editText.text!!.insert(editText.selectionEnd, it.toString()) }
    }

    private fun html() = HtmlSerializer.toHtml(editText.text!!)

    @Test
    fun typedTextTakesAStyleFromTheToolbarAndUndoTakesItBack() {
        // Inserted in one piece, so this text is one undo step and the bold is a second: two undos
        // empty the editor and two redos bring both back.
        editText.text!!.insert(0, "hello world")
        editText.setSelection(0, 5)
        click(R.id.mOpenToolbarBtn)
        click(R.id.mBoldBtn)
        assertEquals("<div><span class=\"text-weight-bold\">hello</span> world</div>", html())

        click(R.id.note_undo)
        assertEquals("<div>hello world</div>", html())
        click(R.id.note_undo)
        assertEquals("", editText.text.toString())
        click(R.id.note_redo)
        click(R.id.note_redo)
        assertEquals("<div><span class=\"text-weight-bold\">hello</span> world</div>", html())
    }

    @Test
    fun theToolPanelAlignsAndASecondClickOnTheSameAlignmentGoesBackToStart() {
        type("title")
        val toolPanel = RichTextToolPanelViewModel().also { it.richTextView = editText }
        toolPanel.onTextAlignClick(View(editText.context), "center")
        assertEquals("<div><div class=\"align-center\">title</div></div>", html())
        // Setting textAlign to center tells the panel that the paragraph is already centred, so
        // the next center click sets it back to align-start.
        toolPanel.textAlign.value = "center"
        toolPanel.onTextAlignClick(View(editText.context), "center")
        assertEquals("<div><div class=\"align-start\">title</div></div>", html())
        // An unknown style name leaves the text alone and adds no command: only the two alignments
        // are on the stack as ParagraphCommands.
        toolPanel.onTextStyleClick(View(editText.context), "no-such-style")
        assertEquals(2, undoManager.mUndoStack.count { it is ParagraphCommand })
    }

    @Test
    fun aNumberedListGoesOnInTheNextLineAndEndsWhereTurnedOff() {
        type("a")
        // Numbering is turned on for the cursor's paragraph. Each newline typed after it opens a
        // new item, joined by br in the HTML and numbered 1, 2, 3 by the spans.
        editText.setTextStyle("number", true)
        type("\nb")
        type("\nc")
        assertEquals("<div><ol><li>a</li><br><li>b</li><br><li>c</li></ol></div>", html())
        val text = editText.text!!
        assertEquals(listOf(1, 2, 3), text.getSpans(0, text.length, ListItemSpan::class.java).map { it.getNumber(text) })

        // Offset 2 is b (a at 0, newline at 1), so numbering goes off only there, and the list
        // splits into one list before b and one after it.
        editText.setSelection(2)
        editText.setTextStyle("number", false)
        assertEquals("<div><ol><li>a</li></ol><br>b<br><ol><li>c</li></ol></div>", html())
    }

    @Test
    fun tappingABoxTicksItAsOneUndoStep() {
        type("buy milk")
        editText.setTextStyle("checkbox", true)
        // Ticking the box over 0..8, all of buy milk, is one command, so a single undo brings back
        // unchecked.
        editText.onCheckBoxClick(0, 8, true)
        assertEquals("<div><li class=\"checked\">buy milk</li></div>", html())
        undoManager.undo()
        assertEquals("<div><li class=\"unchecked\">buy milk</li></div>", html())
    }

    @Test
    fun boldRangesThatTouchJoinIntoOneSpanAndUnboldingTheMiddleSplitsIt() {
        type("hello world")
        // Bolding 0..2 and then 2..5 leaves one BoldStyleSpan, because ranges that touch are
        // joined.
        editText.setSelection(0, 2)
        editText.setTextStyle("bold", true)
        editText.setSelection(2, 5)
        editText.setTextStyle("bold", true)
        val text = editText.text!!
        assertEquals(1, text.getSpans(0, text.length, BoldStyleSpan::class.java).size)

        // Unbolding 1..3 cuts the span 0..5 into 0..1 (h) and 3..5 (lo), leaving el plain.
        editText.setSelection(1, 3)
        editText.setTextStyle("bold", false)
        assertEquals("<div><span class=\"text-weight-bold\">h</span>el<span class=\"text-weight-bold\">lo</span> world</div>", html())
        // text typed at the end of a bold run is bold too
        editText.setSelection(5)
        type("!")
        assertEquals("<div><span class=\"text-weight-bold\">h</span>el<span class=\"text-weight-bold\">lo!</span> world</div>", html())
    }

    @Test
    fun boldTurnedOffAtTheEndOfABoldRunLeavesTheTextTypedNextPlain() {
        type("bold")
        editText.setSelection(0, 4)
        editText.setTextStyle("bold", true)
        // With the cursor at 4, the end of the bold run, turning bold off changes only what is
        // typed next, and the word stays bold.
        editText.setSelection(4)
        editText.setTextStyle("bold", false)
        type(" plain")
        assertEquals("<div><span class=\"text-weight-bold\">bold</span> plain</div>", html())
    }

    @Test
    fun highlightingNextToAHighlightOfAnotherColourKeepsThatColour() {
        type("yellow green")
        // 0..6 is yellow, and 6..12 (a space plus green) gets a colour other than the default
        // through StyleManager.
        editText.setSelection(0, 6)
        editText.setTextHighlight("yellow")
        editText.setSelection(6, 12)
        StyleManager.backgroundColorStyle.applyTo(editText, 0x8000FF00.toInt(), null)
        val text = editText.text!!
        val highlights = text.getSpans(0, text.length, HighlightSpan::class.java).sortedBy { text.getSpanStart(it) }
        // The two highlights touch at 6 but keep separate spans, because their colours differ.
        assertEquals(listOf(0 to 6, 6 to 12), highlights.map { text.getSpanStart(it) to text.getSpanEnd(it) })
        assertEquals(listOf(HighlightSpan.DEFAULT_COLOR, 0x8000FF00.toInt()), highlights.map { it.backgroundColor })
    }

    @Test
    fun clearingStylesOnPartOfABoldRunKeepsTheRestBold() {
        type("hello world")
        editText.setSelection(0, 11)
        editText.setTextStyle("bold", true)
        // Clearing 2..5 (llo) splits the bold span over 0..11 into he and, from offset 5, a space
        // plus world.
        SpanStyleHelper.clearStyles(editText.text!!, ParagraphRange(2, 5))
        assertEquals("<div><span class=\"text-weight-bold\">he</span>llo<span class=\"text-weight-bold\"> world</span></div>", html())
    }

    @Test
    fun aListButtonReplacesTheOtherListAndAlignmentWaitsUntilTheListIsOff() {
        type("a")
        click(R.id.mOpenToolbarBtn)
        click(R.id.mBulletBtn)
        assertEquals("<div><ul><li>a</li></ul></div>", html())
        // The numbered list replaces the bullet list rather than nesting inside it, and the bullet
        // button goes inactive.
        click(R.id.mNumberBtn)
        assertEquals("<div><ol><li>a</li></ol></div>", html())
        assertEquals(false, toolbar.findViewById<View>(R.id.mBulletBtn).isActivated)
        // Alignment buttons stay disabled while a list is on, and work again once the second
        // number click removes the list.
        assertEquals(false, toolbar.findViewById<View>(R.id.mAlignCenterBtn).isEnabled)
        click(R.id.mNumberBtn)
        assertEquals("<div>a</div>", html())
        click(R.id.mAlignCenterBtn)
        assertEquals("<div><div class=\"align-center\">a</div></div>", html())
    }

    @Test
    fun theToolbarShowsTheStylesWhereTheCursorIs() {
        // plain bold takes 0..10, the newline is at 10 and list takes 11..15, with bold over
        // 6..10.
        type("plain bold\nlist")
        editText.setSelection(6, 10)
        editText.setTextStyle("bold", true)
        click(R.id.mOpenToolbarBtn)
        val bold = toolbar.findViewById<View>(R.id.mBoldBtn)
        editText.setSelection(8)
        assertEquals(true, bold.isActivated)
        editText.setSelection(2)
        assertEquals(false, bold.isActivated)
        // where a bold run starts, typed text is not bold
        editText.setSelection(6)
        assertEquals(false, bold.isActivated)

        // Offset 13 is in list, so only that paragraph becomes a numbered list. The toolbar then
        // shows the list as on and alignment as disabled only while the cursor is there.
        editText.setSelection(13)
        click(R.id.mNumberBtn)
        editText.setSelection(1)
        assertEquals(false, toolbar.findViewById<View>(R.id.mNumberBtn).isActivated)
        assertEquals(true, toolbar.findViewById<View>(R.id.mAlignLeftBtn).isEnabled)
        editText.setSelection(12)
        assertEquals(true, toolbar.findViewById<View>(R.id.mNumberBtn).isActivated)
        assertEquals(false, toolbar.findViewById<View>(R.id.mAlignLeftBtn).isEnabled)
    }

    @Test
    fun theLargestTextSizeOfTheSeekBarGoesOnTheSelection() {
        type("a big word")
        editText.setSelection(2, 5)
        click(R.id.mOpenToolbarBtn)
        val seekBar = toolbar.findViewById<COUISectionSeekBar>(R.id.mFontSizeSeekbar)
        // Index 4 writes text-size-1.25 onto 2..5 (big). Moving the cursor into that word puts the
        // thumb back on 4.
        toolbar.onPositionChanged(seekBar, 4)
        assertEquals("<div>a <span class=\"text-size-1.25\">big</span> word</div>", html())
        editText.setSelection(3)
        assertEquals(4, seekBar.thumbIndex)
    }
}
