/*
 * Links a plugin API to a dynamic-feature split. It configures and starts the Oms split runtime
 * during application startup, asks Play Core's SplitInstallManager to install one named split, and
 * calls into the installed split by reflection. attachBaseContext has to run first because it
 * stores the context that downloadPlugin reads later, and onCreate follows it. downloadPlugin
 * keeps a single pending callback and registers this object as the state listener. onStateUpdate
 * then tracks one session id and runs the callback when that session reports INSTALLED, while
 * getPluginVersion and copyPluginFile work only once the split's class loader exists.
 */
package com.oplus.note.plugin.oms

import android.app.Application
import android.content.Context
import android.util.Log
import com.google.android.play.core.splitinstall.SplitInstallManager
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import com.google.android.play.core.splitinstall.SplitInstallRequest
import com.google.android.play.core.splitinstall.SplitInstallSessionState
import com.google.android.play.core.splitinstall.SplitInstallStateUpdatedListener
import com.google.android.play.core.splitinstall.model.SplitInstallSessionStatus
import com.nearme.note.activity.edit.ErrorLogHelper
import com.oplus.ocs.oms.downloader.OmsDownloader
import com.oplus.ocs.oms.downloader.SplitUpdateManager
import com.oplus.oms.split.full.core.Oms
import com.oplus.oms.split.full.core.SplitConfiguration
import logging.LogHolder
import java.io.File
import pluginapi.IPluginApi
import splitupdate.SplitUpdateCallback
import splitupdate.SplitUpdateListener

/**
 * As a singleton object, sessionId and callBack are shared by every caller, so a second
 * downloadPlugin call replaces the callback stored by the first.
 */
object OmsPluginDownloader : IPluginApi, SplitInstallStateUpdatedListener {

    private const val TAG = "OmsPluginDownloader"

    private const val SPLIT_NAME = "tblwebview_plugin"

    private const val SESSION_ID_DEFAULT = -1

    private lateinit var splitInstallManager: SplitInstallManager

    private lateinit var appContext: Context

    /**
     * Holds the session adopted by onStateUpdate; SESSION_ID_DEFAULT means no session is being
     * tracked.
     */
    private var sessionId: Int = SESSION_ID_DEFAULT

    private var callBack: (() -> Unit)? = null

    override fun getName(): String {
        return "oms_downloader"
    }

    private const val UPDATE_TIME_BY_HOURS = 12

    /**
     * Any error here is logged and swallowed, so callers get no signal of whether setup succeeded.
     */
    fun attachBaseContext(ctx: Context) {
        try {
            LogHolder.DEFAULT.debug(TAG, "attachBaseContext")
            appContext = ctx
            val listener = SplitUpdateListener(2)
            val callback = SplitUpdateCallback(0)
            val manager = SplitUpdateManager(ctx, listener, callback)
            // The listener needs a reference back to the manager built from it, so it is assigned
            // after the manager exists.
            listener.updateManager = manager
            val configuration = SplitConfiguration.newBuilder()
                .downloader(OmsDownloader(0L, false))
                .updateManager(manager)
                .netWorkingType(1)
                .queryStartUp(false)
                .splitLoadMode(1)
                .workProcesses(null)
                .localFirst(false)
                .updateTimeByHours(UPDATE_TIME_BY_HOURS)
                .customProvider(null)
                .build()
            // Hands the built configuration to Oms, with update checks spaced by
            // UPDATE_TIME_BY_HOURS, which is 12.
            Oms.onAttachBaseContext(appContext, configuration)
        } catch (e: Throwable) {
            ErrorLogHelper.logError("attachBaseContext error is ", e.message, LogHolder.DEFAULT, TAG)
        }
    }

    fun onCreate(application: Application) {
        try {
            LogHolder.DEFAULT.debug(TAG, "onCreate")
            Oms.onApplicationCreate(application)
        } catch (e: Throwable) {
            ErrorLogHelper.logError("onCreate error is ", e.message, LogHolder.DEFAULT, TAG)
        }
    }

