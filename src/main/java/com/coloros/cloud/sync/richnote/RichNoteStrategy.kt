package com.coloros.cloud.sync.richnote

import com.coloros.cloud.sync.MergeStrategy
import com.nearme.note.model.RichNoteRepository
import com.nearme.note.model.RichNoteWithAttachments

import parser.RichTextParser

abstract class RichNoteStrategy : MergeStrategy<RichNoteWithAttachments> {
    companion object {
        @JvmField
        val TAG = "RichNoteOperator"
    }

    /**
     * All strategies share the single RichNoteRepository object.
     */
    val repository: RichNoteRepository = RichNoteRepository

    /**
     * Fills text and title from the raw text and raw title, dropping object replacement characters from the text.
     */
    fun updateText(data: RichNoteWithAttachments) {
        // Removes U+FFFC object replacement characters left in the parsed text where embedded
        // objects sat.
        data.richNote.text = RichTextParser.parse(data.richNote.rawText).text.filter {
            it != '\ufffc'
        }

        // A null rawTitle leaves the existing title untouched.
        data.richNote.rawTitle?.let {
            data.richNote.title = RichTextParser.parse(it).text
        }
    }

    /**
     * No-op by default; strategies that buffer rows override it to write the remainder.
     */
    override fun mergeDataListBuffer() {
    }
}
