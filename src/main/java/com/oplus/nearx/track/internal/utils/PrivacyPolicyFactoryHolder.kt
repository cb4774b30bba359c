package com.oplus.nearx.track.internal.utils

import com.oplus.note.privacypolicy.api.PrivacyPolicyFactory

/**
 * Where the app registers the factory of its privacy dialogs at start.
 */
object PrivacyPolicyFactoryHolder {
    /**
     * Null until the app registers a factory; readers must handle that.
     */
    @JvmStatic
    var factory: PrivacyPolicyFactory? = null
}