    /**
     * Returns true whenever the name matches, even if starting the install threw, because such
     * errors are only logged; any other name returns false with no side effects.
     */
    override fun downloadPlugin(pluginName: String, callBack: () -> Unit): Boolean {
        if (pluginName == SPLIT_NAME) {
            this.callBack = callBack
            // Creates instance of the manager.
            splitInstallManager = SplitInstallManagerFactory.create(appContext)
            try {
                splitInstallManager = SplitInstallManagerFactory.create(appContext)
                // Removing this listener before adding it again keeps repeated calls from leaving
                // it registered more than once.
                splitInstallManager.unregisterListener(this)
                splitInstallManager.registerListener(this)
                // The task listeners only log; the stored callback runs later from onStateUpdate.
                splitInstallManager
                    .startInstall(SplitInstallRequest.newBuilder().addModule(SPLIT_NAME).build())
                    .addOnFailureListener { e -> logStartInstallFailure(e) }
                    .addOnSuccessListener { sessionId -> logStartInstallSuccess(sessionId) }
            } catch (e: Throwable) {
                ErrorLogHelper.logError("downloadPlugin error is ", e.message, LogHolder.DEFAULT, TAG)
            }
            return true
        }
        return false
    }

    /**
     * Returns -1 for an unknown name, a missing class loader or any reflection failure; otherwise
     * it returns the Int from TBLPluginUtil.getTBLVersion.
     */
    override fun getPluginVersion(pluginName: String): Int {
        if (pluginName != SPLIT_NAME) {
            return -1
        }
        // The plugin's utility object is only reachable through the split's class loader.
        val result = runCatching {
            val loader = Oms.getSplitClassLoader(pluginName)
            if (loader == null) {
                LogHolder.DEFAULT.warn(TAG, "getTBLVersion loader == null")
                // Because runCatching is inline, this return leaves getPluginVersion directly
                // instead of yielding a value from the lambda.
                return -1
            }
            val clazz = loader.loadClass("com.oplus.note.plugin.tblwebview.TBLPluginUtil")
            // A Kotlin object exposes its instance as the static INSTANCE field, so it is read
            // with a null receiver.
            val clsInstance = clazz.getDeclaredField("INSTANCE").get(null)
            val method = clazz.getDeclaredMethod("getTBLVersion")
            return@runCatching method.invoke(clsInstance) as Int
        }.onFailure {
            LogHolder.DEFAULT.error(TAG, "getTBLVersion", it)
        }.getOrNull()
        return result ?: -1
    }

    override fun copyPluginFile(pluginName: String, context: Context, dest: File) {
        if (pluginName == SPLIT_NAME) {
            runCatching {
                // With no class loader the split is not loaded, and this return leaves the method
                // with nothing copied.
                val loader = Oms.getSplitClassLoader(pluginName) ?: return
                val clazz = loader.loadClass("com.oplus.note.plugin.tblwebview.TBLPluginUtil")
                val clsInstance = clazz.getDeclaredField("INSTANCE").get(null)
                val method = clazz.getDeclaredMethod("copyTBLFile", Context::class.java, File::class.java)
                // A failed copy is only logged, so the caller cannot tell whether dest was
                // written.
                method.invoke(clsInstance, context, dest)
            }.onFailure {
                LogHolder.DEFAULT.error(TAG, "copyTBLFile", it)
            }
        }
    }

    private fun logStartInstallSuccess(sessionId: Int?) {
        Log.d(TAG, "startInstall Prepare for success")
    }

    private fun logStartInstallFailure(exception: Exception) {
        android.support.v4.media.a_2.a("startInstall Failure is ", exception.message, TAG)
    }

    override fun onStateUpdate(state: SplitInstallSessionState?) {
        if (state == null) return
        LogHolder.DEFAULT.debug(TAG, "onStateUpdate state:$state")
        // The first update seen after reset adopts its session id; later updates from other
        // sessions are ignored until a cancel or failure resets it to SESSION_ID_DEFAULT.
        if (sessionId == SESSION_ID_DEFAULT) {
            // For example, with sessionId at -1, an update for session 7 sets it to 7, and a later
            // update for session 9 is then skipped.
            sessionId = state.sessionId()
        }
        if (sessionId != state.sessionId()) {
            return
        }
        // On cancel or failure the pending callback is dropped, so a later install of a new session
        // never fires a stale callback; on INSTALLED the callback runs at most once and is cleared.
        if (state.status() == SplitInstallSessionStatus.CANCELED ||
            state.status() == SplitInstallSessionStatus.FAILED
        ) {
            sessionId = SESSION_ID_DEFAULT
            callBack = null
        } else if (state.status() == SplitInstallSessionStatus.INSTALLED) {
            callBack?.also { it() }
            callBack = null
        }
    }
}
