/*
 * Runs one deferred action picked by kind. Kind 0 parses the share activity's intent data on the
 * IO dispatcher within its lifecycle scope, and any other kind returns the wrapper's lazy value.
 */
package com.nearme.note.activity.richedit

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class RichEditDeferredAction(val target: Any?, val kind: Int) : kotlin.jvm.functions.Function0<Any?> {
    override fun invoke(): Any? = when (kind) {
        0 -> {
            val activity = target as ShareActivity
            val lifecycleScope = activity.lifecycleScope
            lifecycleScope.launch(Dispatchers.IO) {
                activity.parseIntentDataTask()
            }
        }
        else -> PocketStudioWrapper.createLazyValue(target as PocketStudioWrapper)
    }
}
