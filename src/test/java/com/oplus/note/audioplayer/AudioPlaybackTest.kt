/*
 * Robolectric tests of voice playback. openNoteWithRecording and openCallTranscript store a note
 * with its attachment files and register the fake audio's duration with ShadowMediaPlayer. They
 * then open the editor or the call transcript page and lay out its list. The tests tap an item and
 * follow AudioPlayerManager's state, the player panel's texts and the notification. The
 * notification comes from a service that the player starts. The notification helper takes the next
 * started service from the application shadow, so it must be called once for each start the test
 * expects. AudioPlayerManager is shared by every test, so tests that leave it playing release it
 * at the end.
 */
package com.oplus.note.audioplayer

import android.app.Notification
import android.content.Intent
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.media.AudioManager
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.nearme.note.activity.richedit.NoteViewRichEditActivity
import com.nearme.note.activity.richedit.thirdlog.ThirdLogDetailActivity
import com.nearme.note.db.AppDatabase
import com.nearme.note.model.Attachment
import com.nearme.note.model.RichNoteRepository
import com.nearme.note.model.RichNoteWithAttachments
import com.nearme.note.model.SubAttachment
import com.nearme.note.model.absolutePath
import com.nearme.note.waitFor
import com.oplus.note.R
import com.oplus.note.repo.note.entity.RichNote
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import java.io.ByteArrayOutputStream
import java.io.File
import java.util.concurrent.TimeUnit

/** A note's recording (a voice item in the editor) plays in the player panel, with a notification. */
@RunWith(RobolectricTestRunner::class)
class AudioPlaybackTest {
    private val app = RuntimeEnvironment.getApplication()

