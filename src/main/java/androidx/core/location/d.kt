/*
 * Wraps one deferred call in a Runnable: a, fixed at construction, picks among eight branches, and
 * b and c are stored untyped. They are cast to each branch's types only when run executes, so a
 * mismatched pair fails with ClassCastException then, not at construction.
 */
package androidx.core.location

import android.content.Context
import android.hardware.SensorEvent
import android.location.Location

import androidx.core.util.Consumer
import androidx.fragment.app.SpecialEffectsController

import com.garberex.appcompat.searchview.COUISearchBar
import com.garberex.appcompat.searchview.ImeInsetsAnimationCallback
import com.google.common.cache.RemovalListener
import com.google.common.cache.RemovalListeners
import com.google.common.cache.RemovalNotification
import com.nearme.note.activity.richedit.aigcsummary.AIGCSummaryController
import com.oplus.notes.webview.container.api.SummaryStreamTipParams
import com.oplus.statistics.OplusTrack
import com.oplus.statistics.data.PeriodDataBean
import com.oplus.vfxsdk.naive.coe.engine.Sensor.SensorHelper
import com.platform.usercenter.basic.core.mvvm.ApiResponse
import com.platform.usercenter.basic.core.mvvm.NetworkResource

// Runs one of several small tasks on [b] and [c], chosen by [a].
class d(@JvmField val b: Any?, @JvmField val c: Any?, @JvmField val a: Int) : Runnable {

    override fun run() {
        // Any a other than 0 to 6 falls to the network-response branch.
        when (this.a) {
            // The nullable cast lets c be null; the consumer receives it as is.
            0 -> (this.b as Consumer<Location?>).accept(this.c as Location?)
            1 -> SpecialEffectsController.a(this.b as SpecialEffectsController, this.c as SpecialEffectsController.a_2)
            2 -> COUISearchBar.applyImeInsetsAnimation(this.b as COUISearchBar, this.c as ImeInsetsAnimationCallback)
            3 -> RemovalListeners.a(this.b as RemovalListener<Any?, Any?>, this.c as RemovalNotification<Any?, Any?>)
            4 -> AIGCSummaryController.showStreamTip(this.b as AIGCSummaryController, this.c as SummaryStreamTipParams)
            5 -> OplusTrack.recordPeriodData(this.b as Context, this.c as PeriodDataBean)
            6 -> {
                val helper = this.b as SensorHelper
                val event = this.c as SensorEvent
                // Listeners are looked up by the event's sensor type; a type with no entry gives
                // null, and nothing is called.
                val functions = helper.listeners.get(event.sensor.type) as Set<*>?
                if (functions != null) {
                    // Every function in the set gets the same event, in the set's iteration order.
                    for (function in functions) {
                        (function as Function1<SensorEvent, *>).invoke(event)
                    }
                }
            }
            else -> NetworkResource.onResponse(this.b as NetworkResource, this.c as ApiResponse)
        }
    }
}
