package com.nearme.note.main.todo

import android.view.MenuItem
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import com.garberex.appcompat.material.navigation.NavigationBarView
import com.heytap.httpdns.webkit.extension.api.HttpDnsService
import com.oplus.nearx.track.internal.upload.net.HttpDnsNetManager
import com.oplus.nearx.track.internal.utils.Logger
import com.oplus.nearx.track.internal.utils.TrackStackUtils
import com.oplus.note.logger.LoggerTags
import com.oplus.note.permission.AlarmTipsPermissionDialog
import com.valberen.sau.common.compatible.SauDialogCompat
import com.valberen.sau.common.compatible.SauUpdateCallbackHolder
import com.valberen.sau.common.compatible.SauUpdateCompat
import org.apache.commons.io.function.IOFunction
import org.apache.commons.io.function.IOSupplier
import org.apache.commons.io.input.UncheckedFilterInputStream
import org.apache.commons.io.output.UncheckedFilterWriter

/**
 * Shared callback that applies each interface method to the captured [target].
 */
class TodoDelegateCallback(
    val target: Any?
) : NavigationBarView.OnItemSelectedListener, ActivityResultCallback<ActivityResult>,
    SauDialogCompat.OnButtonClickListener, IOSupplier<Any?>, IOFunction<Char, Any?> {

    override fun apply(c: Char): Any? {
        return UncheckedFilterWriter.G(target as UncheckedFilterWriter, c)
    }

    /**
     * Not an interface override; it stores the service, which may be null, on HttpDnsNetManager,
     * and logs success and error whichever way init went.
     */
    fun onHttpDnsInit(success: Boolean, service: HttpDnsService?, error: String?) {
        val manager = target as HttpDnsNetManager
        manager.httpDnsService = service
        Logger.debug(TrackStackUtils.logger, "OkHttpDns", "HttpDnsNearX init is success:$success, error:$error", null, 12)
    }

    override fun get(): Any? {
        return UncheckedFilterInputStream.b(target as UncheckedFilterInputStream)
    }

    override fun onActivityResult(result: ActivityResult) {
        val permissionManager = target as AlarmTipsPermissionDialog
        LoggerTags.appDefault.log(3, "PermissionManager", "registerForActivityResult result=$result")
        permissionManager.handleActivityResult(result)
    }

    /**
     * Only -2 and -1 reach the update callback; any other button value does nothing after the
     * first call. The holder's callback is cast on each click, so it must already be set to an
     * UpdateCallback.
     */
    override fun onClick(which: Int) {
        androidx.activity.p.b(target)
        // -2 is the negative button, -1 the positive one
        if (which == -2) {
            (SauUpdateCallbackHolder.callback as SauUpdateCompat.UpdateCallback).onCancel()
        } else if (which == -1) {
            (SauUpdateCallbackHolder.callback as SauUpdateCompat.UpdateCallback).onConfirm()
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        return TodoListFragment.onNavigationMenuItemSelected(target as TodoListFragment, item)
    }
}
