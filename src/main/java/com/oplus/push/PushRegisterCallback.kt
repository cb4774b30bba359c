package com.oplus.push

import android.content.Context

/** What the caller of [PushManager.register] decides and hears: push support, and the registration id. */
interface PushRegisterCallback {
    fun isSupportPush(context: Context): Boolean

    /**
     * registrationId may be null even when this is called.
     */
    fun onRegisterSuccess(registrationId: String?)
}
