package com.nearme.note.skin

import com.oplus.note.R

/**
 * The skins that ship with the app: plain colour skins ("color_skin_<colour>") and picture skins
 * ("img_skin_<name>"). Other ids name skins downloaded from the skin server.
 */
object SkinData {
    const val COLOR_SKIN_PREFIX = "color_skin_"
    const val IMG_SKIN_PREFIX = "img_skin_"
    const val COLOR_SKIN_WHITE = "color_skin_white"
    const val COLOR_SKIN_YELLOW = "color_skin_yellow"
    const val COLOR_SKIN_HORIZON_LINE = "color_skin_horizon_line"

    /** The built-in skins, in the order the skin list shows them, with the names they show. */
    @JvmField
    val EMBED_SKINS: Map<String, Int> = linkedMapOf(
        COLOR_SKIN_WHITE to R.string.skin_white,
        COLOR_SKIN_YELLOW to R.string.skin_yellow,
        COLOR_SKIN_HORIZON_LINE to R.string.skin_horizon_line,
    )

    /**
     * Null answers false. This is only a prefix check, so any id starting with color_skin_ counts,
     * built-in or not.
     */
    @JvmStatic
    fun isColorSkin(skinId: String?): Boolean = skinId?.startsWith(COLOR_SKIN_PREFIX) == true

    @JvmStatic
    fun isImgSkin(skinId: String?): Boolean = skinId?.startsWith(IMG_SKIN_PREFIX) == true

    /**
     * Only the three ids in EMBED_SKINS count; another id with the colour prefix is a colour skin
     * but not built-in.
     */
    @JvmStatic
    fun isEmbedSkin(skinId: String?): Boolean = skinId != null && EMBED_SKINS.containsKey(skinId)
}
