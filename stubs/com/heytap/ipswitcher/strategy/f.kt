// Stand-in for R8-merged float helpers that the screenshot editor imports under an R8 name
// (com.heytap.ipswitcher.strategy.f): d is "less than", e "greater than", g a division.
package com.heytap.ipswitcher.strategy

object f {
    @JvmStatic
    fun d(a: Float, b: Float): Boolean = a < b

    @JvmStatic
    fun e(a: Float, b: Float): Boolean = a > b

    @JvmStatic
    fun g(a: Float, b: Float): Float = a / b
}
