package com.nearme.note.setting

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import com.garberex.appcompat.toolbar.COUIToolbar
import com.nearme.note.appwidget.todowidget.TodoSettingViewModel
import com.oplus.note.R

/**
 * The app's settings: cloud sync, whether the to-do list hides done to-dos, privacy and about.
 * Its title comes from the "activity_title" extra.
 */
class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_setting)
        initSettingToolbar(this, intent.getStringExtra(EXTRA_TITLE) ?: getString(R.string.setting))
        val content = findViewById<LinearLayout>(R.id.setting_content)
        addEntry(content, R.string.setting_cloud_sync, SettingsSyncSwitchActivity::class.java)
        content.addView(SwitchCompat(this).apply {
            setText(R.string.hide_finished_todo)
            minHeight = resources.getDimensionPixelSize(R.dimen.setting_row_height)
            isChecked = TodoSettingViewModel.getHideFinishedTodoValueApp()
            setOnCheckedChangeListener { _, checked -> TodoSettingViewModel.changeHideFinishedTodoApp(checked) }
        })
        addEntry(content, R.string.setting_privacy, SettingPrivacyActivity::class.java)
        addEntry(content, R.string.setting_about, SettingsAboutActivity::class.java)
    }

    private fun addEntry(content: LinearLayout, title: Int, page: Class<*>) {
        content.addView(TextView(this).apply {
            setText(title)
            gravity = Gravity.CENTER_VERTICAL
            minHeight = resources.getDimensionPixelSize(R.dimen.setting_row_height)
            setTextColor(getColor(R.color.todo_title_text))
            setOnClickListener { startActivity(Intent(this@SettingsActivity, page)) }
        })
    }

    companion object {
        const val EXTRA_TITLE = "activity_title"

        /** The title bar of a settings page, with a back arrow that closes it. */
        fun initSettingToolbar(activity: AppCompatActivity, title: CharSequence) {
            activity.findViewById<COUIToolbar>(R.id.toolbar).apply {
                this.title = title
                setNavigationIcon(R.drawable.coui_back_arrow)
                setNavigationOnClickListener { activity.finish() }
            }
        }

        /** A line of text on a settings page. */
        fun addText(activity: AppCompatActivity, text: CharSequence) {
            activity.findViewById<LinearLayout>(R.id.setting_content).addView(TextView(activity).apply {
                this.text = text
                setTextColor(activity.getColor(R.color.todo_title_text))
            })
        }
    }
}
