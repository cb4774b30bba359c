package com.oplus.notes.aikit

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.oplus.notes.aikit.callback.AiKitRequestCallback
import com.oplus.notes.aikit.callback.NoteKitServiceCallback
import com.oplus.notes.aikit.manager.AiKitSupportManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AiKitTest {

    @Test
    fun withoutTheAiKitAppWritingIsNotSupportedAndListenersAreTold() {
        val context = RuntimeEnvironment.getApplication()
        val told = mutableListOf<Boolean>()
        LocalBroadcastManager.getInstance(context).registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(c: Context?, intent: Intent) {
                told += intent.getBooleanExtra("isAIKitAppSupport", true)
            }
        }, IntentFilter("com.oplus.note.intent.action.NOTIFY_AI_SUPPORT_STATE"))
        AiKitSupportManager.appContext = context
        assertFalse(AiKitSupportManager.isAiKitAppSupported())
        assertFalse(AiKitSupportManager.isAiKitAppSupported())
        ShadowLooper.idleMainLooper()
        assertEquals(listOf(false), told)
    }

    @Test
    fun kitDataGoesToTheEditorFirstNonEmptyOfTextTextUriFileUri() {
        val inserted = mutableListOf<String>()
        val callback = NoteKitServiceCallback()
        callback.aiKitRequestCallback = object : AiKitRequestCallback {
            override fun onStartKit(bundle: Bundle?, kitName: String): Bundle? = null
            override fun onKitBackEvent(kitName: String) {}
            override fun onKitStartLoading(bundle: Bundle?, kitName: String) {}
            override fun onKitStopLoading(kitName: String) {}
            override fun onKitError(error: Int, kitName: String, errorReason: String?) {}
            override fun onDisconnectService(bundle: Bundle?, kitName: String) {}
            override fun onKitExit(kitName: String) {}
            override fun onEventMethod(bundle: Bundle?, kitName: String) {}
            override fun onKitStateChange(kitName: String, state: Int) {}
            override fun onKitPanelMain(panelHeight: Int, panelWidth: Int, panelState: Boolean) {}
            override fun onKitPanelChild(panelHeight: Int, panelWidth: Int, panelState: Boolean) {}
            override fun onInsertData(kitName: String, data: String): Bundle? { inserted += data; return null }
            override fun onReplaceData(kitName: String, data: String): Bundle? = null
            override fun onDataAvailable(kitName: String, content: String, isFinished: Boolean, contentType: Int, isCacheData: Boolean) {}
            override fun onDataFinished(currentIndex: Int, cacheCount: Int, kitName: String) {}
            override fun getTextOrFile(kitName: String): Bundle? = null
        }
        callback.onKitCall("Rewrite", "insertKitData", Bundle().apply { putString("text", "polished"); putString("fileUri", "content://f") })
        callback.onKitCall("Rewrite", "insertKitData", Bundle().apply { putString("fileUri", "content://f") })
        assertEquals(listOf("polished", "content://f"), inserted)
        assertNull(callback.onKitCall("Rewrite", "noSuchMethod", null))
    }
}
