/*
 * Acts as a no-argument function that supplies a list of six RichNoteStrategy instances, identical
 * in content and order to EncryptUpdateMergersFactory.
 */
package com.oplus.cloudkit

import com.coloros.cloud.sync.richnote.RichNoteStrategy
import com.coloros.cloud.sync.richnote.strategy.RichNoteConditionJudgeStrategy
import com.coloros.cloud.sync.richnote.strategy.RichNoteConflictStrategy
import com.coloros.cloud.sync.richnote.strategy.RichNoteEncryptJudgeStrategy
import com.coloros.cloud.sync.richnote.strategy.RichNoteNewStrategy
import com.coloros.cloud.sync.richnote.strategy.RichNoteSameContentStrategy
import com.coloros.cloud.sync.richnote.strategy.RichNoteUpdateStrategy

object UpdateMergersFactory : () -> MutableList<RichNoteStrategy> {

    override fun invoke(): MutableList<RichNoteStrategy> {
        // Each call returns a new mutable list in this written order; to keep this list identical
        // to the encrypt variant, any change must be made in both.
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
