package com.nearme.note.activity.richedit

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/** Starts the follow-up work of parsing the share intent on the main dispatcher. */
class ShareActivityLaunchFunction(@JvmField val activity: ShareActivity) : Function0<Any?> {

    /**
     * Returns the launched Job. The work is cancelled when the activity's lifecycle is destroyed.
     */
    override fun invoke(): Any? {
        return activity.lifecycleScope.launch(Dispatchers.Main) {
            activity.handleParsedIntentData()
        }
    }
}
