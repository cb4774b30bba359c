package com.coloros.richtext.editor.view

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.oplus.richtext.core.parser.HtmlSerializer
import com.oplus.richtext.core.spans.ListItemSpan
import com.oplus.richtext.editor.RichTextToolPanelViewModel
import com.oplus.richtext.editor.listener.ParagraphListener
import com.oplus.richtext.editor.undo.ParagraphCommand
import com.oplus.richtext.editor.undo.UndoManager2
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
    private val undoManager = UndoManager2()

    // the editor's list with one text item, as the note editor screen shows it
    @Before
    fun setUp() {
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light)
        val list = RichRecyclerView(activity, null)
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
        activity.setContentView(list)
        ShadowLooper.idleMainLooper()
        editText = list.getEditTextForPosition(0)!!
    }

    // one key at a time, as the keyboard sends them
    private fun type(text: String) {
        text.forEach { editText.text!!.insert(editText.selectionEnd, it.toString()) }
    }

    private fun html() = HtmlSerializer.toHtml(editText.text!!)

    @Test
    fun typedTextTakesAStyleFromTheToolPanelAndUndoTakesItBack() {
        editText.text!!.insert(0, "hello world")
        editText.setSelection(0, 5)
        val toolPanel = RichTextToolPanelViewModel().also { it.richTextView = editText }
        toolPanel.onTextStyleClick(View(editText.context), "bold")
        assertEquals("<div><span class=\"text-weight-bold\">hello</span> world</div>", html())
        toolPanel.onTextStyleClick(View(editText.context), "no-such-style")
        assertEquals(1, undoManager.mUndoStack.count { it is ParagraphCommand })

        undoManager.undo()
        assertEquals("<div>hello world</div>", html())
        undoManager.undo()
        assertEquals("", editText.text.toString())
        undoManager.redo()
        undoManager.redo()
        assertEquals("<div><span class=\"text-weight-bold\">hello</span> world</div>", html())
    }

    @Test
    fun aNumberedListGoesOnInTheNextLineAndEndsWhereTurnedOff() {
        type("a")
        editText.setTextStyle("number", true)
        type("\nb")
        type("\nc")
        assertEquals("<div><ol><li>a</li><br><li>b</li><br><li>c</li></ol></div>", html())
        val text = editText.text!!
        assertEquals(listOf(1, 2, 3), text.getSpans(0, text.length, ListItemSpan::class.java).map { it.getNumber(text) })

        editText.setSelection(2)
        editText.setTextStyle("number", false)
        assertEquals("<div><ol><li>a</li></ol><br>b<br><ol><li>c</li></ol></div>", html())
    }

    @Test
    fun tappingABoxTicksItAsOneUndoStep() {
        type("buy milk")
        editText.setTextStyle("checkbox", true)
        editText.onCheckBoxClick(0, 8, true)
        assertEquals("<div><li class=\"checked\">buy milk</li></div>", html())
        undoManager.undo()
        assertEquals("<div><li class=\"unchecked\">buy milk</li></div>", html())
    }
}
