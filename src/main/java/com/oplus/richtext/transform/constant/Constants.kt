/*
 * Holds the fixed names the rich-text transform uses to read and write note HTML: characters, tag
 * and attribute names, inline style pieces, head meta keys, editor tag names and the alignment
 * enum. Every value is a compile-time const val or an enum entry, so there is no shared state and
 * no call order. Some values are built from others: FONT_SIZE_PREFIX, TEXT_SIZE_DEFAULT and
 * FONT_SIZE_SUFFIX join to "font-size:1.0em", and STYLE_HIGH_LIGHT becomes
 * "background-color:rgba(255,240,73,0.50)". Only Common is visible outside the module; the other
 * nested objects and AlignGravity are internal. STRING_BLANK is a Char, not a String, despite its
 * name.
 */
package com.oplus.richtext.transform.constant

/**
 * 公用常量类
 *
 */
object Constants {
    /**
     * 公用常量
     *
     */
    object Common {
        /**
         * 空格字符常量 ' '
         */
        const val STRING_BLANK = ' '

        /**
         * 虚线字符常量 '-'
         */
        const val CHAR_DASHED_LINE = '-'

        /**
         * 下划线字符常量 '_'
         */
        const val CHAR_UNDER_LINE = '_'
    }

    /**
     * 字符特殊标记常量
     *
     */
    internal object HtmlAttributes {
        /**
         * 高亮文本的RGB前缀
         */
        private const val HIGH_LIGHT_RGBA_PREFIX = "rgba"

        /**
         * 高亮文本的RGBA值
         */
        private const val HIGH_LIGHT_RGBA = "(255,240,73,0.50)"

        /**
         * 默认文本大小
         * 对应1em
         */
        const val TEXT_SIZE_DEFAULT = "1.0"

        /**
         * 字体大小前缀标识
         */
        const val FONT_SIZE_PREFIX = "font-size:"

        /**
         * 字体大小后缀标识
         */
        const val FONT_SIZE_SUFFIX = "em"

        /**
         * 高亮文本的样式
         */
        const val STYLE_HIGH_LIGHT = "background-color:$HIGH_LIGHT_RGBA_PREFIX$HIGH_LIGHT_RGBA"

        /**
         * 高亮文本样式的前缀
         */
        const val STYLE_HIGH_LIGHT_PREFIX = "background-color:$HIGH_LIGHT_RGBA_PREFIX"

        /**
         * 前景颜色样式的前缀：color:var(--xxxColor)
         */
        const val STYLE_COLOR_PREFIX = "color:var(--"

        /**
         * 前景颜色样式的后缀：color:var(--xxxColor)
         */
        const val STYLE_COLOR_ENDFIX = "Color)"

        /**
         * 前景颜色样式的class前缀
         */
        const val CLASS_COLOR_PREFIX = "color_"

        /**
         * 默认的前景颜色
         */
        const val DEFAULT_COLOR = "default"

        /**
         * 前景颜色样式的前缀：color:rgba(xxx,xxx,xxx,xxx)
         */
        const val STYLE_COLOR_PREFIX_4HTML = "color:"

        /**
         * 对齐方式样式起始标识
         */
        const val TEXT_ALIGN_START = "text-align:start;"

        /**
         * 对齐方式样式中间标识
         */
        const val TEXT_ALIGN_CENTER = "text-align:center;"

        /**
         * 对齐方式样式结束标识
         */
        const val TEXT_ALIGN_END = "text-align:end;"

        /**
         * html Input的标识：checkbox
         */
        const val CHECKBOX = "checkbox"

        /**
         * html Input的标识：checkbox-group
         */
        const val CHECKBOX_GROUP = "checkbox-group"

        /**
         * html Input的标识：checkbox-text
         */
        const val CHECKBOX_TEXT = "checkbox-text"

        /**
         * html 标签：a 链接地址：href
         */
        const val HREF = "href"

        /**
         * style 属性 分割符
         */
        const val ATTR_SPLIT = ";"
    }

    /**
     * 便签HTML head标签
     *
     */
    internal object HtmlHeadTag {
        /**
         * html head标签中的attribute name的关键字: html_type
         */
        const val KEY_HTML_TYPE = "html_type"

        /**
         * html head标签中的attribute name 查询关键字: html_type
         */
        const val KEY_SELECT_META_HTML_TYPE = "meta[name=$KEY_HTML_TYPE]"

        /**
         * html head标签中的attribute name的关键字: html_version
         */
        const val KEY_HTML_VERSION = "html_version"

        /**
         * html head标签中的attribute name 查询关键字: html_version
         */
        const val KEY_SELECT_META_HTML_VERSION = "meta[name=$KEY_HTML_VERSION]"

        /**
         * html head标签中的attribute content关键字
         */
        const val KEY_META_CONTENT = "content"

        /**
         * html head标签中的attribute name关键字
         */
        const val KEY_META_NAME = "name"

        /**
         * 当前便签的编写HTML的版本
         */
        const val VALUE_HTML_VERSION = 1
    }

    /**
     * 便签HTML标签
     *
     */
    internal object HtmlTags {
        /**
         * H2 <h2></h2>
         */
        const val H2 = "h2"

        /**
         * H3 <h3></h3>
         */
        const val H3 = "h3"

        /**
         * TABLE <table></table>
         */
        const val TABLE = "table"

