package com.nearme.note.main.todo

import androidx.activity.result.ActivityResultCallback
import com.nearme.note.activity.list.CustomItemAnimator
import com.oplus.note.logger.LoggerTags
import com.oplus.note.permission.AlarmTipsPermissionDialog
import com.oplus.statistics.util.Supplier
import org.apache.commons.io.function.IOSupplier
import org.apache.commons.io.function.IOTriFunction
import org.apache.commons.io.input.UncheckedBufferedReader
import java.io.InputStream

/**
 * Shared callback that applies each interface method to the captured [target];
 * [kind] selects what [get] returns.
 */
class DelegatingCallback(
    val target: Any?,
    val kind: Int
) : CustomItemAnimator.OnAnimatorListener, ActivityResultCallback<Map<String, Boolean>>,
    Supplier<Any?>, IOTriFunction<ByteArray, Int, Int, Int>, IOSupplier<Any?> {

    override fun apply(buffer: ByteArray, offset: Int, length: Int): Int {
        // Returns whatever InputStream.read gives: the number of bytes read, or -1 at end of
        // stream.
        return (target as InputStream).read(buffer, offset, length)
    }

    override fun get(): Any? {
        return when (kind) {
            // With kind 2 the target must be an Exception and its toString text is returned; any
            // other kind casts the target to UncheckedBufferedReader.Builder.
            2 -> (target as Exception).toString()
            else -> UncheckedBufferedReader.Builder.b(target as UncheckedBufferedReader.Builder)
        }
    }

    override fun onActivityResult(result: Map<String, Boolean>) {
        val permissionManager = target as AlarmTipsPermissionDialog
        LoggerTags.appDefault.log(3, "PermissionManager", "requestPermissionGroup result=$result")
        permissionManager.handlePermissionGroupResult(result)
    }

    override fun onAnimatorEnd() {
        TodoFragment.onItemAnimatorEnd(target as TodoFragment)
    }
}
