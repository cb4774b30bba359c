/*
 * Masks or hashes text for privacy-safe output. encryptContent picks a Function per category
 * through getEncryptFun, applies it to each item and joins the results with semicolons. The
 * masking functions all go through replaceContent, which replaces a range of characters with
 * asterisks, while the hash function returns a lowercase hex SHA-256 digest. Neither path lets an
 * exception out: replaceContent and encryptHash both log it and return a single asterisk.
 * personalCountConvert separately formats a plural count string from application resources.
 */
package com.nearme.note.util

import androidx.annotation.VisibleForTesting
import com.coloros.note.R
import com.nearme.note.MyApplication
import com.oplus.note.logger.LoggerTags
import java.security.MessageDigest
import java.util.function.Function
import kotlin.math.min

object PrivacyEncryptUtil {

    private const val ENCRYPT_ASTERISK = "*"

    private const val TAG = "PrivacyEncryptUtil"

    private const val ENCRYPT_ONE = 1

    private const val ENCRYPT_THREE = 3

    private const val ENCRYPT_FOUR = 4

    private const val ENCRYPT_SIX = 6

    private const val HASH_TYPE = "SHA-256"

    private const val HASH_HEX = 0xFF


    @JvmStatic
    fun encryptCenter(content: String, first: Int, last: Int): String {
        // Keeps first characters at the front and last characters at the end, masking the rest;
        // e.g. "13812345678" with 3 and 1 gives endIndex 10 and the result "138*******8".
        return replaceContent(content, first, content.length - last)
    }


    @JvmStatic
    fun encryptContent(category: String, list: List<String>): String {
        // An empty list yields "/" rather than an empty string.
        if (list.isEmpty()) return "/"
        val stringBuffer = StringBuilder()
        // The index of the last item, so the separator only goes between items: ["a","b"] with no
        // encryption becomes "a;b".
        val length = list.size - 1
        getEncryptFun(category).also { encrypt ->
            list.forEachIndexed { index, item ->
                stringBuffer.append(encrypt.apply(item))
                if (index < length) {
                    stringBuffer.append(";")
                }
            }
        }
        return stringBuffer.toString()
    }



    @JvmStatic
    private fun encryptHash(content: String): String {
        try {
            val bytes = content.toByteArray(Charsets.UTF_8)
            val messageDigest = MessageDigest.getInstance(HASH_TYPE)
            messageDigest.update(bytes)
            val hashBytes = messageDigest.digest()
            val hexString = StringBuilder()
            for (hashByte in hashBytes) {
                // Masking with 0xFF turns the signed byte into 0..255; a single-digit result gets
                // a leading zero so each byte gives two hex characters, 64 in total.
                val hex = Integer.toHexString(HASH_HEX and hashByte.toInt())
                if (hex.length == 1) {
                    hexString.append('0')
                }
                hexString.append(hex)
            }
            return hexString.toString()
        } catch (throwable: Throwable) {
            LoggerTags.basic.e(TAG, "encryptHash ${throwable.message}")
            return ENCRYPT_ASTERISK
        }
    }


    @JvmStatic
    fun encryptLast(content: String, last: Int): String {
        // min caps the masked count at the length: "12345" with 6 becomes "*****", and "1234567"
        // with 4 becomes "123****".
        val length = content.length
        return replaceContent(
            content,
            startIndex = length - min(length, last),
            endIndex = length
        )
    }

 
    //获取加密函数
    @JvmStatic
    fun getEncryptFun(category: String): Function<String, String> {
        // The match is exact and case-sensitive: "contact" keeps three leading characters and one
        // trailing character, "guId" hashes, and every other category passes the content through
        // unchanged.
        return when (category) {
            "contact" -> ENCRYPT_NO_FIST_THREE_AND_LAST_ONE
            "guId" -> ENCRYPT_HASH
            else -> NO_ENCRYPT
        }
    }


    @VisibleForTesting
    val NO_ENCRYPT: Function<String, String> = Function { content -> content }


    /**
     * Masks up to six trailing characters through encryptLast.
     */
    @VisibleForTesting
    val ENCRYPT_LAST_SIX: Function<String, String> = Function { content ->
        encryptLast(content, ENCRYPT_SIX)
    }


    /**
     * Masks up to four trailing characters through encryptLast.
     */
    val ENCRYPT_LAST_FOUR: Function<String, String> = Function { content ->
        encryptLast(content, ENCRYPT_FOUR)
    }


    val ENCRYPT_HASH: Function<String, String> = Function { content -> encryptHash(content) }


    val ENCRYPT_NO_FIST_THREE_AND_LAST_ONE: Function<String, String> = Function { content ->
        encryptCenter(content, ENCRYPT_THREE, ENCRYPT_ONE)
    }

    @JvmStatic
    fun personalCountConvert(currPageIndex: Int, count: Int): String {
        // Page indexes 1 to 5 use the n_collect_num_times plural and any other index uses
        // n_collect_num; count both selects the plural form and fills the format argument.
        return when (currPageIndex) {
            1 -> return MyApplication.appContext.resources.getQuantityString(R.plurals.n_collect_num_times, count, count)
            2 -> return MyApplication.appContext.resources.getQuantityString(R.plurals.n_collect_num_times, count, count)
            3 -> return MyApplication.appContext.resources.getQuantityString(R.plurals.n_collect_num_times, count, count)
            4 -> return MyApplication.appContext.resources.getQuantityString(R.plurals.n_collect_num_times, count, count)
            5 -> return MyApplication.appContext.resources.getQuantityString(R.plurals.n_collect_num_times, count, count)
            else -> return MyApplication.appContext.resources.getQuantityString(R.plurals.n_collect_num, count, count)
        }
    }

    @JvmStatic
    private fun replaceContent(content: String, startIndex: Int, endIndex: Int): String {
        // Builds the prefix, then one asterisk per index in startIndex until endIndex, then the
        // suffix; an index outside the string makes substring throw, which is logged at verbose
        // level and collapses the whole result to "*".
        val length = content.length
        try {
            return StringBuilder().apply {
                append(content.substring(0, startIndex))
                for (i in startIndex until endIndex) {
                    append(ENCRYPT_ASTERISK)
                }
                append(content.substring(endIndex, length))
            }.toString()
        } catch (throwable: Throwable) {
            LoggerTags.basic.v(TAG, "length:$length,startIndex:$startIndex,endIndex:$endIndex ${throwable.message}")
            return ENCRYPT_ASTERISK
        }
    }


}
