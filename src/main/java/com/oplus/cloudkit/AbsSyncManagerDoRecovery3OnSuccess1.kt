/*
 * Holds a manager and passes it to finishRecovery when invoked.
 */
package com.oplus.cloudkit

internal class AbsSyncManagerDoRecovery3OnSuccess1(
    private val manager: AbsSyncManager
) : () -> Unit {
    override fun invoke() {
        AbsSyncManager.finishRecovery(manager)
    }
}
