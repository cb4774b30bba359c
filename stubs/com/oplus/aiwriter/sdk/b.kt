// Stand-in for the AI writer SDK's service callback (outside code, R8 name): the AI Kit calls the app
// through it.
package com.oplus.aiwriter.sdk

import android.os.Bundle

interface b {
    fun onKitCall(kitName: String, methodName: String, bundle: Bundle?): Bundle?
    fun onKitError(kitName: String, error: Int, errorReason: String?)
    fun onKitStateChange(kitName: String, state: Int)
}
