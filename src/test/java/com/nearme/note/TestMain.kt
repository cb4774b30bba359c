@file:JvmName("TestMain")

package com.nearme.note

import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.nearme.note.main.MainActivity
import com.oplus.note.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowLooper

/** Starts the main screen as the launcher does and lets its first posted work run. */
fun launchMain(): ActivityController<MainActivity> {
    val app = RuntimeEnvironment.getApplication()
    val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
    val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
    ShadowLooper.idleMainLooper()
    return controller
}

/** The note titles that a laid-out note list shows, top to bottom; its rows as wide as the screen shows the list. */
fun noteTitles(list: RecyclerView): List<String> {
    val width = if (list.width > 0) list.width else list.resources.displayMetrics.widthPixels
    list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), 0)
    list.layout(0, 0, width, 2000)
    return (0 until list.childCount).map { list.getChildAt(it).findViewById<TextView>(R.id.note_title).text.toString() }
}

/** Opens the notebook panel from the list's toolbar and taps the notebook named [name]. */
fun pickNotebook(activity: FragmentActivity, name: String) {
    activity.findViewById<Toolbar>(R.id.toolbar).menu.performIdentifierAction(R.id.menu_notebook, 0)
    fun all(fragments: List<Fragment>): List<Fragment> = fragments + fragments.flatMap { all(it.childFragmentManager.fragments) }
    waitFor {
        ShadowLooper.idleMainLooper()
        val panel = all(activity.supportFragmentManager.fragments).filterIsInstance<DialogFragment>()
            .firstNotNullOfOrNull { it.dialog?.findViewById<RecyclerView>(R.id.notebook_list) }
        panel?.measure(0, 0)
        panel?.layout(0, 0, 1000, 2000)
        val row = (0 until (panel?.childCount ?: 0)).map { panel!!.getChildAt(it) }
            .firstOrNull { it.findViewById<TextView>(R.id.notebook_item_name)?.text?.toString() == name }
        row?.performClick() != null
    }
    ShadowLooper.idleMainLooper()
}
