/*
 * Supplies, through invoke, the same two delete strategies in the same order as
 * DeleteMergersFactory.
 */
package com.oplus.cloudkit

import com.coloros.cloud.sync.richnote.RichNoteStrategy
import com.coloros.cloud.sync.richnote.strategy.RichNoteDeleteConflictStrategy
import com.coloros.cloud.sync.richnote.strategy.RichNoteDeleteStrategy

object EncryptDeleteMergersFactory : () -> MutableList<RichNoteStrategy> {
    override fun invoke(): MutableList<RichNoteStrategy> {
        // Each call returns a new mutable list, so one caller's edits never reach another.
        return mutableListOf(
            RichNoteDeleteStrategy(),
            RichNoteDeleteConflictStrategy(),
        )
    }
}
