/*
 * Lets a toolbar item either behave normally or swallow every touch, and when the feature-list
 * flag is on, show a dialog when the touch is released. The singleton holds shared state: the flag
 * set through setHigherVersion, the cached DialogFactory, and the kind of activity that factory
 * was built for. The factory is rebuilt when the touched item sits in a different kind of
 * activity, or when the cached one reports that its activity is no longer valid. Otherwise it is
 * reused for later taps.
 */
package com.nearme.note.util

import android.app.Activity
import android.view.MotionEvent
import android.view.View
import bk.AppLogger
import com.nearme.note.DialogFactory
import com.nearme.note.activity.richedit.NoteViewRichEditActivity
import com.nearme.note.main.MainActivity
import com.oplus.richtext.editor.view.toolbar.itemview.ItemView
import kotlin.jvm.JvmStatic

object DisEnableDiffItemUtils {

    /**
     * Kind of activity the cached mDialogFactory was built for. It is null until the first blocked
     * tap, so the first such tap always builds a factory.
     */
    private var lastActivityType: String? = null

    var mDialogFactory: DialogFactory? = null

    /**
     * Read inside the touch listener at tap time, so changing it later still affects items that
     * are already blocked.
     */
    private var isHigherFeatureListVersion = false

    fun getHigherVersion() = isHigherFeatureListVersion

    fun setHigherVersion(isHigherVersion: Boolean) {
        isHigherFeatureListVersion = isHigherVersion
    }

    @JvmStatic
    fun setMenuItemDiffShowDialog(view: ItemView?, isClickAble: Boolean) {
        // Clickable: removing the listener and the interception lets the item handle touches
        // itself again.
        if (isClickAble) {
            view?.setOnTouchListener(null)
            view?.setShouldIntercept(false)
        } else {
            view?.setShouldIntercept(true)
            view?.setOnTouchListener(object : View.OnTouchListener {
                override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                    // Only ACTION_UP opens the dialog, so one tap shows it once rather than on
                    // down and move as well.
                    if (isHigherFeatureListVersion && !isClickAble && event?.action == MotionEvent.ACTION_UP) {
                        val activity = view.context as Activity
                        val currentActivityType = when (activity) {
                            is MainActivity -> "MainActivity"
                            is NoteViewRichEditActivity -> "NoteViewRichEditActivity"
                            else -> "Unknown"
                        }
                        AppLogger.GENERAL.log(
                            "BundleParamsUtil",
                            "currentActivityType:$currentActivityType lastActivityType:$lastActivityType"
                        )

                        // Example: the factory was built on MainActivity, then a tap comes from
                        // NoteViewRichEditActivity; the types differ, so a new factory is created
                        // for the editor and recorded.
                        if (lastActivityType != currentActivityType) {
                            mDialogFactory = DialogFactory(activity, null)
                            lastActivityType = currentActivityType
                        }

                        // Same kind of activity, but the factory is missing or its activity is no
                        // longer valid, as with a recreated activity, so a fresh factory is built.
                        if (mDialogFactory == null || mDialogFactory?.isActivityValid() == false) {
                            mDialogFactory = DialogFactory(activity, null)
                        }

                        mDialogFactory?.showDialog(36, null)
                    }
                    // Returns true for every action and either flag value, so the blocked item
                    // never receives its own clicks.
                    return true
                }
            })
        }
    }
}
