/*
 * Runnable that performs one of three fragment actions, chosen by k. For 0 it refreshes the note's
 * summary. When a summary controller exists and no command card is generating, it marks content
 * for update and asks the view model to resolve the note guid with a GuidResolveCallback.
 * Otherwise it reloads the summary card state and the entity directly. After that it shows an
 * error if the stream animation was killed and the entity did not finish successfully.
 */
package com.nearme.note.activity.richedit.webview

/**
 * k=0: 刷新摘要状态
 * k=1、其他: 转发给 fragment 的回调
 */
class FragmentActionRunnable(
    private val k: Int,
    private val fragment: WVNoteViewEditFragment,
) : Runnable {
    override fun run() {
        when (k) {
            0 -> {
                val fragment = fragment
                if (fragment.mViewModel.mRichData?.noteGuid != null) {
                    val summaryController = fragment.summaryController
                    // A null controller also takes the else branch; the safe calls then make the
                    // reload do nothing, but setSummaryEntity still runs.
                    if (summaryController != null && !summaryController.isCommandCardGenerating()) {
                        val activity = fragment.activity
                        if (activity != null) {
                            fragment.markNeedUpdateContent = true
                            val viewModel = fragment.mViewModel
                            val requiredGuid = fragment.mViewModel.mRichData?.noteGuid!!
                            viewModel.resolveGuidIfNeeded(activity, requiredGuid, callback = GuidResolveCallback(fragment, 0))
                            fragment.hasCalledRefresh = true
                        }
                    } else {
                        fragment.summaryController?.summaryCardStateUiHelper?.reloadData(
                            fragment.mViewModel.mRichData?.noteGuid ?: "",
                            fragment.summaryController?.isCommandCardGenerating() ?: false
                        )
                        fragment.setSummaryEntity()
                    }
                }
                // This check runs even when noteGuid is null, separately from the refresh above.
                val streamHelper = fragment.summaryController?.summaryStreamAnimatorHelper
                if (streamHelper?.animSummaryKill == true &&
                    fragment.summaryController?.summaryStateUiHelper?.isEntityFinishSuccess() == false
                ) {
                    fragment.summaryController?.showErrorInCompleted()
                }
            }
            1 -> {
                WVNoteViewEditFragment.onPostedRun(fragment)
            }
            else -> {
                `WVQuickNoteViewEditFragment$mToolbarAndCompleteBtnLayoutListener$1`.updateLayout(fragment as WVQuickNoteViewEditFragment)
            }
        }
    }

}
