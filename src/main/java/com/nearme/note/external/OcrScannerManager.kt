/*
 * Builds the intents that hand document scanning and OCR off to the system scanner apps, and
 * checks whether those apps and their features are present. createIntent prefers the newer scanner
 * main-page intent. It falls back to the older HQ document-scan action when nothing resolves the
 * newer one or the query throws. The capability checks read package state, manifest meta-data and
 * a JSON system setting, and each turns a caught failure into false. The last three methods carry
 * recognised text through an intent under one extra key, so putOcrContent must run on an intent
 * before the read methods can find text in it.
 */
package com.nearme.note.external

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.provider.Settings
import androidx.core.content.res.c
import com.nearme.note.MyApplication
import com.nearme.note.util.IntentParamsUtil
import com.oplus.note.logger.LoggerTags
import org.json.JSONObject

object OcrScannerManager {

    private const val TAG = "OcrScannerManager"
    private const val PKG_SUPER_TEXT = "com.oplus.supertextinput"
    private const val PKG_NAME_OCR_SCANNER = "com.coloros.ocrscanner"
    private const val PACKAGE_SCANNER = "com.coloros.ocrscanner"
    private const val META_DATA_NAME = "isSupport_HQ_DocScan"
    private const val ACTION_HQ_DOC_SCAN = "coloros.intent.action.HQ_DOC_SCANNER"
    private const val TYPE_EXTRA_NOTE_OCR = "extra_note_ocr"
    private const val ACTION_OCR_PIC_TXT = "coloros.intent.action.VIEW_OCR"
    private const val DOCUMENT_SCANNER_ACTION = "coloros.intent.action.DOCUMENT_SCANNER"

    private const val NEED_NOTE_CLICK = "needNoteClick"
    private const val KEY_REQUEST_PACKAGE_NAME = "request_package_name"
    private const val KEY_REQUEST_DOC_SCAN = "is_request_doc_scan"
    private const val TYPE_EXTRA_OCR_DOCUMENT_ONLY = "extra_ocr_document_only"
    private const val TYPE_EXTRA_OCR_RESULT = "extra_ocr_result"
    private const val AIUNIT_SETTING_KEY = "supertext_input_entry"

    /**
     * Older-style request: both boolean extras mark it as a document-scan request from a notes
     * click, and the caller's package name is attached. A null context leaves that extra null.
     */
    private fun createDocScanIntent(context: Context?): Intent {
        return Intent().apply {
            action = ACTION_HQ_DOC_SCAN
            putExtra(KEY_REQUEST_DOC_SCAN, true)
            putExtra(NEED_NOTE_CLICK, true)
            putExtra(KEY_REQUEST_PACKAGE_NAME, context?.packageName)
        }
    }

    /**
     * Opens the scanner's main page with a one-item feature list, Document, which is also named as
     * the default feature.
     */
    private fun createNewDocScanIntent(context: Context?): Intent {
        return Intent().apply {
            action = "coloros.intent.action.SCANNER_MAIN_PAGE"
            putStringArrayListExtra("scanner_features", ArrayList<String>().apply {
                add("Document")
            })
            putExtra("default_feature", "Document")
            putExtra(KEY_REQUEST_DOC_SCAN, true)
            putExtra(NEED_NOTE_CLICK, true)
            putExtra(KEY_REQUEST_PACKAGE_NAME, context?.packageName)
        }
    }

    /**
     * Reads the setting string, parses it as JSON and takes the enable flag of the first entry in
     * menuEntities. Any exception, such as a missing setting, malformed JSON, an empty array or a
     * missing key, is logged and leaves the result false.
     */
    private fun supportAIUnitForSuperText(context: Context?): Boolean {
        var enable = false
        runCatching {
            val settingString =
                Settings.System.getString(context?.contentResolver, AIUNIT_SETTING_KEY)
            val jsonObject = JSONObject(settingString).getJSONArray("menuEntities").getJSONObject(0)
            if (jsonObject != null) {
                enable = jsonObject.getBoolean("enable")
            }
        }.exceptionOrNull()?.let {
            LoggerTags.appDefault.d(TAG) { "get AIUnit enable error ${it.message}" }
        }
        LoggerTags.appDefault.d(TAG) { "supportAIUnitForSuperText enable $enable" }
        return enable
    }

    /**
     * Explicit component intent naming the service class inside the super-text package; it carries
     * no action or extras.
     */
    fun createSuperTextIntent(): Intent {
        return Intent().apply {
            component = ComponentName(
                PKG_SUPER_TEXT,
                "$PKG_SUPER_TEXT.core.CameraScanService"
            )
        }
    }