        /**
         * TBODY <tbody></tbody>
         */
        const val TBODY = "tbody"

        /**
         * TD <td></td>
         */
        const val TD = "td"

        /**
         * TR <tr></tr>
         */
        const val TR = "tr"

        /**
         * SUMMARY <summary></summary>
         */
        const val SUMMARY = "summary"

        /**
         * QUOTE <quote></quote>
         */
        const val QUOTE = "quote"

        /**
         * UL <ul></ul>
         */
        const val UL = "ul"

        /**
         * LI <li></li>
         */
        const val LI = "li"

        /**
         * 背景色 style="background-color:rgba(red,green,blue,alpha);"
         */
        const val BACKGROUND_COLOR = "background-color"

        /**
         * 多媒体附件 style="media-attachment"
         */
        const val MEDIA_ATTACHMENT = "media-attachment"

        /**
         * text-align:start;
         * text-align:center;
         * text-align:end;
         */
        const val TEXT_ALIGN = "text-align"

        /**
         * 字体大小 style="font-size:1em;"
         */
        const val FONT_SIZE = "font-size"

        /**
         * 缩进 class="ql-indent-1"
         */
        const val QL_INDENT = "ql-indent-"

        /**
         * Name of the root element of the note document; HEAD, TITLE and META below are the
         * elements that sit in its head section.
         */
        const val HTML = "html"

        /**
         * Name of the head element, which carries the meta entries keyed by
         * HtmlHeadTag.KEY_HTML_TYPE and HtmlHeadTag.KEY_HTML_VERSION.
         */
        const val HEAD = "head"

        /**
         * Name of the title element inside the head.
         */
        const val TITLE = "title"

        /**
         * Name of the meta element; the selectors in HtmlHeadTag expand to "meta[name=html_type]"
         * and "meta[name=html_version]", and each match holds its value in the attribute named by
         * KEY_META_CONTENT, with the key itself in KEY_META_NAME.
         */
        const val META = "meta"

        /**
         * STRIKETHRU
         */
        const val S = "s"

        const val B = "b"

        /**
         * italic
         */
        const val I = "i"

        /**
         * p
         */
        const val P = "p"

        /**
         * span
         */
        const val SPAN = "span"

        /**
         * br
         */
        const val BR = "br"

        /**
         * u
         */
        const val U = "u"

        /**
         * a href=
         */
        const val A = "a"

        /**
         * img
         */
        const val IMG = "img"

        /**
         * ol
         */
        const val OL = "ol"

        /**
         * div
         */
        const val DIV = "div"

        /**
         * style
         */
        const val STYLE = "style"

        /**
         * class
         */
        const val CLASS = "class"

        /**
         * id
         */
        const val ID = "id"

        /**
         * input
         */
        const val INPUT = "input"

        /**
         * label
         */
        const val LABEL = "label"

        /**
         * type:checkbox,type:checkbox-group,type:checkbox-text
         */
        const val TYPE = "type"

        /**
         * h1
         */
        const val H1 = "h1"

        /**
         * body
         */
        const val BODY = "body"

        /**
         * color 文本颜色
         */
        const val COLOR = "color"
    }

    /**
     * 类似HTML标签
     *
     */
    internal object SimilarHtmlTag {
        /**
         * 对齐标签
         */
        const val TAG_ALIGN = "align"

        /**
         * 加粗标签
         */
        const val TAG_BOLD = "text-weight-bold"

        /**
         * 斜体标签
         */
        const val TAG_ITALIC = "text-italic"

        /**
         * 下划线标签
         */
        const val TAG_UNDERLINE = "text-decoration-underline"

        /**
         * 高亮标签
         */
        const val TAG_HIGHLIGHT = "text-highlight-active"

        /**
         * 删除线标签
         */
        const val TAG_TEXT_LINE_THROUGH = "text-line-through"

        /**
         * 文本大小标签
         */
        const val TAG_TEXT_SIZE_PREFIX = "text-size-"

        /**
         * 起始对齐标签
         */
        const val TAG_ALIGN_START = "align-start"

        /**
         * 中心对齐标签
         */
        const val TAG_ALIGN_CENTER = "align-center"

        /**
         * 结尾对齐标签
         */
        const val TAG_ALIGN_END = "align-end"

        /**
         * 选中的checkbox
         */
        const val TAG_CHECKED = "checked"

        /**
         * 未选中的checkbox
         */
        const val TAG_UNCHECKED = "unchecked"

        /**
         * 文本颜色
         */
        const val TAG_TEXT_COLOR_PREFIX = "color_"
    }

    /**
     * 对齐的位置
     *
     */
    internal enum class AlignGravity(val aliasName: String) {
        /**
         * Each alias is the bare position word, which is also the tail of the matching style and
         * editor tag: "start" ends both HtmlAttributes.TEXT_ALIGN_START ("text-align:start;",
         * before its semicolon) and SimilarHtmlTag.TAG_ALIGN_START ("align-start").
         */
        START("start"),
        /**
         * Same pattern: "center" is the tail of "text-align:center;" (before the semicolon) and of
         * "align-center".
         */
        CENTER("center"),
        /**
         * "end" pairs with "text-align:end;" and "align-end"; the trailing comma and semicolon
         * close the entry list, and the enum declares no members after it beyond aliasName.
         */
        END("end"), ;
    }
}
