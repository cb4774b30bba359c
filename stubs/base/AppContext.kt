package base

import android.content.Context

/** Stand-in for the feedback SDK's context holder (outside code): set by the SDK's init, else null. */
object AppContext {
    @JvmStatic
    var appContext: Context? = null
}
