package com.nearme.note.skin.bean

/**
 * A skin as its skin.json describes it: how a note's card looks in the list and how its edit page
 * looks. Colours are "#RRGGBB" or "#AARRGGBB"; a picture is a path inside the skin's folder.
 */
class Skin(
    val card: Card? = null,
    val editPage: EditPage? = null,
) {
    /** A note's card in the list grid. */
    class Card(
        val bg: Bg = Bg(),
        val titleColor: String? = null,
        val contentColor: String? = null,
        val timeColor: String? = null,
    )

    /**
     * A background: type "1" a picture, "2" a tiled picture, "3" a colour, "4" a gradient
     * ("#top,#bottom"); value holds the picture, colour or gradient.
     */
    class Bg(
        val type: String = "",
        val value: String = "",
    )

    /** The edit page: its backgrounds and the colour of its text. */
    class EditPage(
        val background: Background = Background(),
        val content: Content = Content(),
    ) {
        /**
         * Only topExtraBg may be absent; a missing contentBg is an empty Bg whose type is none of
         * 1 to 4.
         */
        class Background(
            val contentBg: Bg = Bg(),
            val topExtraBg: Bg? = null,
        )

        class Content(
            val textColor: String = "",
        )
    }
}
