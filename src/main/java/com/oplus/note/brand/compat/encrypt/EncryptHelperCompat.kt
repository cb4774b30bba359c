/*
 * Declares the brand hook isSyncToCloud, which takes a context, a title and message, login and
 * encryption flags and an onSync callback and returns nothing, and lazily creates one
 * implementation by class name for getInstance to hand out.
 */
package com.oplus.note.brand.compat.encrypt

import android.content.Context
import com.oplus.note.common.base.ReflectClassNameInstance

abstract class EncryptHelperCompat : ReflectClassNameInstance {
    abstract fun isSyncToCloud(
        context: Context,
        title: String,
        message: String,
        isLogin: Boolean,
        isEncrypt: Boolean,
        onSync: Function0<Unit>
    )

    companion object {
        // The brand implementation is created by class name on first use.
        @Volatile
        private var clazzInstance: EncryptHelperCompat? = null
            get() {
                if (field == null) {
                    // Unlike ConstantCompat, this goes through loadByClassName rather than
                    // Overrides.getObject.
                    field = ReflectClassNameInstance.loadByClassName(
                        "com.oplus.note.brand.compat.encrypt.EncryptHelper"
                    ) as EncryptHelperCompat?
                }
                return field
            }

        @JvmStatic
        fun getInstance(): EncryptHelperCompat {
            // A failed load is not cached and surfaces here as NullPointerException, and the load
            // is retried on each later call.
            return clazzInstance!!
        }
    }
}
