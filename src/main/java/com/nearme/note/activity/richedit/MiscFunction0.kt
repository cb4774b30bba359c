package com.nearme.note.activity.richedit

import androidx.appcompat.widget.w
import com.nearme.note.MyApplication
import com.nearme.note.activity.richedit.aigc.AIGCTextResultParser
import com.nearme.note.activity.richedit.coverpaint.WVNoteViewEditFragmentCoverPaint
import com.nearme.note.activity.richedit.coverpaint.WVRichEditorCoverPaint
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment
import com.nearme.note.thirdlog.AIGCCollectManager
import com.oplus.cloudkit.CloudKitSyncController
import com.oplus.compat.api.SystemPropertiesCompat
import com.oplus.compat.core.ServiceRegistry
import com.oplus.note.logger.Loggers
import com.oplus.note.osdk.proxy.MultiSystemProxy
import com.oplus.note.osdk.proxy.UserHandleProxy
import com.oplus.note.scenecard.todo.ui.controller.TodoFragmentsManager
import unnamed.TouchStateHelper

/** Produces one of several receiver-less deferred values or actions, selected by [id]. */
class MiscFunction0(@JvmField val id: Int) : Function0<Any?> {

    override fun invoke(): Any? {
        return when (id) {
            0 -> ShareActivity.createDefault()
            1 -> AIGCTextResultParser.createDefault()
            2 -> WVNoteViewEditFragmentCoverPaint.createDefault()
            3 -> WVRichEditorCoverPaint.createDefault()
            4 -> WVNoteViewEditFragment.createDefault()
            5 -> AIGCCollectManager.createDefault()
            // Builds a new controller on each call from the application context, so a caller that
            // wants a single instance must keep the result.
            6 -> CloudKitSyncController(MyApplication.appContext)
            7 -> {
                // A new map is built on every call, so a caller may change it without affecting
                // later calls. Every key gets a two-element array: smooth holds 10 and 10000,
                // graphical_summary holds 100 and 30000, and every other key holds 10 and 6000.
                val map = HashMap<String, IntArray>()
                map["smooth"] = intArrayOf(10, 10000)
                map["polish"] = intArrayOf(10, 6000)
                map["composition"] = intArrayOf(10, 6000)
                map["extend_write"] = intArrayOf(10, 6000)
                map["formally"] = intArrayOf(10, 6000)
                map["colloquially"] = intArrayOf(10, 6000)
                map["extend_page"] = intArrayOf(10, 6000)
                map["reduce_page"] = intArrayOf(10, 6000)
                map["graphical_summary"] = intArrayOf(100, 30000)
                map
            }
            8 -> {
                // Whether the current user is in a multi-system space; false if the lookup fails.
                val result = runCatching {
                    val userId = UserHandleProxy.getCurrentUserId()
                    val isMultiSystem = MultiSystemProxy.isMultiSystem(userId)
                    Loggers.DEFAULT.log(3, "OsConfigurations", "currentUserID: $userId ,isMultiSystem: $isMultiSystem")
                    isMultiSystem
                }
                // runCatching also traps a throw from the log call inside the block, so any
                // failure there ends in the false default below.
                val e = result.exceptionOrNull()
                if (e != null) {
                    val logger = Loggers.DEFAULT
                    w.b("isMultiSystem error :", e.message, logger, "OsConfigurations")
                }
                result.getOrDefault(false)
            }
            9 -> {
                val supportFragmentManager = TodoFragmentsManager.activity?.supportFragmentManager
                if (supportFragmentManager != null && !supportFragmentManager.isStateSaved) {
                    val backStackEntryAt = supportFragmentManager.getBackStackEntryAt(
                        supportFragmentManager.backStackEntryCount - 1
                    )
                    if (backStackEntryAt.name.equals("TodoCreateFragment")) {
                        // Flag 1 is FragmentManager's inclusive pop, so the named entry goes too,
                        // along with anything above it.
                        supportFragmentManager.popBackStack(backStackEntryAt.name, 1)
                    }
                }
                // This action branch returns Unit, so the caller gets a non-null result.
                Unit
            }
            10 -> TouchStateHelper()
            else -> {
                // Yields null when the registry has no provider. A provider whose get() returns
                // another type makes the cast throw.
                val provider = ServiceRegistry.get(SystemPropertiesCompat::class.java)
                provider?.get() as SystemPropertiesCompat?
            }
        }
    }
}
