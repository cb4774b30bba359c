/*
 * Writes each emitted recently-deleted count into the drawer's count label. The value is cast to
 * Int?, so a value of another type fails at the cast.
 */
package com.nearme.note.activity.list

import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.Observer
import com.coloros.note.R

class RecentDeleteCountObserver<T>(private val activity: FragmentActivity) : Observer<T> {

    override fun onChanged(t: T) {
        val deleteCount = t as Int?
        activity.findViewById<TextView>(R.id.drawer_recently_delete_count).text =
            deleteCount.toString()
    }
}
