/*
 * Registers a type 7 processor with DataBroadcastReceiver and sends data broadcasts of types 7 and
 * 8. Only the type 7 value may reach the list given at registration.
 */
package com.oplus.travelengine.databroadcast

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import processors.AbstractBaseProcessor

/** The travel engine broadcasts data; the receiver hands it to the processor registered for its type. */
@RunWith(RobolectricTestRunner::class)
class DataBroadcastReceiverTest {

    private class Recorder(type: Int) : AbstractBaseProcessor<MutableList<String>>(type) {
        override fun handle(context: Context, data: Bundle) {
            // Records the bundle's value, or an empty string when it has none. Nothing is recorded
            // while listener is null.
            listener?.add(data.getString("value").orEmpty())
        }
    }

    private fun broadcast(context: Context, type: Int, value: String) {
        context.sendBroadcast(
            Intent("com.oplus.travelengine.sdk.action.DATA_BROADCAST")
                .putExtra("EXTRA_TYPE", type)
                .putExtra("EXTRA_DATA", Bundle().apply { putString("value", value) })
        )
        // The broadcast reaches the receiver only when the main looper runs.
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun broadcastReachesTheProcessorOfItsTypeOnly() {
        val context = RuntimeEnvironment.getApplication()
        val received = mutableListOf<String>()
        DataBroadcastReceiver.registerProcessor(context, Recorder(7), received)
        broadcast(context, 7, "navi")
        // No processor is registered for type 8, so this value must not be recorded.
        broadcast(context, 8, "other")
        assertEquals(listOf("navi"), received)
    }
}
