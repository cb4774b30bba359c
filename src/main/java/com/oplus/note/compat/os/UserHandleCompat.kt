/*
 * Declares the user-id lookup and keeps one shared instance, loaded on first access by class name
 * through ReflectClassNameInstance.
 */
package com.oplus.note.compat.os

import com.oplus.note.common.base.ReflectClassNameInstance
import com.oplus.note.common.exception.CompatException

/**
 * UserHandle 兼容类，OS 端实现通过类名反射加载
 */
abstract class UserHandleCompat : ReflectClassNameInstance {

    companion object {
        // 首次访问时通过类名反射加载 OS 端实现
        @Volatile
        private var clazzInstance: UserHandleCompat? = null
            get() {
                // A null load result leaves field null, so the next access tries loading again.
                if (field == null) {
                    field = ReflectClassNameInstance.loadByClassName("com.oplus.note.compat.os.UserHandleOSCompat") as UserHandleCompat?
                }
                return field
            }

        @JvmStatic
        fun getInstance(): UserHandleCompat {
            // Throws NullPointerException when loading yields null.
            return clazzInstance!!
        }
    }

    @Throws(CompatException::class)
    abstract fun myUserId(): Int

}
