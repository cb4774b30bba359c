/*
 * Holds the constants shared by the in-call note notifier and a lazily created singleton. The
 * concrete subclass is created by class name through ReflectInstanceFactory on first access, so
 * callers depend only on this abstract type.
 */
package com.oplus.note.brand.compat.incall

import android.content.Context
import com.oplus.note.common.base.ReflectClassNameInstance

abstract class InCallUINoteCompat : ReflectClassNameInstance {
    companion object {
        const val PHONE_PACKAGE_NAME = "com.android.incallui"
        const val PHONE_GUID_ACTION = "oplus.intent.action.NOTE_GUID"
        const val EXTRA_NOTE_GUID = "guid"
        const val EXTRA_PHONE_CALLID = "call_id"

        /**
         * Volatile makes a stored instance visible to other threads. If the loader returns null,
         * the field stays null and the next read tries again.
         */
        @Volatile
        private var clazzInstance: InCallUINoteCompat? = null
            get() {
                if (field == null) {
                    field =
                        ReflectClassNameInstance.ReflectInstanceFactory.loadByClassName("com.oplus.note.brand.compat.incall.InCallUINoteBrandCompat") as InCallUINoteCompat?
                }
                return field
            }

        /**
         * The non-null assertion throws NullPointerException when the by-name load produced no
         * instance.
         */
        @JvmStatic
        fun getInstance(): InCallUINoteCompat = clazzInstance!!
    }

    abstract fun notifyPhoneWithNoteGuid(context: Context, phoneCallId: String?, guid: String)
}
