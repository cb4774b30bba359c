// Stand-in for the vendor backup-and-restore SDK (outside code, not served): the host's handle that
// a plugin gets when it is created.
package com.heytap.backup.sdk.component

class BRPluginHandler