    /** Opens in the editor a note whose picture "pic1" carries a recording; [recorded] writes its file. */
    private fun openNoteWithRecording(recorded: Boolean): Pair<NoteViewRichEditActivity, ImageView> {
        // The img tag with src "pic1" makes the picture the second list item. The voice attachment
        // is tied to that picture through its SubAttachment("pic1").
        val note = RichNote(title = "Call Anna", text = "call", rawText = "<div>call</div><img src=\"pic1\"/>")
        val picture = Attachment(attachmentId = "pic1", richNoteId = note.localId, type = Attachment.TYPE_PICTURE)
        val voice = Attachment(attachmentId = "voice1", richNoteId = note.localId, type = Attachment.TYPE_VOICE,
            subAttachment = SubAttachment("pic1"))
        val png = ByteArrayOutputStream()
        // A real 8 by 8 PNG is written at the picture's path so that the editor has a file to
        // load.
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png)
        File(picture.absolutePath(app)).apply { parentFile!!.mkdirs() }.writeBytes(png.toByteArray())
        // When recorded is false, neither the voice file nor its media info exists, which is the
        // case aRecordingWhoseFileIsGoneSaysSo checks.
        if (recorded) {
            // The voice file holds 64 zero bytes. What the player reports comes from the MediaInfo
            // registered for that path: 65,000 ms long with a preparation delay of 0.
            val file = File(voice.absolutePath(app)).apply { parentFile!!.mkdirs(); writeBytes(ByteArray(64)) }
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(65_000, 0))
        }
        val dao = AppDatabase.getInstance().richNoteDao()
        dao.insert(note)
        // The picture and the voice attachment are inserted together after their note.
        dao.insert(listOf(picture, voice))
        val editor = Robolectric.buildActivity(NoteViewRichEditActivity::class.java,
            NoteViewRichEditActivity.createIntent(app, dao.getByLocalId(note.localId), note.folderGuid, "")).setup().get()
        ShadowLooper.idleMainLooper()
        val list = editor.findViewById<RecyclerView>(R.id.recyclerview)
        // A RecyclerView creates no item views until it is measured and laid out. Without these
        // calls, findViewHolderForAdapterPosition would return null.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        // Position 0 is the text paragraph and position 1 is the picture, the item whose tap
        // reaches the recording.
        return editor to list.findViewHolderForAdapterPosition(1)!!.itemView as ImageView
    }

    /** The notification that the service started by the player shows. */
    private fun notification(): Notification {
        // nextStartedService removes the intent it returns, so each call sees the next start the
        // player made.
        val intent = shadowOf(app).nextStartedService
        assertEquals(AudioPlayNotificationService::class.java.name, intent.component?.className)
        // startCommand(0, 1) delivers the intent with no flags and start id 1. The notification is
        // then read back as the service's last foreground notification.
        val service = Robolectric.buildService(AudioPlayNotificationService::class.java, intent).create().startCommand(0, 1).get()
        return shadowOf(service).lastForegroundNotification
    }

    @Test
    fun aRecordingPlaysPausesAndGoesOnWithItsNotification() {
        val (editor, voiceItem) = openNoteWithRecording(recorded = true)
        // Tapping the picture that carries the recording starts playback and opens the player
        // panel.
        voiceItem.performClick()

        assertTrue(AudioPlayerManager.isPlaying())
        // 65,000 ms is 1 minute 5 seconds, which is shown as 1:05.
        assertEquals("1:05", editor.findViewById<TextView>(R.id.audio_total_time).text.toString())
        var shown = notification()
        // The notification's title is the note's title.
        assertEquals("Call Anna", shown.extras.getString(Notification.EXTRA_TITLE))
        assertEquals(app.getString(R.string.audio_play_playing), shown.extras.getString(Notification.EXTRA_TEXT))
        // a tap on it brings back the editor that plays the note (on top of its task, it takes the tap itself)
        shown.contentIntent.send()
        // The intent that the notification's pending intent sends is read back as the next started
        // activity.
        val tap = shadowOf(app).nextStartedActivity
        assertTrue(tap.flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0)
        val screen = app.packageManager.resolveActivity(tap, 0)!!.activityInfo
        assertEquals(NoteViewRichEditActivity::class.java.name, screen.name)
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, screen.launchMode)
        // After 2,500 ms of playback the clock shows 0:02, because the partial second is dropped.
        ShadowLooper.idleMainLooper(2500, TimeUnit.MILLISECONDS)
        assertEquals("0:02", editor.findViewById<TextView>(R.id.audio_current_time).text.toString())

        val button = editor.findViewById<ImageView>(R.id.audio_play_button)
        // Pressing the same button pauses playback. Its content description switches to the play
        // label.
        button.performClick()
        assertFalse(AudioPlayerManager.isPlaying())
        assertEquals(app.getString(R.string.audio_play), button.contentDescription)
        // Pausing starts the service again, so a second notification carries the paused text.
        shown = notification()
        assertEquals(app.getString(R.string.audio_play_paused), shown.extras.getString(Notification.EXTRA_TEXT))
        // Three seconds pass while paused and the clock stays at 0:02, so progress does not
        // advance during a pause.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS)
        assertEquals("0:02", editor.findViewById<TextView>(R.id.audio_current_time).text.toString())

        // A second press resumes playback, and the third service start brings back the playing
        // text.
        button.performClick()
        assertTrue(AudioPlayerManager.isPlaying())
        assertEquals(app.getString(R.string.audio_play_playing), notification().extras.getString(Notification.EXTRA_TEXT))

        // closing the panel stops the recording and takes the notification away
        editor.findViewById<View>(R.id.audio_close_button).performClick()
        // The close returns the manager to idle, removes the panel from the editor and stops the
        // notification service.
        assertEquals(AudioPlayerManager.STATE_IDLE, AudioPlayerManager.state)
        assertNull(editor.findViewById(R.id.audio_player_root))
        assertEquals(AudioPlayNotificationService::class.java.name, shadowOf(app).nextStoppedService.component?.className)
    }

    @Test
    fun aCallRecordingPlaysFromTheTappedParagraphOfItsTranscript() {
        // The transcript has two rows, so the helper waits for two items. The tap goes to the
        // second row at adapter position 1.
        val (page, list) = openCallTranscript("Call with Anna",
            """{"s":1000,"l":[{"k":"0","s":1000,"e":4000,"c":"Hello?","n":"Me"},
              {"k":"12","s":65000,"e":70000,"c":"See you at five.","n":"Anna"}]}""", 2)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        // The checks run after 600 ms of main-looper time following the tap.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)

        assertTrue(AudioPlayerManager.isPlaying())
        // The expected 1:04 pins the seek position that the page derives from the tapped row's "s"
        // value and the outer "s" value.
        assertEquals("1:04", page.findViewById<TextView>(R.id.audio_current_time).text.toString())
        assertEquals("Call with Anna", notification().extras.getString(Notification.EXTRA_TITLE))
        // The list is laid out again so that the holders reflect the bindings made after playback
        // began.
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        // Only the row that is playing is marked activated.
        assertTrue(list.findViewHolderForAdapterPosition(1)!!.itemView.isActivated)
        assertFalse(list.findViewHolderForAdapterPosition(0)!!.itemView.isActivated)
        // The shared player is released so that the playback does not carry on into other tests.
        AudioPlayerManager.release()
    }

    @Test
    fun closingThePlayerTakesTheTranscriptsPlayingMarkAway() {
        val (page, list) = openCallTranscript("Call with Ben",
            """{"s":1000,"l":[{"k":"0","s":1000,"e":4000,"c":"Hi Ben.","n":"Me"}]}""", 1)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        // Tapping the only row starts playback, and after layout that row is marked activated.
        list.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS)
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        assertTrue(list.findViewHolderForAdapterPosition(0)!!.itemView.isActivated)
        // Closing the player must clear the mark, which the test sees only after another layout
        // pass.
        page.findViewById<View>(R.id.audio_close_button).performClick()
        list.measure(0, 0)
        list.layout(0, 0, 1000, 2000)
        assertFalse(list.findViewHolderForAdapterPosition(0)!!.itemView.isActivated)
    }

    /** A call note with a 90 s recording and the given transcript, opened in its transcript page. */
    private fun openCallTranscript(title: String, lrcJson: String, rows: Int): Pair<ThirdLogDetailActivity, RecyclerView> {
        val note = RichNote(title = title)
        val lrc = Attachment(richNoteId = note.localId, type = Attachment.TYPE_SPEECH_LRC)
        val audio = Attachment(richNoteId = note.localId, type = Attachment.TYPE_SPEECH_AUDIO)
        // The transcript JSON is written as the file of the attachment with type TYPE_SPEECH_LRC.
        File(lrc.absolutePath(app)).apply { parentFile!!.mkdirs() }.writeText(lrcJson)
        val file = File(audio.absolutePath(app)).apply { writeBytes(ByteArray(64)) }
        // The call recording is registered as 90,000 ms long with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(90_000, 0))
        RichNoteRepository.insert(RichNoteWithAttachments(note, listOf(lrc, audio)))
        val page = Robolectric.buildActivity(ThirdLogDetailActivity::class.java,
            ThirdLogDetailActivity.createIntent(app, note.localId)).setup().get()
        val list = page.findViewById<RecyclerView>(R.id.third_log_list)
        // The item count is polled for up to 2000 at steps of 20 until there is one item per
        // transcript row.
        waitFor(2000, 20) { list.adapter?.itemCount == rows }
        return page to list
    }

    @Test
    fun aRingingPhonePausesTheRecordingAndACallKeepsItPaused() {
        // A bare file in the app's files dir, registered as 10,000 ms long, is enough for play to
        // return true.
        val file = File(app.filesDir, "ring.mp3").apply { writeBytes(ByteArray(64)) }
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.path), ShadowMediaPlayer.MediaInfo(10_000, 0))
        val audio = app.getSystemService(AudioManager::class.java)
        assertTrue(AudioPlayerManager.play(app, "v", file.path, "memo"))

        // Setting the audio mode to ringtone must pause the recording at once, because the state
        // is read right after the setter.
        audio.mode = AudioManager.MODE_RINGTONE
        assertEquals(AudioPlayerManager.STATE_PAUSED, AudioPlayerManager.state)
        // Once the mode turns to in call, resume is refused and returns false.
        audio.mode = AudioManager.MODE_IN_CALL
        assertFalse(AudioPlayerManager.resume())
        // a second ring during the call leaves it a call
        audio.mode = AudioManager.MODE_RINGTONE
        assertFalse(AudioPlayerManager.resume())
        // Back in normal mode, the recording stays paused until resume is called, which now
        // succeeds.
        audio.mode = AudioManager.MODE_NORMAL
        assertEquals(AudioPlayerManager.STATE_PAUSED, AudioPlayerManager.state)
        assertTrue(AudioPlayerManager.resume())
        // The shared player is released so that it does not carry on into other tests.
        AudioPlayerManager.release()
    }

    @Test
    fun aRecordingWhoseFileIsGoneSaysSo() {
        val (editor, voiceItem) = openNoteWithRecording(recorded = false)
        // The voice file and its media info were never written, so the tap must not start
        // playback.
        voiceItem.performClick()

        assertFalse(AudioPlayerManager.isPlaying())
        // The failure is reported in a toast. No other screen is started and no player panel is
        // added.
        assertEquals(app.getString(R.string.audio_play_failed), ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(editor).nextStartedActivity)
        assertNull(editor.findViewById(R.id.audio_player_root))
    }
}
