/*
 * Shows a new summary in the summary view, keeps a copy of it, and plays the tips hide/show
 * animation. When the animation ends, a post to the recycler view either resolves the note guid
 * and enters view mode or, during command card generation, reloads card data, each then redrawing
 * entity spans. The character count updates at once, not after the animation.
 */
package com.nearme.note.activity.richedit

import android.text.Editable
import com.nearme.note.activity.richedit.entity.RichData
import com.nearme.note.activity.richedit.entity.getContentCount
import com.nearme.note.util.SummaryAnimationHelper
import kotlin.jvm.internal.Ref

/**
 * 更新摘要的逻辑协程类
 * 
 * 在流式摘要界面（setStreamingUi）中执行，主要职责：
 * 1. 更新摘要文本及其实体显示
 * 2. 播放摘要提示的隐藏/显示动画
 * 3. 动画结束后重新解析笔记或重新加载卡片数据
 * 4. 更新字数统计信息
 */
class UpdateSummaryCoroutine(
    private val fragment: NoteViewEditFragment,
    private val editableRef: Ref.ObjectRef<Editable>,
    private val data: RichData
) {

    fun run() {
        fragment.mAdapter?.summaryTextView?.applyEditable(editableRef.element)
        
        // A separate copy is stored, so later edits to the view's text do not change preEditable.
        fragment.mAdapter?.summaryTextView?.text?.let { editable ->
            fragment.preEditable = Editable.Factory.getInstance().newEditable(editable)
        }
        
        // Spans are drawn as in edit mode here; they are redrawn with the real mode after the
        // animation.
        fragment.mAdapter?.summaryTextView?.refreshEntitySpans(
            isViewMode = false,
            rightEntities = fragment.mViewModel.entities
        )

        SummaryAnimationHelper.startHideShowSummaryTipsAnim(
            fragment.mAdapter?.summaryFakeTextView,
            fragment.mAdapter?.summaryTextView
        ) {
            // Queues the refresh on the view's message queue instead of running it inside the
            // animation callback.
            fragment.mRichRecyclerView?.post {
                if (fragment.mViewModel.mRichData?.noteGuid != null) {
                    if (!fragment.isCommandCardGenerating) {
                        fragment.activity?.let {
                            fragment.mViewModel.resolveGuidIfNeeded(
                                it, fragment.mViewModel.mRichData?.noteGuid!!
                            ) {
                                fragment.enterViewMode()
                                fragment.mAdapter?.summaryTextView?.refreshEntitySpans(
                                    fragment.mViewModel.mCurrentUiMode.isViewMode,
                                    fragment.mViewModel.entities
                                )
                            }
                            // Set as soon as resolution is requested, before its callback has run.
                            fragment.hasCalledRefresh = true
                        }
                    } else {
                        fragment.cardStateUiHelper.reloadData(
                            fragment.mViewModel.mRichData?.noteGuid!!,
                            fragment.isCommandCardGenerating
                        )
                        fragment.mAdapter?.summaryTextView?.refreshEntitySpans(
                            fragment.mViewModel.mCurrentUiMode.isViewMode,
                            fragment.mViewModel.entities
                        )
                    }
                }
                // Runs whether or not a guid exists: a killed animation with unfinished entity
                // recognition reports an error.
                if (fragment.mAdapter?.summaryFakeTextView?.animSummaryKill == true &&
                    !fragment.summaryStateUiHelper.isEntityFinishSucess
                ) {
                    fragment.showErrorInCompleted()
                }
            }
        }
      
        
        // The count comes from the RichData passed in, not from mViewModel.mRichData.
        val characterCount = data.getContentCount()
        fragment.mNoteTimeLinearLayout?.updateCharacters(characterCount)
    }
}
