package com.nearme.note.activity.richedit.h5Share

import android.content.Context
import android.graphics.Bitmap

import com.nearme.note.activity.richedit.h5Share.bean.UploadFileParams
import com.nearme.note.activity.richedit.webview.WebViewActionHandler
import com.nearme.note.util.PrivacyPolicyHelper
import com.oplus.note.ai_extract.enhance_pic.EnhancePicActivity
import com.oplus.note.privacypolicy.api.PrivacyPolicyCallback
import com.oplus.note.privacypolicy.api.PrivacyPolicyConstants
import com.oplus.note.repo.todo.TodoItem
import com.oplus.note.scenecard.todo.ui.fragment.TodoCreateFragment

class SwitchFunction (
    val first: Any?,
    val opcode: Int,
    val second: Any?,
    val third: Any?
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (opcode) {
            0 -> FileUploader.handleUploadResult(
                first as UploadFileParams, second as IntArray, third as FileUploader, p1 as String
            )

            1 -> PrivacyPolicyHelper.handleUserNoticeResult(
                first as PrivacyPolicyHelper,
                second as PrivacyPolicyConstants.DialogType,
                third as PrivacyPolicyCallback,
                p1 as Boolean
            )

            2 -> {
                val bitmap = first as Bitmap
                val path = second as String
                val activity = third as EnhancePicActivity
                p1 as Boolean
                EnhancePicActivity.saveEnhancedBitmap(bitmap, path, activity)
            }

            else -> {
                Unit.also {
                    val fragment = first as TodoCreateFragment
                    val item = second as TodoItem
                    val context = third as Context
                    p1 as Context
                    // Clears isSaving before saveTodo runs again. The call passes false and a
                    // WebViewActionHandler built from the fragment, the captured context and the
                    // value 6.
                    fragment.isSaving = false
                    fragment.saveTodo(item, false, WebViewActionHandler(fragment, context, 6))
                }
            }
        }
    }
}
