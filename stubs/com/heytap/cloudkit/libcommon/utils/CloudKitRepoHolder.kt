// Stand-in for the vendor cloud kit's repository holder (outside code, not served): the app registers
// the repository that the kit's modules read (the skin repository).
package com.heytap.cloudkit.libcommon.utils

object CloudKitRepoHolder {
    @JvmStatic
    var repo: Any? = null
}
