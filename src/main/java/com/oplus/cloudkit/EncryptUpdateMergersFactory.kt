/*
 * Acts as a no-argument function that supplies six RichNoteStrategy instances, identical in
 * content and order to UpdateMergersFactory.
 */
package com.oplus.cloudkit

import com.coloros.cloud.sync.richnote.RichNoteStrategy
import com.coloros.cloud.sync.richnote.strategy.RichNoteConditionJudgeStrategy
import com.coloros.cloud.sync.richnote.strategy.RichNoteConflictStrategy
import com.coloros.cloud.sync.richnote.strategy.RichNoteEncryptJudgeStrategy
import com.coloros.cloud.sync.richnote.strategy.RichNoteNewStrategy
import com.coloros.cloud.sync.richnote.strategy.RichNoteSameContentStrategy
import com.coloros.cloud.sync.richnote.strategy.RichNoteUpdateStrategy

object EncryptUpdateMergersFactory : () -> MutableList<RichNoteStrategy> {
    override fun invoke(): MutableList<RichNoteStrategy> {
        // The list keeps the written order, with the judge strategies first and the update
        // strategy last; each call creates fresh strategy objects, so nothing is shared between
        // calls.
        return mutableListOf(
            RichNoteConditionJudgeStrategy(),
            RichNoteEncryptJudgeStrategy(),
            RichNoteNewStrategy(),
            RichNoteSameContentStrategy(),
            RichNoteConflictStrategy(),
            RichNoteUpdateStrategy(),
        )
    }
}
