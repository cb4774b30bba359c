/*
 * Records a video through the system camera into a temp file named from the note's guid, then
 * inserts it into the web-view edit fragment. It follows the same two steps as TakePhotoAction.
 * The Uri built in onCreateInput is parked in the external action view model, and onHandleResult
 * reads it back to create the attachment. Here the Uri comes from FileProvider with a fixed
 * authority, and the intent also caps the recording size. If the fragment has no context, the
 * intent is still built, but with a null output Uri.
 */
package com.nearme.note.external.action.impl

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.FileProvider
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment
import com.nearme.note.external.result.impl.ResultHandlerManager
import com.nearme.note.logic.ThumbFileManager
import com.oplus.note.logger.LoggerTags
import com.oplus.note.utils.MediaFileUtils
import java.io.File

/**
 * The fragment is both the source of context and view model and the place the video is inserted.
 */
class TakeVideoAction(val fragment: WVNoteViewEditFragment) :
    AbstractActivityResultLauncherAction<Intent>(fragment) {
    companion object {
        const val TAG = "TakeVideoAction"
    }

    override fun getTag(): String {
        return TAG
    }

    override fun onCreateOutput(): ActivityResultContract<Intent, ActivityResult> {
        return ActivityResultContracts.StartActivityForResult()
    }

    override fun onCreateInput(from: Bundle?): Intent? {
        // Unlike the photo action, the intent is built before any context check.
        val intent = Intent(MediaStore.ACTION_VIDEO_CAPTURE, null)
        val noteGuid: String? = fragment.mViewModel.mRichData?.noteGuid
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
        // A null guid is handed to the temp-name helper as is.
        val strFilePath: String = ThumbFileManager.getTempVideoFullName(noteGuid)
        LoggerTags.general.log(Log.DEBUG, TAG, "constructIntent: strFilePath: $noteGuid")
        val file = File(strFilePath)
        // When the fragment is detached, uri is null, and that null is both stored and put as
        // EXTRA_OUTPUT.
        val uri = fragment.context?.let {
            // getUriForFile throws IllegalArgumentException when the file lies outside the paths
            // configured for that authority.
            FileProvider.getUriForFile(
                it, "com.coloros.note.fileprovider",
                file
            )
        }
        // The Uri is stored so onHandleResult can find the file after the camera returns.
        createOrGetExternalActionViewModel()?.takeVideoUri = uri
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        // (200 * 1024) is computed as an Int of 204800, then multiplied by 1024L, giving the Long
        // 209,715,200 bytes (200 MiB). It must be a Long so a reader using getLongExtra sees it.
        intent.putExtra(MediaStore.EXTRA_SIZE_LIMIT, 200 * 1024 * 1024L)
        intent.putExtra("return-data", true)
        return intent
    }

    override suspend fun onHandleResult(result: ActivityResult) {
        // This is the same Uri that onCreateInput stored, or null if none was stored.
        val uri: Uri? = createOrGetExternalActionViewModel()?.takeVideoUri
        LoggerTags.general.log(Log.DEBUG, TAG, "onHandleResult uri = $uri")
        val attachment = MediaFileUtils.fromUri(fragment.context, uri)
        if (attachment != null) {
            // The attachment goes in as a one-item list tagged "camera_video".
            ResultHandlerManager.handleResult(fragment, listOf(attachment), true, "camera_video")
        } else {
            // No attachment could be made, so the pending insert is cleared.
            resetInsertAttach()
        }
    }

    override fun resetInsertAttach() {
        // Clearing this tells the edit view model that no attachment insert is pending.
        fragment.mViewModel.insertAttachFromEditMode = null
    }
}
