/*
 * Forwards a one-argument callback with two captured values, picked by kind. Kind 0 passes the
 * fragment, its Ref.LongRef and the loaded list to onQuickFuncListLoaded. Other kinds pass the
 * activity, a list and the clicked TextView to the personal-information or privacy-policy handler
 * and return its result.
 */
package com.nearme.note.activity.richedit

import android.widget.TextView
import com.nearme.note.setting.privacypolicy.PersonalInforActivity
import com.nearme.note.setting.privacypolicy.PrivacyPolicyActivity
import kotlin.jvm.internal.Ref

/** Single-argument callback with two captured values; the work is chosen by [kind]. */
class TextViewCallback(val target: Any?, val extra: Any?, val kind: Int) : (Any?) -> Any? {
    override fun invoke(p: Any?): Any? {
        return when (kind) {
            0 -> QuickNoteListFragment.onQuickFuncListLoaded(target as QuickNoteListFragment, extra as Ref.LongRef, p as List<com.nearme.note.data.QuickFuncBean?>?)
            1 -> PersonalInforActivity.onVersionTextClicked(target as PersonalInforActivity, extra as List<Nothing>, p as TextView?)
            else -> PrivacyPolicyActivity.onVersionTextClicked(target as PrivacyPolicyActivity, extra as List<Nothing>, p as TextView?)
        }
    }
}
