/*
 * Shows the rich-note guide as a dialog that hosts RichNoteGuideFragment as a child and decides
 * when the host activity closes. The button callback must be set through setButtonOptionAble
 * before the view is created, because onViewCreated hands it to the child fragment at that point.
 * The child reports its transform status through a listener into mTransform, which the back-press
 * handler reads. exit records whether to finish the activity, and onDismiss acts on that flag.
 */
package com.nearme.note.activity.richedit

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatDialog
import androidx.fragment.app.DialogFragment
import com.nearme.note.util.StatusBarUtil

class RichNoteGuideDialogFragment() : DialogFragment() {
    private var mButtonOptionAble: RichNoteGuideFragment.ButtonOptionAble? = null
    /**
     * Last status reported by the child. It starts at 0, so back press finishes the activity until
     * the child reports 1.
     */
    private var mTransform = 0
    /**
     * Only exit sets this, so any other dismissal leaves the activity open.
     */
    private var isFinishActivity = false

    public fun exit(isFinishActivity : Boolean) {
        this.isFinishActivity = isFinishActivity
        dismiss()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog: Dialog = object : AppCompatDialog(requireActivity(), R.style.CustomDialogStyle) {
            override fun onBackPressed() {
                // Back press closes the host activity unless the transform status is 1
                if (mTransform != 1) {
                    with(activity) {
                        activity?.finish()
                    }
                }
            }
        }
        StatusBarUtil.setDialogStatusBarTransparentAndBlackFont(context, dialog, false)
        return dialog
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.rich_guide_dialog_fragment, container, false)
    }

    /**
     * The activity is finished before the base dismiss handling runs.
     */
    override fun onDismiss(dialog: DialogInterface) {
        if (isFinishActivity) {
            with(activity) {
                activity?.finish()
            }
        }
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val transaction = childFragmentManager.beginTransaction()
        // An enter animation of 0 means no enter animation; both pop animations are also 0.
        transaction.setCustomAnimations(PARAM_ANIMATION_ENTER, R.anim.note_guide_to_edit_exit_anim, 0, 0)
        transaction.replace(R.id.statement_fragment, RichNoteGuideFragment(mButtonOptionAble, object :
            RichNoteGuideFragment.OnTransformStatusChangeListener {
            override fun transformStatusChange(i: Int) {
                // This status stays in the field and is read by the dialog's back-press handler.
                mTransform = i
            }
        }), TAG_STATEMENT_FRAGMENT)
        transaction.commit()
    }

    fun setButtonOptionAble(buttonOptionAble: RichNoteGuideFragment.ButtonOptionAble) {
        mButtonOptionAble = buttonOptionAble
    }

    companion object {
        const val TAG_STATEMENT_FRAGMENT = "RichNoteGuideFragment"
        const val PARAM_ANIMATION_ENTER = 0
    }
}
