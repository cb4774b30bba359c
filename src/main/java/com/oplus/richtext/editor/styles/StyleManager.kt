/*
 * Holds one shared, lazily created instance of each editor style. The functions at the end return
 * those same instances. State kept in a style, such as BackgroundColorStyle's colour or
 * CheckboxStyle's checkValue, is therefore shared by every caller.
 */
package com.oplus.richtext.editor.styles

/**
 * The styles of the rich-text editor, one instance each.
 */
object StyleManager {
    val boldStyle: BoldStyle by lazy { BoldStyle() }
    val italicStyle: ItalicStyle by lazy(ItalicStyleInitializer)
    val underlineStyle: UnderlineStyle by lazy(UnderlineStyleInitializer)
    val strikethroughStyle: StrikethroughStyle by lazy(StrikethroughStyleInitializer)
    val backgroundColorStyle: BackgroundColorStyle by lazy { BackgroundColorStyle() }
    val fontSizeStyle: TextSizeStyle by lazy(TextSizeStyleInitializer)
    val checkBoxStyle: CheckboxStyle by lazy { CheckboxStyle() }
    val numberStyle: NumberStyle by lazy(NumberStyleInitializer)
    val bulletStyle: BulletStyle by lazy { BulletStyle() }
    val alignStyle: AlignmentStyle by lazy { AlignmentStyle() }
    val titleStyle: TitleStyle by lazy(TitleStyleInitializer)
    val quoteStyle: QuoteStyle by lazy { QuoteStyle() }

    fun titleStyle(): TitleStyle = titleStyle

    fun quoteStyle(): QuoteStyle = quoteStyle

    fun checkBoxStyle(): CheckboxStyle = checkBoxStyle

    fun alignmentStyle(): AlignmentStyle = alignStyle
}
