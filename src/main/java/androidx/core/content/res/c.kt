package androidx.core.content.res

import android.content.Context
import com.nearme.note.util.isPackageDisabled
import com.nearme.note.util.isPackageInstall

/** Package checks of the app: [isPackageInstalled] installed, [isPackageDisabled] installed but disabled. */
object c {

    @JvmStatic
    fun isPackageInstalled(context: Context?, packageName: String): Boolean = isPackageInstall(context, packageName)

    @JvmStatic
    fun isPackageDisabled(context: Context?, packageName: String): Boolean =
        context != null && isPackageDisabled(packageName, context)
}
