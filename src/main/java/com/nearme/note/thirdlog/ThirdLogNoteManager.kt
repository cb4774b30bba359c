package com.nearme.note.thirdlog

/**
 * The notes whose recording (a call or meeting log) is being summarized by the AI service. This
 * system has no such service, so no summary is ever running.
 */
class ThirdLogNoteManager private constructor() {

    /** Whether no summary is being made. */
    fun isAllSummaryFinish(): Boolean = true

    companion object {
        /**
         * One instance for the process, created with the class.
         */
        private val instance = ThirdLogNoteManager()

        @JvmStatic
        fun getInstance(): ThirdLogNoteManager = instance
    }
}
