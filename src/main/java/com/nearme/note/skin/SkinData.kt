package com.nearme.note.skin

/**
 * The skins that ship with the app: plain colour skins ("color_skin_<colour>") and picture skins
 * ("img_skin_<name>"). Other ids name skins downloaded from the skin server.
 */
object SkinData {
    const val COLOR_SKIN_PREFIX = "color_skin_"
    const val IMG_SKIN_PREFIX = "img_skin_"
    const val COLOR_SKIN_WHITE = "color_skin_white"

    @JvmStatic
    fun isColorSkin(skinId: String?): Boolean = skinId?.startsWith(COLOR_SKIN_PREFIX) == true

    @JvmStatic
    fun isImgSkin(skinId: String?): Boolean = skinId?.startsWith(IMG_SKIN_PREFIX) == true
}
