/*
 * A singleton sync operator for rich notes, backed by a RichNoteSyncViewModel. Its init block
 * fills three ordered strategy lists: five update and two remove strategies go to the base
 * SyncOperator, and five to-rich-note strategies go to its own list. That list runs condition
 * judging first, then new, same-content, conflict and update. getToRichNoteStrategies exposes it,
 * and instance returns the single shared operator.
 */
package com.coloros.cloud.sync.richnote

import com.coloros.cloud.anchor.Anchor
import com.coloros.cloud.sync.SyncOperator
import com.coloros.cloud.sync.notetorichnote.ToRichNoteConflictStrategy
import com.coloros.cloud.sync.notetorichnote.ToRichNoteNewStrategy
import com.coloros.cloud.sync.notetorichnote.ToRichNoteSameContentStrategy
import com.coloros.cloud.sync.notetorichnote.ToRichNoteUpdateStrategy
import com.coloros.cloud.sync.richnote.strategy.RichNoteConditionJudgeStrategy
import com.coloros.cloud.sync.richnote.strategy.RichNoteConflictStrategy
import com.coloros.cloud.sync.richnote.strategy.RichNoteDeleteConflictStrategy
import com.coloros.cloud.sync.richnote.strategy.RichNoteDeleteStrategy
import com.coloros.cloud.sync.richnote.strategy.RichNoteNewStrategy
import com.coloros.cloud.sync.richnote.strategy.RichNoteSameContentStrategy
import com.coloros.cloud.sync.richnote.strategy.RichNoteUpdateStrategy
import com.nearme.note.model.RichNoteWithAttachments

class RichNoteOperator : SyncOperator<RichNoteWithAttachments, Anchor>(RichNoteSyncViewModel()) {
    /**
     * This ArrayList keeps registration order, which is the order the init block lists the
     * strategies.
     */
    private val mToRichNoteList = ArrayList<RichNoteStrategy>()

    init {
        registerUpdateStrategy(RichNoteConditionJudgeStrategy())
        registerUpdateStrategy(RichNoteNewStrategy())
        registerUpdateStrategy(RichNoteSameContentStrategy())
        registerUpdateStrategy(RichNoteConflictStrategy())
        registerUpdateStrategy(RichNoteUpdateStrategy())

        registerRemoveStrategy(RichNoteDeleteStrategy())
        registerRemoveStrategy(RichNoteDeleteConflictStrategy())

        // A fresh instance, not the one registered for updates, so the update and to-rich-note
        // lists share no strategy object.
        registerToRichNoteStrategy(RichNoteConditionJudgeStrategy())
        registerToRichNoteStrategy(ToRichNoteNewStrategy())
        registerToRichNoteStrategy(ToRichNoteSameContentStrategy())
        registerToRichNoteStrategy(ToRichNoteConflictStrategy())
        registerToRichNoteStrategy(ToRichNoteUpdateStrategy())
    }

    override fun getTag(): String = TAG

    companion object {
        const val TAG = "RichNoteOperator"

        /**
         * SingletonHolder's INSTANCE is created when that object is first initialized, which the
         * JVM does once even under concurrent access.
         */
        val instance: RichNoteOperator
            get() = SingletonHolder.INSTANCE
    }

    object SingletonHolder {
        val INSTANCE = RichNoteOperator()
    }

    private fun registerToRichNoteStrategy(strategy: RichNoteStrategy?) {
        // A null strategy is skipped silently, although the init block passes none.
        if (strategy == null) {
            return
        }
        mToRichNoteList.add(strategy)
    }

    /**
     * Returns the live list, not a copy, so a caller that changes it also changes what later calls
     * see.
     */
    fun getToRichNoteStrategies(): MutableList<RichNoteStrategy> {
        return mToRichNoteList
    }
}
