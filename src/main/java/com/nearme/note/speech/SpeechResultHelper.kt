package com.nearme.note.speech

import android.text.Editable
import android.text.SpannableStringBuilder

/**
 * Splices speech results into editable text at a cursor position captured while results are still
 * real-time.
 */
class SpeechResultHelper {
    private var mCursorStart = 0
    private var mEditable: Editable = SpannableStringBuilder()
    private var mIsRealTime = true

    companion object {
        private const val TAG: String = "SpeechResultHelper"
    }

    /**
     * Builds the text with [result] inserted at the recorded cursor start.
     * Returns the cursor start and the combined text, or null text if [edit] is null.
     */
    fun dealWithResult(edit: Editable?, result: String, isRealTime: Boolean): Pair<Int, Editable?> {
        if (edit == null) {
            return Pair(mCursorStart, null)
        }
        // Only a real-time call refreshes the stored text, so once a final result arrives, the
        // next call splices into the text saved before it rather than the caller's current text.
        if (mIsRealTime) {
            mEditable = edit
        }
        var headStr: CharSequence = result
        val leftStr: CharSequence = if (mCursorStart == 0) {
            mEditable
        } else if (mCursorStart >= mEditable.length) {
            headStr = mEditable
            result
        } else {
            // Example: stored "abcd", cursor 2, result "X" gives head "abX" and tail "cd", so
            // "abXcd".
            headStr = SpannableStringBuilder(mEditable.subSequence(0, mCursorStart)).append(result)
            mEditable.subSequence(mCursorStart, mEditable.length)
        }
        mIsRealTime = isRealTime
        return Pair(mCursorStart, SpannableStringBuilder(headStr).append(leftStr))
    }

    /**
     * Ignored after a non-real-time result, keeping the earlier insertion point.
     */
    fun setStart(start: Int) {
        if (mIsRealTime) {
            mCursorStart = start
        }
    }
}
