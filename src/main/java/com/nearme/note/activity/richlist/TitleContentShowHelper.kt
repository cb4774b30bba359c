/*
 * Splits note text into a title and a content string. getSuitablePair picks the strategy.
 * takeByParagraph uses the first two non-blank lines. takeByWordsCount cuts the text into tokens
 * at regex separator runs, then asks getWordsWithLength where the title should end, near TITLE_LEN
 * characters.
 */
package com.nearme.note.activity.richlist

import com.oplus.note.logger.AppLog

object TitleContentShowHelper {

    private const val TAG = "TitleContentShowHelper"

    /**
     * Character budget for a title: tokens are added until their summed lengths reach it.
     */
    private const val TITLE_LEN = 50

    @JvmStatic
    fun getSuitablePair(input: String, isOnlyOneParagraph: Boolean): Pair<String, String> {
        return if (isOnlyOneParagraph) {
            takeByWordsCount(input)
        } else {
            takeByParagraph(input)
        }
    }

    /**
     * Returns the end index of the last of the first [n] words that still fits
     * within [TITLE_LEN], or of the word that reaches it.
     */
    @JvmStatic
    fun getWordsWithLength(words: List<Triple<Int, Int, String>>, n: Int): Int {
        var result = 0
        var lengthSum = 0
        for (index in words.indices) {
            if (index >= n) {
                break
            }
            val triple = words[index]
            // The word that reaches the budget is still included, so the title can exceed
            // TITLE_LEN. With word lengths 20, 20 and 15, the sums are 20, then 40, then 55; 55
            // reaches 50, so the third word's end is returned.
            if (triple.third.length + lengthSum >= TITLE_LEN) {
                result = triple.second
                break
            }
            result = triple.second
            lengthSum += triple.third.length
        }
        return result
    }

    @JvmStatic
    fun takeByParagraph(input: String): Pair<String, String> {
        // Blank lines are dropped first, so "\n\nA\n \nB" yields ("A", "B"). With fewer than two
        // lines, "" fills each missing slot.
        val lines = input.split("\n").filter { it.isNotBlank() }
        return Pair(lines.getOrElse(0) { "" }, lines.getOrElse(1) { "" })
    }

    @JvmStatic
    fun takeByWordsCount(input: String): Pair<String, String> {
        // Word separators: whitespace, punctuation, CJK symbols, full-width forms and surrogates
        val regex = "[\\s\\p{P}\\u3000-\\u303F\\uFF00-\\uFFEF\\uD83C-\\uDBFF\\uDC00-\\uDFFF]+".toRegex()
        val list = mutableListOf<Triple<Int, Int, String>>()
        val sequence = regex.findAll(input)
        // With no separator at all, the text is cut hard at TITLE_LEN characters.
        if (sequence.none()) {
            if (input.length > TITLE_LEN) {
                val title = input.substring(0, TITLE_LEN).trim()
                val content = input.substring(TITLE_LEN).trim()
                return Pair(title, content)
            }
            return Pair(input, "")
        }
        var preIndex = 0
        sequence.forEach {
            // Each token runs from the previous match end through the current separator run.
            // Tokens therefore carry their trailing separators and cover the input with no gaps.
            val index = it.range.last + 1
            val str = input.substring(preIndex, index)
            list.add(
                Triple(
                    preIndex,
                    index,
                    str,
                )
            )
            preIndex = index
        }
        // Text after the last separator forms a final token that ends at input.length.
        if (preIndex < input.length) {
            val str = input.substring(preIndex)
            list.add(
                Triple(
                    preIndex,
                    input.length,
                    str,
                )
            )
        }
        AppLog.debugLogger.d(TAG, list.toString())
        // TITLE_LEN doubles as the token cap here, but the length check usually stops sooner.
        val index = getWordsWithLength(list, TITLE_LEN)
        val title = input.substring(0, index).trim()
        val content = input.substring(index).trim()
        return Pair(title, content)
    }
}
