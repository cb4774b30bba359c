/*
 * Places the note card and the note widget through Robolectric's AppWidgetManager shadow and reads
 * the views rendered for them. One test checks that the card shows the note with the newest
 * updateTime outside the recycle bin. The other saves a title in the rich editor and waits for
 * both widgets to show it. text() reads a widget's current view on each call, so the waits see
 * each update as it lands.
 */
package com.nearme.note.cardwidget.provider

import android.appwidget.AppWidgetManager
import android.widget.EditText
import android.widget.TextView
import com.nearme.note.activity.richedit.NoteViewRichEditActivity
import com.nearme.note.appwidget.notewidget.NoteWidgetProvider
import com.nearme.note.db.AppDatabase
import com.nearme.note.waitFor
import com.oplus.note.R
import com.oplus.note.repo.note.entity.RichNote
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

/** The note card and note widget placed on the launcher: they show the latest note, not one in the recycle bin. */
@RunWith(RobolectricTestRunner::class)
class NoteCardWidgetProviderTest {

    private val app = RuntimeEnvironment.getApplication()
    /**
     * The shadow of the application's AppWidgetManager creates widgets and returns their current
     * views.
     */
    private val manager = shadowOf(AppWidgetManager.getInstance(app))

    @Test
    fun cardShowsTheLatestNote() {
        val dao = AppDatabase.getInstance().richNoteDao()
        dao.insert(RichNote(title = "Groceries", text = "milk, eggs", updateTime = 2000L))
        dao.insert(RichNote(title = "Older", text = "first", updateTime = 1000L))
        // Thrown away has the newest updateTime, 3000, but also a recycleTime, so the card passes
        // over it to Groceries at 2000.
        dao.insert(RichNote(title = "Thrown away", text = "gone", updateTime = 3000L, recycleTime = 3000L))
        val id = manager.createWidget(NoteCardWidgetProvider::class.java, R.layout.widget_note_card)
        waitFor { text(id, R.id.note_card_title) == "Groceries" && text(id, R.id.note_card_text) == "milk, eggs" }
    }

    @Test
    fun aNoteSavedInTheEditorShowsOnTheCardAndTheNoteWidget() {
        AppDatabase.getInstance().richNoteDao().insert(RichNote(title = "Groceries", text = "milk, eggs", updateTime = 2000L))
        val card = manager.createWidget(NoteCardWidgetProvider::class.java, R.layout.widget_note_card)
        // The note widget is created with the card's layout, so both are read through the same
        // view ids.
        val widget = manager.createWidget(NoteWidgetProvider::class.java, R.layout.widget_note_card)
        waitFor { text(card, R.id.note_card_title) == "Groceries" && text(widget, R.id.note_card_title) == "Groceries" }

        // Opens the editor with all three arguments null. The title typed there becomes the note
        // that both widgets must show next.
        Robolectric.buildActivity(NoteViewRichEditActivity::class.java,
            NoteViewRichEditActivity.createIntent(app, null, null, null)).setup().use { editor ->
            ShadowLooper.idleMainLooper()
            editor.get().findViewById<EditText>(R.id.note_title_edit).setText("Trip")
            // Back leaves the editor. Waiting for isFinishing makes sure the activity is on its
            // way out before use closes the controller.
            editor.get().onBackPressedDispatcher.onBackPressed()
            waitFor { editor.get().isFinishing }
        }
        waitFor { text(card, R.id.note_card_title) == "Trip" && text(widget, R.id.note_card_title) == "Trip" }
    }

    /**
     * Reads a text view from the widget's current view each call, so polling sees each new
     * rendering.
     */
    private fun text(widgetId: Int, id: Int) = manager.getViewFor(widgetId).findViewById<TextView>(id).text.toString()
}
