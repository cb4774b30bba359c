/*
 * Runs the third log page under Robolectric against notes stored through the repository. One test
 * writes a JSON transcript file for a speech-log attachment and checks the rows that the page's
 * list binds. The other opens an id with no note and waits for the empty notice. Each test goes
 * through launch, so the page is already created, started and resumed before any view is read.
 */
package com.nearme.note.activity.richedit.thirdlog

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nearme.note.model.Attachment
import com.nearme.note.model.RichNoteRepository
import com.nearme.note.model.RichNoteWithAttachments
import com.nearme.note.model.absolutePath
import com.nearme.note.waitFor
import com.oplus.note.R
import com.oplus.note.repo.note.entity.RichNote
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.io.File

/** A call summary note holds its transcript as a speech-log attachment; the third log page shows it. */
@RunWith(RobolectricTestRunner::class)
class ThirdLogDetailActivityTest {

    /**
     * Builds the page from its own createIntent, so the note id reaches it the way the app sends
     * it. setup() runs create, start and resume before the caller gets the controller.
     */
    private fun launch(noteId: String) =
        Robolectric.buildActivity(
            ThirdLogDetailActivity::class.java,
            ThirdLogDetailActivity.createIntent(RuntimeEnvironment.getApplication(), noteId)
        ).setup()

    @Test
    fun storedThirdLogShowsEachParagraphWithSpeakerAndTime() {
        val note = RichNote(title = "Call with Anna")
        // The attachment is tied to the note by localId. The transcript below is written at this
        // attachment's absolutePath, which is where the test expects the page to read it.
        val lrc = Attachment(richNoteId = note.localId, type = Attachment.TYPE_SPEECH_LRC)
        RichNoteRepository.insert(RichNoteWithAttachments(note, listOf(lrc)))
        // mkdirs on the parent comes first because writeText does not create missing directories.
        // The JSON holds a log start "s" and a list "l" of paragraphs, each with its own start,
        // end, text and speaker.
        File(lrc.absolutePath(RuntimeEnvironment.getApplication())).apply { parentFile!!.mkdirs() }.writeText(
            """{"s":1000,"l":[
              {"k":"0","s":1000,"e":4000,"c":"Hello, are you there?","n":"Me"},
              {"k":"12","s":65000,"e":70000,"c":"Yes, see you at five.","n":"Anna"}]}"""
        )
        val activity = launch(note.localId).get()
        val list = activity.findViewById<RecyclerView>(R.id.third_log_list)
        // Rows arrive asynchronously, so this polls every 20 ms for up to 2000 ms until the
        // adapter holds both paragraphs.
        waitFor(timeoutMs = 2000, sleepMs = 20) { list.adapter?.itemCount == 2 }
        // A measure and layout at 1000 by 2000 binds the rows, so findViewHolderForAdapterPosition
        // below returns holders instead of null.
        list.measure(0, 0); list.layout(0, 0, 1000, 2000)
        val second = list.findViewHolderForAdapterPosition(1)!!.itemView
        assertEquals("Anna", second.findViewById<TextView>(R.id.third_log_name).text.toString())
        // The time shown is the paragraph's start less the log's start: 65000 - 1000 = 64000 ms,
        // which is 64 s, shown as 1:04.
        assertEquals("1:04", second.findViewById<TextView>(R.id.third_log_time).text.toString())
        assertEquals("Yes, see you at five.", second.findViewById<TextView>(R.id.third_log_content).text.toString())
        val first = list.findViewHolderForAdapterPosition(0)!!.itemView
        // The stored speaker of the first paragraph is "Me", yet the row must show the app's
        // third_log_speaker_self string rather than the stored name.
        assertEquals(activity.getString(R.string.third_log_speaker_self), first.findViewById<TextView>(R.id.third_log_name).text.toString())
    }

    @Test
    fun unknownNoteShowsTheEmptyNotice() {
        val activity = launch("no-such-note").get()
        // An id that matches no note loads nothing; the test passes once the empty view turns
        // VISIBLE.
        waitFor(timeoutMs = 2000, sleepMs = 20) { activity.findViewById<View>(R.id.third_log_empty).visibility == View.VISIBLE }
    }
}
