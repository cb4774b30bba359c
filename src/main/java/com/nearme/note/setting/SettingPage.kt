package com.nearme.note.setting

import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.garberex.appcompat.toolbar.COUIToolbar
import com.oplus.note.R

/** The views of a simple settings page (layout/activity_setting): its title bar and lines of text. */
internal object SettingPage {

    /** The title bar, with a back arrow that closes the page. */
    fun initToolbar(activity: AppCompatActivity, title: CharSequence) {
        // Needs a layout with these ids, so call it after setContentView.
        activity.findViewById<COUIToolbar>(R.id.toolbar).apply {
            this.title = title
            setNavigationIcon(R.drawable.coui_back_arrow)
            // The back arrow only finishes the page.
            setNavigationOnClickListener { activity.finish() }
        }
    }

    fun addText(activity: AppCompatActivity, text: CharSequence) {
        // Lines are appended in call order, so the first call shows on top.
        activity.findViewById<LinearLayout>(R.id.setting_content).addView(TextView(activity).apply {
            this.text = text
            setTextColor(activity.getColor(R.color.todo_title_text))
        })
    }
}
