package com.nearme.note.activity.richedit

import android.text.Editable
import com.nearme.note.MyApplication
import com.nearme.note.model.Attachment
import com.nearme.note.model.absolutePath
import com.oplus.note.speech.utils.getSizeAndDuration
import com.oplus.richtext.core.utils.RichNoteConstants

fun RichData?.getVoiceData(): RichData.Data? {
    if (this == null) return null
    return items.find { RichData.isVoiceItem(it, subAttachments) }
}

fun RichData?.isContentEmpty(): Boolean {
    // A cover picture alone makes the note non-empty, so it is checked before the null check; the
    // safe call keeps this valid when the receiver is null.
    if (this?.coverPictureAttachment != null) return false
    if (this == null) return true

    for (item in this.items) {
        // 语音
        if (item.type == 2 && !RichData.isVoiceItem(item, subAttachments)) {
            return false
        } else if (item.type == 2 && RichData.isVoiceItem(item, subAttachments)) {
            // A voice item counts as empty when its recorded size is 0 or cannot be read. The
            // voice sub-attachment must exist, or this throws.
            val size = findSubAttachment(item, 2)!!.absolutePath(
                MyApplication.appContext
            ).getSizeAndDuration()?.size ?: 0L
            if (size != 0L) {
                return false
            }
        }
        // 文本
        if (item.type == 0) {
            val itemText: Editable? = item.text
            if (itemText != null) {
                val textString = itemText.toString()
                val delEnter = textString.replace("\n", "").trim()
                val replaceBlankChar =
                    delEnter.filterNot { it in RichNoteConstants.INVISIBLE_CHARS }
                if (replaceBlankChar.isNotEmpty())
                    return false
            }
        }
        // 卡片：没有卡片数据或链接不为空时视为有内容
        if (item.type == 4) {
            if ((item.card == null || item.card?.url?.isNotEmpty() == true)) return false
        }
    }

    return true
}

/**
 * Same rules as isContentEmpty, but the cover picture is ignored.
 */
fun RichData?.isContentEmptyWithoutCover(): Boolean {
    if (this == null) return true

    for (item in this.items) {
        // 语音
        if (item.type == 2 && !RichData.isVoiceItem(item, subAttachments)) {
            return false
        } else if (item.type == 2 && RichData.isVoiceItem(item, subAttachments)) {
            if ((findSubAttachment(item, 2)!!.absolutePath(
                    MyApplication.appContext
                ).getSizeAndDuration()?.size
                    ?: 0L) != 0L
            ) {
                return false
            }
        }
        // 文本
        if (item.type == 0) {
            val itemText: Editable? = item.text
            if (itemText != null) {
                val textString = itemText.toString()
                val delEnter = textString.replace("\n", "").trim()
                val replaceBlankChar =
                    delEnter.filterNot { it in RichNoteConstants.INVISIBLE_CHARS }
                if (replaceBlankChar.isNotEmpty())
                    return false
            }
        }
        // 卡片：没有卡片数据或链接不为空时视为有内容
        if (item.type == 4) {
            if ((item.card == null || item.card?.url?.isNotEmpty() == true)) return false
        }
    }

    return true
}

fun RichData?.isTitleEmpty(): Boolean {
    this?.title?.text?.let {
        val trimText = it.toString().trim()
        val replaceBlankChar =
            trimText.filterNot { c -> c in RichNoteConstants.INVISIBLE_CHARS }
        if (replaceBlankChar.isNotEmpty()) return false
    }

    return true
}

fun RichData?.isEmpty(): Boolean {
    return isTitleEmpty() && isContentEmpty()
}

fun RichData?.isEmptyWithoutCover(): Boolean {
    return isTitleEmpty() && isContentEmptyWithoutCover()
}

/**
 * A null note is reported as not deleted. Only a positive recycleTime marks it as deleted.
 */
fun RichData?.isDeleted(): Boolean {
    if (this == null) return false
    return recycleTime > 0
}

/**
 * Counts text on every item that has text, not only type 0 items. Whitespace and invisible
 * characters are not counted.
 */
fun RichData?.getContentCount(): Int {
    if (this == null) return 0
    var length = 0
    items.forEach { data ->
        val text = data.text
        text ?: return@forEach

        // 不计空白字符和不可见字符
        length += text.count {
            !it.isWhitespace() && it !in RichNoteConstants.INVISIBLE_CHARS
        }
    }
    return length
}

fun RichData?.getAttachCount(): Int {
    return getPicCount() + getCardCount()
}

/**
 * Remaining slots, never negative. With 48 attachments this gives 2, and with 53 it gives 0.
 */
fun RichData?.getAddAttachCount(): Int {
    // 附件数量上限为 50
    return (50 - getAttachCount()).let {
        if (it <= 0) {
            0
        } else {
            it
        }
    }
}

fun RichData?.getPicCount() = this?.items?.count { RichData.isImageItem(it) } ?: 0
fun RichData?.getCardCount() = this?.items?.count { RichData.isCardType(it) } ?: 0
/**
 * Pictures and cards share the same limit of 50.
 */
fun RichData?.reachImageLimit() = getAttachCount() >= 50

fun RichData.findVoiceItemIndex(): Int = items.indexOfFirst { RichData.isVoiceItem(it, subAttachments) }

fun RichData?.hasPaintAttachment(): Boolean {
    return this?.subAttachments?.find { it.type == 1 } != null
}

/**
 * A null load flag is treated as a successful load. The result is true only when the title is
 * empty, at least one voice item exists, and no other type 2 item or visible text is present.
 * Cards do not affect the result.
 */
fun RichData?.onlyVoiceAttachment(isLoadNoteSuccess: Boolean?): Boolean {
    if (isLoadNoteSuccess == false) return false

    if (!isTitleEmpty()) {
        return false
    }

    var containAudio = false
    if (this == null) return containAudio
    items.forEach { data ->
        if (data.type == 2 && !RichData.isVoiceItem(data, subAttachments)) {
            return false
        } else if (data.type == 2 && RichData.isVoiceItem(data, subAttachments)) {
            containAudio = true
        }
        if (data.type == 0) {
            // An item without text is skipped; the loop carries on.
            val itemText: Editable = data.text ?: return@forEach
            val textString = itemText.toString()
            val delEnter = textString.replace("\n", "").trim()
            val replaceBlankChar =
                delEnter.filterNot { it in RichNoteConstants.INVISIBLE_CHARS }
            if (replaceBlankChar.isNotEmpty())
                return false
        }
    }
    return containAudio
}

/**
 * When several items share the attachment id, the last one wins. A null note gives -1.
 */
fun RichData?.findItemIndex(attachment: Attachment): Int {
    return this?.items?.indexOfLast { it.attachment?.attachmentId == attachment.attachmentId } ?: -1
}
