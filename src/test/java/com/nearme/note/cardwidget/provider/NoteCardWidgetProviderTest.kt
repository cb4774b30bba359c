package com.nearme.note.cardwidget.provider

import android.appwidget.AppWidgetManager
import android.widget.TextView
import com.nearme.note.db.AppDatabase
import com.nearme.note.waitFor
import com.oplus.note.R
import com.oplus.note.repo.note.entity.RichNote
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The note card placed on the launcher: it shows the latest note, not one in the recycle bin. */
@RunWith(RobolectricTestRunner::class)
class NoteCardWidgetProviderTest {

    @Test
    fun cardShowsTheLatestNote() {
        val dao = AppDatabase.getInstance().richNoteDao()
        dao.insert(RichNote(title = "Groceries", text = "milk, eggs", updateTime = 2000L))
        dao.insert(RichNote(title = "Older", text = "first", updateTime = 1000L))
        dao.insert(RichNote(title = "Thrown away", text = "gone", updateTime = 3000L, recycleTime = 3000L))
        val manager = shadowOf(AppWidgetManager.getInstance(RuntimeEnvironment.getApplication()))
        val id = manager.createWidget(NoteCardWidgetProvider::class.java, R.layout.widget_note_card)
        waitFor { text(manager.getViewFor(id), R.id.note_card_title) == "Groceries" && text(manager.getViewFor(id), R.id.note_card_text) == "milk, eggs" }
    }

    private fun text(view: android.view.View, id: Int) = view.findViewById<TextView>(id).text.toString()
}
