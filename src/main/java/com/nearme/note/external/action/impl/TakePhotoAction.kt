/*
 * Launches the camera to take a still photo into a temp file named from the current note's guid,
 * then inserts that photo into the web-view edit fragment as an attachment. onCreateInput builds
 * the capture intent and stores its output Uri in the external action view model. onHandleResult
 * later reads that Uri back instead of using the returned Intent, so the two calls must share that
 * view model. When the Uri yields no attachment, the fragment's pending insert state is cleared.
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
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment
import com.nearme.note.external.result.impl.ResultHandlerManager
import com.nearme.note.logic.ThumbFileManager
import com.oplus.note.NoteFileProvider
import com.oplus.note.logger.LoggerTags
import com.oplus.note.utils.MediaFileUtils

/**
 * The fragment supplies the context, the note data and the view model whose insert state is reset.
 */
class TakePhotoAction(val fragment: WVNoteViewEditFragment) :
    AbstractActivityResultLauncherAction<Intent>(fragment) {

    companion object {
        const val TAG = "TakePhotoAction"
    }

    override fun getTag(): String {
        return TAG
    }

    override fun onCreateOutput(): ActivityResultContract<Intent, ActivityResult> {
        // The generic contract hands back the raw ActivityResult.
        return ActivityResultContracts.StartActivityForResult()
    }

    override fun onCreateInput(from: Bundle?): Intent? {
        // When the fragment is detached, no intent is built.
        val context = fragment.context ?: return null
        val intent = Intent(MediaStore.ACTION_IMAGE_CAPTURE, null)
        val noteGuid: String? = fragment.mViewModel.mRichData?.noteGuid
        // Value 1 asks for high quality.
        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1)
        // A null guid is passed through to the temp-name helper unchanged.
        val strFilePath = ThumbFileManager.getTempPictureFullName(noteGuid)
        LoggerTags.general.log(Log.DEBUG, TAG, "constructIntent: strFilePath: $noteGuid")
        val uri: Uri = NoteFileProvider.getFileUri(context, strFilePath)
        // The Uri is kept here because the camera writes to it and returns nothing that identifies
        // the file.
        createOrGetExternalActionViewModel()?.takePhotoUri = uri
        // This grants the camera app read access to the content Uri.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri)
        intent.putExtra("return-data", true)
        return intent
    }

    override suspend fun onHandleResult(result: ActivityResult) {
        val uri = createOrGetExternalActionViewModel()?.takePhotoUri
        LoggerTags.general.log(Log.DEBUG, TAG, "onHandleResult uri = $uri")
        val attachment = MediaFileUtils.fromUri(fragment.context, uri)
        if (attachment != null) {
            // The attachment goes in as a one-item list tagged "camera_image".
            ResultHandlerManager.handleResult(fragment, listOf(attachment), true, "camera_image")
        } else {
            // When no attachment can be made from the Uri, the pending insert is dropped so the
            // editor does not wait for it.
            resetInsertAttach()
        }
    }

    override fun resetInsertAttach() {
        fragment.mViewModel.insertAttachFromEditMode = null
    }
}
