/*
 * Function object that hands its stored manager to AbsSyncManager.finishRecovery.
 */
package com.oplus.cloudkit

internal class AbsSyncManagerDoRecovery3OnError1(
    private val manager: AbsSyncManager
) : () -> Unit {
    override fun invoke() {
        AbsSyncManager.finishRecovery(manager)
    }
}
