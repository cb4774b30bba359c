package com.nearme.note.base

/**
 * Where the skin server is: a [SkinUrl] registered at start (see
 * [com.oplus.note.skin.SkinUrlInitializer]). Without one, or with no address in it, there is no
 * skin server and only the built-in skins are offered.
 */
object SkinUrlFactory {
    /** The addresses of the skin server; null where none is set. */
    interface SkinUrl {
        /** The base that the skins' own relative addresses are added to. */
        fun getSkinBaseUrl(): String?

        /** The address that the list of skins is asked from. */
        fun getSkinListUrl(): String?
    }

    /**
     * Volatile so that a SkinUrl registered on one thread is seen by readers on any other.
     */
    @Volatile
    private var skinUrl: SkinUrl? = null

    @JvmStatic
    fun register(url: SkinUrl) {
        // A later register replaces the earlier SkinUrl.
        skinUrl = url
    }

    @JvmStatic
    fun getSkinBaseUrl(): String? = skinUrl?.getSkinBaseUrl()

    @JvmStatic
    fun getSkinListUrl(): String? = skinUrl?.getSkinListUrl()
}
