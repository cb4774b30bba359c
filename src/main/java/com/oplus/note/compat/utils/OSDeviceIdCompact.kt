/*
 * Implements DeviceIdCompact by forwarding init, getGUID and isSupported straight to a_2, with no
 * handling of its own.
 */
package com.oplus.note.compat.utils

import android.content.Context
import com.oplus.note.compat.os.DeviceIdCompact
import g.g.n.b.a_2

/**
 * @Description :设备ID OS端的实现类
 */
class OSDeviceIdCompact : DeviceIdCompact() {
    override fun init(context: Context) {
        a_2.k(context)
    }

    override fun getGUID(context: Context): String? {
        return a_2.g(context)
    }

    override fun isSupported(): Boolean {
        return a_2.l()
    }
}
