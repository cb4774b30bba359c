package com.nearme.note.appwidget.todowidget

import android.content.Intent
import android.content.ComponentName
import android.content.IntentFilter
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.startup.InitializationProvider
import com.oplus.note.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

/** The to-do widget's offline notice, started by its intent: the notice, the calendar install link and its dialog. */
@RunWith(RobolectricTestRunner::class)
class TodoOfflineInfoActivityTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun noticeOffersTheCalendarUntilOneTakesTheTodos() {
        // The app's start-up provider registers the calendar's to-do check, as on a device.
        Robolectric.setupContentProvider(InitializationProvider::class.java)
        val intent = Intent(context, TodoOfflineInfoActivity::class.java)
        Robolectric.buildActivity(TodoOfflineInfoActivity::class.java, intent).setup().use { controller ->
            val activity = controller.get()
            val notice = activity.findViewById<TextView>(R.id.note_text).text.toString()
            // The whole notice is the failure message, so a mismatch shows what was shown.
            assertTrue(notice, notice.startsWith("To-dos have moved to Calendar.\n\n\uD83D\uDC49\uD83C\uDFFBIn Calendar"))
            val install = activity.findViewById<TextView>(R.id.install_button)
            assertEquals(View.VISIBLE, install.visibility)

            // Install: the dialog asks, and yes opens the calendar's page.
            install.performClick()
            // The assertion below reaches the dialog's buttons through this platform AlertDialog
            // type.
            val dialog = ShadowDialog.getLatestDialog() as android.app.AlertDialog
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            // Idling runs the work the yes button posted, so the start is recorded before it is
            // read.
            ShadowLooper.idleMainLooper()
            val page = shadowOf(activity).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, page.action)
            // The page is an ACTION_VIEW link for the calendar, with the light theme asked for.
            assertTrue(page.dataString!!, page.dataString!!.contains("calendartodo-h5-") && page.dataString!!.endsWith("dark=0"))

            // A calendar that takes to-dos is installed: the link goes away.
            val calendar = ComponentName("com.example.calendar", "com.example.calendar.TodoActivity")
            // A package with an activity that takes ACTION_INSERT of the to-do MIME type counts as
            // the calendar.
            shadowOf(context.packageManager).addActivityIfNotPresent(calendar)
            shadowOf(context.packageManager).addIntentFilterForActivity(calendar,
                IntentFilter(Intent.ACTION_INSERT).apply { addDataType("vnd.android.cursor.item/todo") })
            // Visibility is checked again on resume, so pause and resume make the screen see the
            // new package.
            controller.pause().resume()
            assertEquals(View.GONE, install.visibility)
        }
    }
}
