/*
 * Relays streamed text updates for a rich-text view to a single TextAnimationListener. Each chunk
 * goes through setPrintText, which forwards it at once and keeps the longest non-final text seen.
 * On a final chunk it reports either an error end or a normal finish, then ends the cursor
 * animation. clearAnim resets lastString, textCount and the animation flags when an error ends the
 * stream or when the unique id differs from lastUniqueId. The cursor helper is built lazily, and
 * when it calls back it re-sends the latest full text held in nowAllText.
 */
package com.nearme.note.thirdlog

import android.text.Editable
import com.nearme.note.activity.richedit.StreamAnimatorHelperInterface
import com.oplus.note.logger.AppLogger
import com.oplus.richtext.editor.view.TextAnimation

class ThirdLogStreamAnimatorHelper : StreamAnimatorHelperInterface {
    private var animEnd = false
    private var animNoBeginIndex = 0
    private var animNoStartBegin = false

    /**
     * 输出异常
     */
    override var animSummaryError = false

    /**
     * 文本动画 杀后台
     */
    override var animSummaryKill = false

    /**
     * 文本动画 停止
     */
    override var animSummaryStop = false

    /**
     * 文本特效
     */
    private var textAnimation: TextAnimation? = null

    /**
     * 文本变化监听器
     */
    private var textAnimationListener: TextAnimationListener? = null

    private var textComplete = false
    private var textCount = 0
    /**
     * The next non-final chunk's length is compared with this text; when it is null after
     * clearAnim, the next non-empty chunk is always accepted.
     */
    private var lastString: Editable? = Editable.Factory.getInstance().newEditable("")
    private var currentIndex = -1
    private val duration = TEXT_PRINT_DURTION
    private var lastUniqueId: String = ""
    private var lastAnimText: Editable? = null

    /**
     * 服务器行为，停止
     */
    var serverStopErr = false
    /**
     * Latest non-empty text passed to setPrintText, which the cursor helper callback sends again
     * with its own final flag.
     */
    private var nowAllText: Editable? = Editable.Factory.getInstance().newEditable("")

    /**
     * Built on first access, which in this class is the first cursorAnimFinished call.
     */
    private val cursorAnimatorHelper by lazy {
        ThirdLogStreamCursorAnimatorHelper { isFinal ->
            textAnimationListener?.onTextStringChange(nowAllText, isFinal)
        }
    }

    /**
     * Resets progress so a new stream starts from scratch; lastAnimText takes the null just set on
     * lastString.
     */
    private fun clearAnim() {
        AppLogger.DEFAULT.log(4, TAG, "clearAnim")
        lastString = null
        lastAnimText = lastString
        currentIndex = -1
        textCount = 0
        animEnd = false
        animNoStartBegin = false
        animNoBeginIndex = 0
    }

    fun addTextAnimationListener(textAnimationListener: TextAnimationListener?) {
        this.textAnimationListener = textAnimationListener
    }

    fun cursorAnimFinished() {
        cursorAnimatorHelper.endAnimation()
    }

    /**
     * Returns true on every call, whatever the state.
     */
    fun isTextAnimationEnd(): Boolean {
        val isEnd = true
        AppLogger.DEFAULT.log(3, TAG, "isTextAnimationEnd $isEnd")
        return isEnd
    }

    /**
     * The listener gets printText before any check, even when it is null or empty. A non-final
     * chunk that ends in a newline loses that newline afterwards, in the same Editable object the
     * listener received.
     */
    fun setPrintText(
        printText: Editable?,
        uniqueId: String,
        isFinal: Boolean = true,
        needAnim: Boolean = false
    ) {
        textAnimationListener?.onTextStringChange(printText, isFinal)
        if (!isFinal && printText != null && printText.endsWith("\n")) {
            printText.delete(printText.length - 1, printText.length)
        }
        // Null or empty final input ends the stream. With animSummaryError set, the listener gets
        // doErroAnimationEnd with serverStopErr and the state is cleared; otherwise it gets a
        // normal finish. Null non-final input does nothing past the first callback.
        if ((printText == null || printText.length == 0) && isFinal) {
            AppLogger.DEFAULT.log(4, TAG, "setTextString anim finish $animSummaryError")
            if (animSummaryError) {
                textAnimationListener?.doErroAnimationEnd(serverStopErr)
                clearAnim()
            } else {
                printAnimFinish()
            }
            cursorAnimFinished()
        } else if (printText != null && printText.length != 0) {
            AppLogger.DEFAULT.log(
                3, TAG,
                "setTextString lastUniqueId[$lastUniqueId]  uniqueId【$uniqueId】 needAnim【$needAnim"
            )
            nowAllText = printText
            // A differing id clears progress, so the length checks below start again from a null
            // lastString.
            if (lastUniqueId != uniqueId) {
                clearAnim()
            }
            textComplete = isFinal
            // A non-empty final chunk ends the stream the same way an empty one does and skips the
            // length bookkeeping.
            if (isFinal) {
                AppLogger.DEFAULT.log(4, TAG, "setTextString anim finish $animSummaryError")
                if (animSummaryError) {
                    textAnimationListener?.doErroAnimationEnd(needStopRightNow = serverStopErr)
                    clearAnim()
                } else {
                    printAnimFinish()
                }
                cursorAnimFinished()
                return
            }
            val str = lastString
            // Only growth is recorded. If lastString has length 5, a chunk of length 8 sets
            // textCount to 8 and replaces lastString, a chunk of length 5 is logged as the same,
            // and a chunk of length 3 is only logged.
            if (str == null || printText.length >= str.length) {
                val str2 = lastString
                if (str2 == null || printText.length != str2.length) {
                    textCount = printText.length
                    val textCount2 = textCount
                    lastString = printText
                    AppLogger.DEFAULT.log(
                        4,
                        TAG,
                        "setTextString textCount[$textCount2] currentIndex[$currentIndex] "
                    )
                    AppLogger.DEFAULT.log(
                        4,
                        TAG,
                        "setTextString animEnd[$animEnd] animNoStartBegin[$animNoStartBegin] "
                    )
                    AppLogger.DEFAULT.log(
                        4, TAG,
                        "setTextString animNoBeginIndex[$animNoBeginIndex] "
                    )
                } else {
                    AppLogger.DEFAULT.log(
                        4, TAG,
                        "same as lastString"
                    )
                }
            } else {
                AppLogger.DEFAULT.log(
                    4,
                    TAG, "printText.length < lastString?.length " + printText.length + "  " + lastString?.length
                )
            }
        }
    }

    private fun printAnimFinish() {
        textAnimationListener?.animationNormalFinish()
    }

    /**
     * Callbacks for a normal finish, an error end with whether to stop at once, and each text
     * change with its final flag.
     */
    interface TextAnimationListener {
        fun animationNormalFinish()

        fun doErroAnimationEnd(needStopRightNow: Boolean)

        fun onTextStringChange(newText: Editable?, isFinal: Boolean)
    }

    companion object {
        private const val TAG = "ThirdLogStreamAnimatorHelper"

        /**
         * 文字打印，逐次显示时间
         */
        const val TEXT_PRINT_DURTION = 30
    }
}
