/*
 * Implements VoiceInputGuide without drawing any guide: showGuide stores the callback, at once
 * reports it as permitted, and attaches a lifecycle observer that clears the stored callback when
 * the activity is destroyed.
 */
package com.oplus.note.speech.wrapper.guide.helper

import android.app.Activity
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.oplus.note.speech.wrapper.top.guide.GuideCallback
import com.oplus.note.speech.wrapper.top.guide.VoiceInputGuide

class VoiceInputGuideHelper(
    activity: Activity?
) : VoiceInputGuide {

    companion object {
        private const val TAG = "VoiceInputGuideHelper"
    }

    /**
     * Cleared only by the observer; for an activity that is not an AppCompatActivity no observer
     * is added, so it stays set until the next showGuide.
     */
    private var guideCallback: GuideCallback? = null

    private var observer: DefaultLifecycleObserver? = null

    override fun showGuide(activity: Activity, frameLayout: FrameLayout, callback: GuideCallback) {
        guideCallback = callback
        // Fires synchronously with true, before the observer is registered.
        callback.doAfterPermitted(true)
        // Drops the callback and unregisters itself when the activity is destroyed
        observer = object : DefaultLifecycleObserver {
            override fun onDestroy(owner: LifecycleOwner) {
                super.onDestroy(owner)
                guideCallback = null
                (activity as? AppCompatActivity)?.lifecycle?.removeObserver(this)
            }
        }
        (activity as? AppCompatActivity)?.lifecycle?.addObserver(observer!!)
    }
}
