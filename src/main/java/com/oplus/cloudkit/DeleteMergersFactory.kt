/*
 * Acts as a no-argument function that supplies the two delete strategies as a RichNoteStrategy
 * list.
 */
package com.oplus.cloudkit

import com.coloros.cloud.sync.richnote.RichNoteStrategy
import com.coloros.cloud.sync.richnote.strategy.RichNoteDeleteConflictStrategy
import com.coloros.cloud.sync.richnote.strategy.RichNoteDeleteStrategy

object DeleteMergersFactory : () -> MutableList<RichNoteStrategy> {
    override fun invoke(): MutableList<RichNoteStrategy> {
        // Each call builds fresh instances, so callers share no state.
        return mutableListOf(
            RichNoteDeleteStrategy(),
            RichNoteDeleteConflictStrategy(),
        )
    }
}
