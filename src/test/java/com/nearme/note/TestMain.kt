@file:JvmName("TestMain")

package com.nearme.note

import android.view.View
import android.widget.TextView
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
