package com.oplus.cloudkit.view

/** Tells a list whether pull-to-refresh may run while its tips show. */
object InfoNotifyHelper {
    abstract class RefreshEnableCallback {
        /**
         * Receives whether the list may start a pull-to-refresh now.
         */
        abstract fun onRefreshEnableChange(refreshEnable: Boolean)
    }
}
