/*
 * Declares window-manager operations as abstract methods for an OS-side implementation. One shared
 * instance is loaded lazily by class name through ReflectClassNameInstance. Callers reach it only
 * through getInstance.
 */
package com.oplus.note.compat.view

import android.view.WindowManager
import com.oplus.note.common.base.ReflectClassNameInstance
import com.oplus.note.common.exception.CompatException
import g.o.l.i0.b.h_2

abstract class WindowManagerCompat : ReflectClassNameInstance {
    companion object {

        // 首次访问时通过类名反射加载 OS 端实现
        @Volatile
        private var clazzInstance: WindowManagerCompat? = null
            get() {
                // If loading yields null, field stays null and the next access retries the load.
                if (field == null) {
                    field = ReflectClassNameInstance.loadByClassName("com.oplus.note.compat.view.WindowManagerOSCompat") as WindowManagerCompat?
                }
                return field
            }

        @JvmStatic
        fun getInstance(): WindowManagerCompat {
            // Throws NullPointerException when no instance could be loaded.
            return clazzInstance!!
        }
    }

    @Throws(CompatException::class)
    abstract fun getInitialDisplayDensity(displayId: Int): Int

    abstract fun getDisableStatusBar(): Int

    @Throws(h_2::class)
    abstract fun setHomeAndMenuKeyState(params: WindowManager.LayoutParams, ignoreHomeMenuKey: Int)
}
