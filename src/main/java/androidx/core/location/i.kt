/*
 * Runs one of four deferred actions picked by a: branch 1 completes a fragment transition effect,
 * and branches 2 and 3 forward to static methods.
 */
package androidx.core.location

import android.util.Log

import androidx.fragment.app.DefaultSpecialEffectsController
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.SpecialEffectsController
import androidx.room.QueryInterceptorDatabase

import com.valberen.vfxsdk.doodleengine.galnolia.span.SpannedEditViewModel

// Runs one of several small tasks on [b] and [c], chosen by [a].
class i(@JvmField val b: Any?, @JvmField val c: Any?, @JvmField val a: Int) : Runnable {

    override fun run() {
        when (this.a) {
            0 -> if ((this.b as LocationManagerCompat.f).a != null) {
                throw NullPointerException()
            }
            1 -> {
                val operation = this.b as SpecialEffectsController.Operation
                val effect = this.c as DefaultSpecialEffectsController.TransitionEffect
                // The message is logged only when isLoggingEnabled(2) is true; the effect
                // completes either way.
                if (FragmentManager.isLoggingEnabled(2)) {
                    Log.v("FragmentManager", "Transition for operation $operation has completed")
                }
                operation.completeEffect(effect)
            }
            // c must be a non-null String, or the cast throws.
            2 -> QueryInterceptorDatabase.J(this.b as QueryInterceptorDatabase, this.c as String)
            else -> SpannedEditViewModel.onTextUpdated(this.b as String, this.c as SpannedEditViewModel)
        }
    }
}
