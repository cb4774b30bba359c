/*
 * A `Runnable` whose `selector` chooses between two jobs. Selector 0 refreshes the summary state
 * of a `WVNoteViewEditFragmentCoverPaint`: it resolves the note guid through the view model, or
 * else reloads the summary card state. In both cases it then shows an error if the summary stream
 * was killed before the entity finished. Any other selector hands the target `RichNote` to a
 * static handler of the cover paint view model.
 */
package com.nearme.note.activity.richedit.coverpaint

import androidx.fragment.app.FragmentActivity
import com.nearme.note.activity.richedit.StreamAnimatorHelperInterface
import com.nearme.note.activity.richedit.SummaryControllerInterface
import com.nearme.note.activity.richedit.SummaryStateUiHelperInterface
import com.nearme.note.activity.richedit.entity.RichData
import com.nearme.note.thirdlog.ui.CombinedCardStateUiHelper
import com.oplus.note.repo.note.entity.RichNote

class CoverPaintSwitchRunnable(private val target: Any?, private val selector: Int) :
    Runnable {
    override fun run() {
        if (0 == selector) {
            val fragmentCoverPaint = target as WVNoteViewEditFragmentCoverPaint
            val richData: RichData? = fragmentCoverPaint.mViewModel.mRichData
            // Nothing in this block runs unless rich data with a guid exists. The animator check
            // below runs either way.
            if (richData?.noteGuid != null) {
                val summaryController2: SummaryControllerInterface? = fragmentCoverPaint.summaryController
                // The else branch runs when there is no summary controller or a command card is
                // still generating. With no controller, only `setSummaryEntity()` runs there.
                if (summaryController2 != null && !summaryController2.isCommandCardGenerating()) {
                    val fragmentActivity: FragmentActivity? = fragmentCoverPaint.activity
                    if (fragmentActivity != null) {
                        // `markNeedUpdateContent` is set before the resolve call and
                        // `hasCalledRefresh` after it. With no activity, neither flag changes and
                        // no resolve happens.
                        fragmentCoverPaint.markNeedUpdateContent = true
                        val viewModel: NoteViewRichEditViewModelCoverPaint = fragmentCoverPaint.mViewModel
                        val mRichData: RichData? = fragmentCoverPaint.mViewModel.mRichData
                        val str18: String? = mRichData?.noteGuid
                        // The guid is read again from the view model. The refresh callback with
                        // selector 0 is bound to this fragment.
                        viewModel.resolveGuidIfNeeded(fragmentActivity, str18!!, callback = CoverPaintRefreshCallback(fragmentCoverPaint, 0))
                        fragmentCoverPaint.hasCalledRefresh = true
                    }
                } else {
                    val summaryController: SummaryControllerInterface? = fragmentCoverPaint.summaryController
                    if (summaryController != null) {
                        val summaryCardStateUiHelper: CombinedCardStateUiHelper? = summaryController.summaryCardStateUiHelper
                        if (summaryCardStateUiHelper != null) {
                            val noteGuid: String = fragmentCoverPaint.mViewModel.mRichData?.noteGuid ?: ""
                            // This branch is reached with a live controller only when generating
                            // was true at the check above, so the re-query normally passes true.
                            summaryCardStateUiHelper.reloadData(noteGuid, fragmentCoverPaint.summaryController?.isCommandCardGenerating() ?: false)
                        }
                    }
                    fragmentCoverPaint.setSummaryEntity()
                }
            }
            // This runs whether or not a guid was present. The error is shown only when the
            // animator's kill flag is set and the summary entity did not finish successfully.
            val summaryController: SummaryControllerInterface? = fragmentCoverPaint.summaryController
            if (summaryController != null) {
                val streamAnimatorHelper: StreamAnimatorHelperInterface? = summaryController.summaryStreamAnimatorHelper
                if (streamAnimatorHelper != null && streamAnimatorHelper.animSummaryKill) {
                    val summaryController3: SummaryControllerInterface? = fragmentCoverPaint.summaryController
                    if (summaryController3 != null) {
                        val summaryStateUiHelper: SummaryStateUiHelperInterface? = summaryController3.summaryStateUiHelper
                        if (summaryStateUiHelper != null && !summaryStateUiHelper.isEntityFinishSuccess()) {
                            fragmentCoverPaint.summaryController?.showErrorInCompleted()
                        }
                    }
                }
            }
            return
        }
        // Every non-zero selector comes here, and the target must be a `RichNote`.
        NoteViewRichEditViewModelCoverPaint.handleRichNote(target as RichNote)
    }
}
