/*
 * Groups an AI unit callback that only logs the type or code it receives, a cached RSA public key
 * lookup, and small preference and number helpers. The Scanner extensions test whether link
 * destination, link label or delimited text is acceptable, advancing the scanner as they read. All
 * three treat a backslash before ASCII punctuation as an escape that consumes both characters. A
 * backslash before any other character is consumed alone.
 */
package com.oplus.account.netrequest.utils

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import androidx.webkit.internal.c
import com.oplus.aiunit.toolkits.callback.AiUnitCallback
import com.oplus.note.logger.LoggerTags
import java.math.BigDecimal
import org.commonmark.parser.beta.Scanner

class AiUnitUtils : AiUnitCallback {

    companion object {
        private const val TAG = "EnhancePicActivity"

        @JvmField
        var preferences: SharedPreferences? = null

        @Volatile
        @JvmField
        var keyLoaded = false

        @Volatile
        @JvmField
        var rsaPublicKey =
            "30819f300d06092a864886f70d010101050003818d0030818902818100e98125b956467aff1be1fb03177b3acea2435d8aea6ebee323e11549cb8e1bc960eea65e07dfbcfdd3b036e9155d17331ec8b510078aec0c869777108e0e5963596fbf2bdeae17932c0ed385501c3b56539c9488dc613bff603404ba5f09a17a0ebb2d587f76f9b1b4e94ee553725f7bb40b8b27c3e819ed8aecddc1d5e510a90203010001"

        // A key stored in preferences replaces the built-in one; preferences are read only once.
        @JvmStatic
        @Synchronized
        fun getRsaPublicKey(context: Context): String {
            // @Synchronized stops two first calls from both reading preferences. keyLoaded is set
            // even when nothing is stored, so a key saved to preferences after the first call is
            // never picked up by this method.
            if (keyLoaded) {
                c.e("AcIntercept.Rsa", "getNetRequestRsaPublicKey from memory:" + Thread.currentThread())
                return rsaPublicKey
            }
            // This local shadows the companion field, which is why the lines below use
            // this.rsaPublicKey. The "" default makes a missing entry count as empty, so the
            // built-in key stays in place.
            val rsaPublicKey = SpHelper.getInstance(context).sharedPreferences.getString("key_rsa_pubkey", "")
            if (!TextUtils.isEmpty(rsaPublicKey)) {
                c.e("AcIntercept.Rsa", "refresh rsa public key:" + Thread.currentThread())
                this.rsaPublicKey = rsaPublicKey!!
            }
            keyLoaded = true
            c.e("AcIntercept.Rsa", "getNetRequestRsaPublicKey at last  " + Thread.currentThread())
            return this.rsaPublicKey
        }
    }

    override fun onAiUnitUi(type: Int) {
        LoggerTags.appDefault.log(3, TAG, "checkAiUnitBeforeAIGC 拉起aiunit用户须知  onUI=$type")
    }

    override fun onAiUnitSwitch(type: Int) {
        LoggerTags.appDefault.log(3, TAG, "checkAiUnitBeforeAIGC 拉起aiunit用户须知  onSwitch=$type")
    }

    override fun onError(code: Int) {
        LoggerTags.appDefault.log(3, TAG, "checkAiUnitBeforeAIGC 拉起aiunit用户须知  onError=$code")
    }
}

/**
 * Opens the private preferences file ai_paint_sp on each call.
 */
public fun Application.getAiPaintPreferences(): SharedPreferences =
    getSharedPreferences("ai_paint_sp", Context.MODE_PRIVATE)

public fun intOrZero(int: Int?): Int = int ?: 0

/**
 * Divides by 1,048,576 using BigDecimal values built from strings and keeps two decimals, rounded
 * half-down, before converting to Float. For example, 3,000,000 bytes is 2.861... and returns
 * 2.86.
 */
public fun bytesToMegabytes(size: Long): Float {
    val result = BigDecimal(size.toString()).divide(
        BigDecimal((1024 * 1024).toString()),
        2,
        BigDecimal.ROUND_HALF_DOWN
    )
    return result.toFloat()
}

fun Scanner.isLinkDestination(): Boolean {
    if (!hasNext()) {
        return false
    }

    // The pointy-bracket form is accepted only once an unescaped '>' is consumed. A newline,
    // another '<' or the end of input rejects it.
    if (next('<')) {
        while (hasNext()) {
            val c = peek()
            if (c == '\n' || c == '<') {
                return false
            }
            if (c == '>') {
                next()
                return true
            }
            if (c == '\\') {
                next()
                val next = peek()
                // only ASCII punctuation can be escaped
                when (next) {
                    in '!'..'/', in ':'..'@', in '['..'`', in '{'..'~' ->
                        next()
                }
            } else {
                next()
            }
        }
        return false
    } else {
        // The plain form stops, without consuming, at a space or control character and is rejected
        // only when that is the first character. Nesting deeper than 32 parentheses is rejected. A
        // ')' with none open ends the destination as accepted, and so does the end of input. For
        // "a(b)c x", the count goes to 1 and back to 0, and the scan stops at the space.
        var openParens = 0
        var first = true
        while (hasNext()) {
            val c = peek()
            when {
                c == ' ' -> return !first
                c == '\\' -> {
                    next()
                    val next = peek()
                    when (next) {
                        in '!'..'/', in ':'..'@', in '['..'`', in '{'..'~' ->
                            next()
                    }
                }
                c == '(' -> {
                    if (++openParens > 32) return false
                    next()
                }
                c == ')' -> {
                    if (openParens < 1) return true else openParens--
                    next()
                }
                Character.isISOControl(c) -> return !first
                else -> next()
            }
            first = false
        }
        return true
    }
}

/**
 * Stops on a closing ']' without consuming it and accepts. An unescaped '[' rejects, and running
 * out of input accepts. For a\]b] the escaped bracket is skipped and the scan stops at the second
 * ']'.
 */
fun Scanner.isLinkLabelContent(): Boolean {
    while (hasNext()) {
        when (val c = peek()) {
            '[' -> return false
            '\\' -> {
                next()
                val next = peek()
                when (next) {
                    in '!'..'/', in ':'..'@', in '['..'`', in '{'..'~' ->
                        next()
                }
            }
            ']' -> {
                return true
            }
            else -> next()
        }
    }
    return true
}

/**
 * Stops on the first unescaped delimiter without consuming it and returns true; the end of input
 * also returns true. Only when the delimiter is ')' does an unescaped '(' return false. With any
 * other delimiter, '(' is simply consumed.
 */
fun Scanner.isDelimitedBy(delimiter: Char): Boolean {
    while (hasNext()) {
        when (val c = peek()) {
            '\\' -> {
                next()
                val next = peek()
                when (next) {
                    in '!'..'/', in ':'..'@', in '['..'`', in '{'..'~' ->
                        next()
                }
            }
            delimiter -> {
                return true
            }
            '(' -> if (delimiter == ')') {
                return false
            } else {
                next()
            }
            else -> next()
        }
    }
    return true
}
