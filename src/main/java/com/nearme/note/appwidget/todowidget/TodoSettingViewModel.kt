package com.nearme.note.appwidget.todowidget

import android.content.Context
import androidx.lifecycle.ViewModel
import com.nearme.note.MyApplication

/**
 * The to-do settings shared by the app's to-do tab and the to-do widget: whether done to-dos are
 * hidden.
 */
class TodoSettingViewModel : ViewModel() {

    companion object {
        private const val PREFS_NAME = "todo_setting"
        private const val KEY_HIDE_FINISHED_TODO_APP = "hide_finished_todo_app"

        /**
         * The store is looked up on each call.
         */
        private fun prefs() = MyApplication.appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

        /** Whether the to-do tab hides done to-dos. */
        fun getHideFinishedTodoValueApp(): Boolean = prefs().getBoolean(KEY_HIDE_FINISHED_TODO_APP, false)

        /**
         * apply() writes in the background, but a following read in this process already sees the
         * new value. The default is false, so done to-dos are shown.
         */
        fun changeHideFinishedTodoApp(hide: Boolean) {
            prefs().edit().putBoolean(KEY_HIDE_FINISHED_TODO_APP, hide).apply()
        }
    }
}
