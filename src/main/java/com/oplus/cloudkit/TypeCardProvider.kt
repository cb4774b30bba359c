/*
 * Acts as a function that always returns the fixed string TYPE_CARD.
 */
package com.oplus.cloudkit

object TypeCardProvider : () -> String? {

    override fun invoke(): String? {
        return "TYPE_CARD"
    }
}
