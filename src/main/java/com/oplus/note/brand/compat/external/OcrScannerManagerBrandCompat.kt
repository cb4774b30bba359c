/*
 * Supplies the brand's OCR integration: it reads OCR text from a returned Intent's
 * "extra_ocr_result" extra, checks whether the OCR scanner and super text apps are installed, and
 * builds the Intents that start them. The super text check has two steps: the package must be
 * installed, and then the system setting "supertext_input_entry" must hold JSON whose first
 * menuEntities entry has enable set to true. Each override taking a nullable Intent or Context
 * returns false or null on null instead of throwing.
 */
package com.oplus.note.brand.compat.external

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.provider.Settings
import app.common.library.log.AppLogger
import app.common.library.utils.android.tools.IntentTools
import app.common.library.utils.android.tools.PackageTools
import org.json.JSONObject

class OcrScannerManagerBrandCompat : OcrScannerManagerCompat() {
    override fun hasOcrContent(intent: Intent?): Boolean {
        if (intent == null) {
            return false
        }
        return IntentTools.hasExtra(intent, "extra_ocr_result")
    }

    override fun parseOcrContent(intent: Intent?): String? {
        if (intent == null) {
            return null
        }
        return IntentTools.getStringExtra(intent, "extra_ocr_result")
    }

    override fun isSuperTextAppExit(context: Context?): Boolean {
        if (context == null) {
            return false
        }
        // Checked first, so the settings JSON is parsed only when the app is present.
        val isExist = PackageTools.isInstalled(context, "com.oplus.supertextinput")
        if (!isExist) {
            return false
        }
        return this.supportAIUnitForSuperText(context)
    }

    override fun isOcrAppExist(context: Context?): Boolean {
        if (context == null) {
            return false
        } else {
            val isExist = PackageTools.isInstalled(context, "com.coloros.ocrscanner")
            return isExist
        }
    }

    override fun createSuperTextIntent(): Intent {
        // Sets only an explicit component, so the caller decides how this Intent is started.
        return Intent().apply {
            this.component = ComponentName(
                "com.oplus.supertextinput",
                "com.oplus.supertextinput.core.CameraScanService"
            )
        }
    }

    override fun createStartIntent(): Intent {
        return Intent().apply {
            action = "coloros.intent.action.VIEW_OCR"
            putExtra("extra_ocr_document_only", true)
            // FLAG_ACTIVITY_SINGLE_TOP reuses an existing instance at the top of the task instead
            // of stacking a new one.
            flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
        }
    }

    // Reads the "enable" flag of the first menu entry in the super text settings JSON.
    private fun supportAIUnitForSuperText(context: Context?): Boolean {
        val originAIUnitSwitchValue =
            Settings.System.getString(context?.contentResolver, "supertext_input_entry")
        // Any failure falls back to false and is logged: a missing or non-JSON setting, an empty
        // menuEntities array, or an entry without a boolean enable all throw inside runCatching.
        // For example, {"menuEntities":[{"enable":true}]} gives true.
        val enable = runCatching {
            JSONObject(originAIUnitSwitchValue)
                .getJSONArray("menuEntities")
                .getJSONObject(0)
                ?.getBoolean("enable") ?: false
        }.onFailure {
            AppLogger.DEFAULT.log("OcrScannerManagerBrandCompat", "get AIUnit enable error ${it.message}")
        }.getOrDefault(false)
        AppLogger.DEFAULT.log("OcrScannerManagerBrandCompat", "supportAIUnitForSuperText enable $enable")
        return enable
    }

    companion object {
        private const val TAG = "OcrScannerManagerBrandCompat"

        private const val ACTION_OCR_PIC_TXT = "coloros.intent.action.VIEW_OCR"

        private const val TYPE_EXTRA_OCR_DOCUMENT_ONLY = "extra_ocr_document_only"

        private const val PKG_NAME_OCR_SCANNER = "com.coloros.ocrscanner"

        private const val PKG_SUPER_TEXT = "com.oplus.supertextinput"

        private const val AIUNIT_SETTING_KEY = "supertext_input_entry"
    }
}
