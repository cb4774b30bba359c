/*
 * The contact-saving entry point uses the same lazy singleton, created by class name, as the
 * in-call notifier. OPLUS_SAVE_CONTACT is the action the subclass tries first.
 */
package com.oplus.note.brand.compat.superlink

import android.content.Context
import com.oplus.note.common.base.ReflectClassNameInstance

abstract class SuperLinkCompat : ReflectClassNameInstance {
    companion object {
        const val OPLUS_SAVE_CONTACT = "oplus.intent.action.INSERT_OR_EDIT_IN_MMS"

        /**
         * A null result from the loader leaves the field null, so every later read retries the
         * load.
         */
        @Volatile
        private var clazzInstance: SuperLinkCompat? = null
            get() {
                if (field == null) {
                    field =
                        ReflectClassNameInstance.ReflectInstanceFactory.loadByClassName("com.oplus.note.brand.compat.superlink.SuperLinkBrandCompat") as SuperLinkCompat?
                }
                return field
            }

        /**
         * Throws NullPointerException if SuperLinkBrandCompat could not be loaded.
         */
        @JvmStatic
        fun getInstance(): SuperLinkCompat = clazzInstance!!
    }

    abstract fun saveEmailAddress(context: Context, email: String)

    abstract fun savePhoneNumber(context: Context, number: String)
}
