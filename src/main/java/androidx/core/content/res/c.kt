package androidx.core.content.res

import android.content.Context
import android.content.pm.PackageManager

/** Package checks of the app under their R8 names: [k] installed, [j] installed but disabled. */
object c {

    @JvmStatic
    fun k(context: Context?, packageName: String): Boolean {
        context ?: return false
        return try {
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    @JvmStatic
    fun j(context: Context?, packageName: String): Boolean {
        context ?: return false
        return try {
            !context.packageManager.getApplicationInfo(packageName, 0).enabled
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }
}
