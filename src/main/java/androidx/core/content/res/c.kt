package androidx.core.content.res

import android.content.Context
import com.nearme.note.util.isPackageDisabled
import com.nearme.note.util.isPackageInstall

/** Package checks of the app under their R8 names: [k] installed, [j] installed but disabled. */
object c {

    @JvmStatic
    fun k(context: Context?, packageName: String): Boolean = isPackageInstall(context, packageName)

    /**
     * A null context gives false here, so isPackageDisabled is never called without one.
     */
    @JvmStatic
    fun j(context: Context?, packageName: String): Boolean =
        context != null && isPackageDisabled(packageName, context)
}
