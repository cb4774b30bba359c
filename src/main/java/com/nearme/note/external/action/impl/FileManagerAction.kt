/*
 * Lets the note editor pick files as attachments through an activity-result launcher that the base
 * action sets up. onCreateInput supplies the MIME filter that both contracts place on their
 * intent. onCreateOutput chooses between a file-manager pick action with a count limit and the
 * generic multi-select GET_CONTENT picker. Results are processed on the IO dispatcher. A cancel
 * returns the fragment to view mode, and resetInsertAttach clears the view model's pending
 * insert-from-edit state.
 */
package com.nearme.note.external.action.impl

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.annotation.CallSuper
import androidx.core.content.res.c
import com.nearme.note.MyApplication
import com.nearme.note.activity.richedit.entity.getAddAttachCount
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment
import com.nearme.note.util.MetaDataUtils
import com.oplus.note.logger.LoggerTags
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class FileManagerAction(val fragment: WVNoteViewEditFragment) :
    AbstractActivityResultLauncherAction<String>(fragment) {

    companion object {
        const val TAG = "FileManagerAction"
        private const val FILE_MANAGER_ACTION = "oplus.intent.action.ACTION_FILEMANAGER_PICKFILES"
        private const val LIMIT_COUNT = "LIMIT_COUNT"
        private const val FILE_MANAGER_METADATA = "com.oplus.pickle.to_tripartite"
        private const val OPLUS_FILE_MANAGER_PACKAGE_NAME = "com.coloros.filemanager"
        private const val ONEPLUS_FILE_MANAGER_PACKAGE_NAME = "com.ixlalor.filemanager"
    }

    override val tag: String
        get() = TAG

    /**
     * Wildcard MIME type, so the picker offers files of every type.
     */
    override fun onCreateInput(savedInstanceState: Bundle?): String {
        return "*/*"
    }

    override fun onCreateOutput(): ActivityResultContract<String, ActivityResult> {
        // The dedicated contract is used only when the package check and the manifest flag both
        // pass; otherwise the generic picker is used.
        return if (isFileManagerInstalled() && isFileManagerSupport()) {
            FMGetMultipleContents()
        } else {
            DUGetMultipleContents()
        }
    }

    override suspend fun onHandleResult(result: ActivityResult) {
        LoggerTags.appDefault.d(TAG) { "onResult $result" }
        handleResultInternal(result.resultCode, result.data)
    }

    private suspend fun handleResultInternal(resultCode: Int, intent: Intent?) {
        // onHandleResult suspends until handleResultBlock finishes on the IO dispatcher, which
        // keeps that work off the caller's thread.
        withContext(Dispatchers.IO) { handleResultBlock(intent, this@FileManagerAction, resultCode) }
    }

    override fun onHandleResultCancel(data: Intent?) {
        // Base cancel handling runs first, then the editor leaves edit mode.
        super.onHandleResultCancel(data)
        fragment.enterViewMode()
    }

    override fun resetInsertAttach() {
        fragment.mViewModel.setInsertAttachFromEditMode(null)
    }

    inner class FMGetMultipleContents: ActivityResultContract<String, ActivityResult>() {

        override fun createIntent(context: Context, input: String): Intent {
            // LIMIT_COUNT is computed from the current rich data each time the intent is built, so
            // it reflects the note's state at launch.
            return Intent(FILE_MANAGER_ACTION)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(input)
                .putExtra(LIMIT_COUNT, getAddAttachCount(fragment.mViewModel.getMRichData()))
        }

        override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
            return ActivityResult(resultCode, intent)
        }
    }

    inner class DUGetMultipleContents: ActivityResultContract<String, ActivityResult>() {
        override fun getSynchronousResult(
            context: Context,
            input: String
        ): SynchronousResult<ActivityResult>? {
            // Returning null means no result is produced without launching, so the picker activity
            // always opens.
            return null
        }

        @CallSuper
        override fun createIntent(context: Context, input: String): Intent {
            // EXTRA_ALLOW_MULTIPLE lets the picker return several documents, and CATEGORY_OPENABLE
            // limits them to ones that can be opened as streams.
            return Intent(Intent.ACTION_GET_CONTENT)
                .addCategory(Intent.CATEGORY_OPENABLE)
                .setType(input)
                .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true)
        }

        override fun parseResult(resultCode: Int, intent: Intent?): ActivityResult {
            return ActivityResult(resultCode, intent)
        }

    }


    private fun isFileManagerInstalled(): Boolean {
        val peekFileManagerPackageName = peekFileManagerPackageName()
        return c.isPackageInstalled(MyApplication.appContext, peekFileManagerPackageName)
    }

    private fun isFileManagerSupport(context: Context? = MyApplication.appContext): Boolean {
        // A null context counts as no support, without a meta-data read.
        context ?: return false
        return MetaDataUtils.getMetaDataBoolean(
            context,
            peekFileManagerPackageName(),
            FILE_MANAGER_METADATA
        ).also {
            LoggerTags.appDefault.d(TAG) { "isFileManagerSupport $it" }
        }
    }

    /**
     * Always returns the first package-name constant; the install check and the meta-data read
     * both use this value.
     */
    private fun peekFileManagerPackageName(): String {
        return OPLUS_FILE_MANAGER_PACKAGE_NAME
    }
}
