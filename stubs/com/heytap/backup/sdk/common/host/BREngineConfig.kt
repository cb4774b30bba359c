// Stand-in for the vendor backup-and-restore SDK (outside code, not served): the settings that the
// backup host hands to a plugin, here the folders of the backup being written or read.
package com.heytap.backup.sdk.common.host

data class BREngineConfig(
    var backupRootPath: String? = null,
    var restoreRootPath: String? = null,
)
