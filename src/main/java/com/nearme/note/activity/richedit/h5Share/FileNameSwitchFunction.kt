/*
 * Binds two captured values into a one-argument callback. The opcode selects the target: the
 * share-link upload result, text-view setup on one of two policy screens, or building an indexed
 * file name. The last branch returns a String, and the others return whatever the handler they
 * call returns.
 */
package com.nearme.note.activity.richedit.h5Share

import android.widget.TextView

import com.nearme.note.activity.richedit.h5Share.bean.H5ShareData
import com.nearme.note.setting.privacypolicy.PersonalInforActivity
import com.nearme.note.setting.privacypolicy.PrivacyPolicyActivity

class FileNameSwitchFunction(
    val first: Any?,
    val second: Any?,
    val opcode: Int
) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return when (opcode) {
            0 -> NoteH5ShareTaskShareLinkUpload.onShareLinkResult(
                first as NoteH5ShareTask,
                second as H5ShareData,
                p1 as String
            )
            1 -> PersonalInforActivity.setupTextView(
                first as PersonalInforActivity,
                second as List<*>,
                p1 as TextView
            )
            2 -> PrivacyPolicyActivity.setupTextView(
                first as PrivacyPolicyActivity,
                second as List<*>,
                p1 as TextView
            )
            else -> {
                // Builds "<name>_<index>" plus ".<extension>" when an extension is given
                val name = first as String
                val extension = second as String?
                val index = p1 as Int
                val builder = StringBuilder(name)
                builder.append("_$index")
                // Extension must be non-null here or !! throws. An empty extension adds no dot:
                // ("report", "", 2) gives "report_2", while ("report", "png", 2) gives
                // "report_2.png".
                if (extension!!.isNotEmpty()) {
                    builder.append(".$extension")
                }
                builder.toString()
            }
        }
    }
}
