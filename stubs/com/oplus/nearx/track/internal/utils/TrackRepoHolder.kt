// Stand-in for the vendor tracking SDK's repository holder (outside code, not served): the app
// registers a repository; there is no tracking server.
package com.oplus.nearx.track.internal.utils

object TrackRepoHolder {
    @JvmStatic
    var repo: Any? = null
}
