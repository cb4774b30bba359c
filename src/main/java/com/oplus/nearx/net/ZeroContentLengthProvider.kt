package com.oplus.nearx.net

/**
 * Supplies a content length of zero.
 */
internal class ZeroContentLengthProvider: Function0<Long> {

    override fun invoke(): Long {
      // Fixed at zero whatever the request is, to match an empty body.
      return 0
    }
}
