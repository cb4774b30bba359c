/*
 * Stateless function object whose invocation does nothing at all.
 */
package com.oplus.cloudkit

internal object AbsSyncManagerAfterFetchData1 : () -> Unit {
    override fun invoke() {
        // Do nothing
    }
}