    fun createStartIntent(context: Context?): Intent {
        return Intent().apply {
            action = ACTION_OCR_PIC_TXT
            // needShowLiteracy returns false in every case, so this branch always takes the
            // document-only extra.
            if (needShowLiteracy(context)) {
                putExtra(TYPE_EXTRA_NOTE_OCR, true)
            } else {
                putExtra(TYPE_EXTRA_OCR_DOCUMENT_ONLY, true)
            }
            // If the target activity is already at the top of the task, it receives this intent
            // instead of a new instance being created.
            setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
        }
    }

    fun supportScanner(context: Context = MyApplication.appContext): Boolean {
        val isOcrAppExist = isOcrAppExist(context)

        // True when at least one activity resolves the document scanner action as a
        // default-category match; any throw from the package manager counts as no support.
        val checkIsSupportAction = try {
            context.packageManager.run {
                queryIntentActivities(
                    Intent(DOCUMENT_SCANNER_ACTION),
                    PackageManager.MATCH_DEFAULT_ONLY
                ).size > 0
            }
        } catch (e: Throwable) {
            false
        }

        LoggerTags.appDefault.d(TAG) {
            "isOcrAppExist:$isOcrAppExist checkIsSupportAction:$checkIsSupportAction"
        }

        // 返回true说明有文档模式可用，返回false说明相机模式可用
        return false
    }

    fun hasHQScanData(context: Context): Boolean {
        try {
            val applicationInfo = context.packageManager.getApplicationInfo(
                PACKAGE_SCANNER,
                PackageManager.GET_META_DATA
            )
            // A scanner that declares no meta-data at all counts as unsupported; a missing
            // package is caught and logged.
            return applicationInfo.metaData?.getBoolean(META_DATA_NAME) ?: false
        } catch (e: PackageManager.NameNotFoundException) {
            LoggerTags.appDefault.d(TAG) { e.message.toString() }
        }
        // Reached only when the package lookup threw NameNotFoundException.
        return false
    }

    fun isOcrAppExist(context: Context): Boolean {
        val installed = c.isPackageInstalled(context, PKG_NAME_OCR_SCANNER)
        val disabled = c.isPackageDisabled(MyApplication.appContext, PKG_NAME_OCR_SCANNER)
        LoggerTags.appDefault.d(TAG) { "isOcrAppExist: $installed, $disabled" }
        // True only when the first check reports the package installed and the second does not
        // report it disabled. The second check always uses the application context, not the
        // argument.
        return installed && !disabled
    }

    fun needShowLiteracy(context: Context?): Boolean {
        // The installation check still runs, but literacy mode is always off
        c.isPackageInstalled(context, PKG_SUPER_TEXT)
        return false
    }

    fun createIntent(context: Context?): Intent {
        try {
            val intent = createNewDocScanIntent(context)
            // MATCH_DEFAULT_ONLY matches how an implicit start resolves, so a non-empty list means
            // the new intent can be launched. A null context yields a null list and falls through
            // to the fallback.
            val queryIntentActivities =
                context?.packageManager?.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
            if (!queryIntentActivities.isNullOrEmpty()) {
                LoggerTags.appDefault.d(TAG) { "createIntent createNewDocScanIntent success" }
                return intent
            }
        } catch (e: Throwable) {
            LoggerTags.appDefault.e(TAG, "createIntent createNewDocScanIntent error", e)
        }
        // Reached when the query is null, empty or throws; this intent is returned without a
        // resolution query of its own.
        val intent = createDocScanIntent(context)
        LoggerTags.appDefault.d(TAG) { "createIntent createDocScanIntent success" }
        return intent
    }

    fun putOcrContent(intent: Intent?, content: String) {
        // A null intent is ignored; a second call replaces the earlier text under the same key.
        intent?.putExtra(TYPE_EXTRA_OCR_RESULT, content)
    }

    fun hasOcrContent(intent: Intent?): Boolean {
        return intent?.let { IntentParamsUtil.containsKey(it, TYPE_EXTRA_OCR_RESULT) } ?: false
    }

    /**
     * Returns null for a null intent. With clear set, the extra is removed only after it has been
     * read, so the returned value is still the stored text.
     */
    fun getOcrContent(intent: Intent?, clear: Boolean = false): String? {
        return intent?.let {
            val stringExtra = IntentParamsUtil.getStringExtra(intent, TYPE_EXTRA_OCR_RESULT)
            if (clear) {
                it.removeExtra(TYPE_EXTRA_OCR_RESULT)
            }
            stringExtra
        }
    }
}
