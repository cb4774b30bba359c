package com.oplus.screenshot.version

import androidx.annotation.VisibleForTesting
import com.oplus.os.OplusBuild
import com.oplus.screenshot.dsl.Failure
import com.oplus.screenshot.dsl.Result2
import com.oplus.screenshot.dsl.Success
import kotlin.jvm.JvmStatic

@VisibleForTesting
internal object VersionUtils {

    @JvmStatic
    fun getSdkVersion(): Int {
        // Throwable is caught, not just Exception, so errors such as linkage errors while reading
        // the field also reach the fallback.
        val result: Result2<Int> = try {
            Success(OplusBuild.VERSION.SDK_VERSION)
        } catch (e: Throwable) {
            Failure(e)
        }
        // Fall back to the OS version when the SDK version cannot be read
        return result.getOrElse {
            OplusBuild.getOplusOSVERSION()
        }
    }
}
