package com.nearme.note.skin

import com.nearme.note.skin.bean.Skin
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

    private val EMBED_BACKGROUNDS = mapOf(
        COLOR_SKIN_WHITE to "#FFFFFFFF",
        COLOR_SKIN_YELLOW to "#FFFFF4CF",
        COLOR_SKIN_HORIZON_LINE to "#FFFFFFFF",
    )

    @JvmStatic
    fun isColorSkin(skinId: String?): Boolean = skinId?.startsWith(COLOR_SKIN_PREFIX) == true

    @JvmStatic
    fun isImgSkin(skinId: String?): Boolean = skinId?.startsWith(IMG_SKIN_PREFIX) == true

    @JvmStatic
    fun isEmbedSkin(skinId: String?): Boolean = skinId != null && EMBED_SKINS.containsKey(skinId)

    /** A built-in skin: its colour behind the card and the edit page, and dark text; null for others. */
    @JvmStatic
    fun getEmbedSkin(skinId: String?): Skin? {
        val bg = EMBED_BACKGROUNDS[skinId ?: return null] ?: return null
        return Skin(
            card = Skin.Card(Skin.Bg("3", bg), "#E6000000", "#D9000000", "#8C000000"),
            editPage = Skin.EditPage(
                Skin.EditPage.Background(Skin.Bg("3", bg)),
                Skin.EditPage.Content("#D9000000")
            )
        )
    }
}
