/*
 * Hands out the RichNoteRepository object through one shared provider, either from getRepository
 * or by calling the provider as a () -> RichNoteRepository.
 */
package com.nearme.note.activity.richedit

import com.nearme.note.model.RichNoteRepository

class RichNoteRepositoryProvider : () -> RichNoteRepository {

    companion object {
        @JvmField
        public val instance: RichNoteRepositoryProvider = RichNoteRepositoryProvider()
    }

    public fun getRepository(): RichNoteRepository {
        return RichNoteRepository
    }

    override fun invoke(): RichNoteRepository {
        return RichNoteRepository
    }
}
