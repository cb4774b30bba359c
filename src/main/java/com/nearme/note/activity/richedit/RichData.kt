/*
 * Holds one note in editable form: its stored RichNote record, a title item, an ordered list of
 * typed content items, the sub-attachments linked to those items, and an optional cover picture.
 * Each item is a Data whose type decides which of its text, attachment or card fields must be set,
 * and this is checked when the item is built. A sub-attachment points back to an item's attachment
 * through associateAttachmentId, and that link is how voice items and per-item files are found.
 * The top-level extension functions accept a null RichData and walk the items in order to answer
 * emptiness, counting and limit questions. reNewLocalId gives the note and its attachments fresh
 * ids and copies their files.
 */
package com.nearme.note.activity.richedit

import android.text.Editable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import com.nearme.note.MyApplication
import com.nearme.note.model.Attachment
import com.nearme.note.model.PageResult
import com.oplus.note.repo.note.entity.RichNote
import com.nearme.note.model.SubAttachment
import com.nearme.note.model.absolutePath
import java.io.File
import java.util.UUID
import com.oplus.note.speech.utils.getSizeAndDuration
import com.oplus.richtext.core.utils.RichNoteConstants

/**
 * items and subAttachments are mutable lists, and plain copy() shares them between instances.
 * deepCopy, halfDeepCopy and reNewLocalId differ in which parts they duplicate.
 */
data class RichData(
    val metadata: RichNote,
    val title: Data,
    val items: MutableList<Data>,
    val subAttachments: MutableList<Attachment> = mutableListOf(),
    var coverPictureAttachment: Attachment?,
) {

    data class Data(
        var type: Int,
        var text: Editable? = null,
        var attachment: Attachment? = null,
        var card: PageResult? = null,
    ) {

        companion object {
            const val TYPE_TEXT = 0

            const val TYPE_PHONE_HINT_TEXT = 1
            const val TYPE_ATTACHMENT = 2

            const val TYPE_CARD = 4
            const val TYPE_OCR_HINT = 5

            fun emptyInstance() =
                Data(
                    type = TYPE_TEXT,
                    text = SpannableStringBuilder()
                )
        }

        /**
         * Runs for every construction, including copy(), so an item whose required field is
         * missing can never exist.
         */
        init {
            checkIfValid()
        }

        /**
         * Accepts a text, phone-hint or OCR-hint item only with non-null text, an attachment item
         * only with an attachment, and a card item only with a card. Type 3 and any other unlisted
         * value always throw. Extra fields are not rejected, so a card item may also carry text.
         */
        private fun checkIfValid() {
            if ((type == TYPE_TEXT) && (text != null)) {
                return
            }

            if ((type == TYPE_PHONE_HINT_TEXT) && (text != null)) {
                return
            }

            if ((type == TYPE_ATTACHMENT) && (attachment != null)) {
                return
            }

            if ((type == TYPE_CARD) && (card != null)) {
                return
            }

            if ((type == TYPE_OCR_HINT) && (text != null)) {
                return
            }

            throw java.lang.IllegalArgumentException("Wrong init info with RichData.Data! type is $type")
        }

        fun isAttachment(): Boolean{
            return type == TYPE_ATTACHMENT
        }

        /**
         * SpannableStringBuilder(it) copies both the characters and the spans, so edits to the
         * copy do not reach the original text. The card object stays the same reference in both
         * items.
         */
        fun deepCopy(): Data {
            return copy(
                text = text?.let { SpannableStringBuilder(it) },
                attachment = attachment?.copy()
            )
        }
    }

    /**
     * Keeps only sub-attachments whose type is not 4, the value of Data.TYPE_CARD. The list is
     * cleared and refilled in place, so anyone holding this same list sees the removal.
     */
    fun removeSunAttachmentCover() {
        val remaining = subAttachments.filter { subAttachment ->
            subAttachment.type != Data.TYPE_CARD
        }
        subAttachments.clear()
        subAttachments.addAll(remaining)
    }

    /**
     * Removes only the first sub-attachment of type 2. Any later ones stay.
     */
    fun removeSpeechAttachment() {
        subAttachments.find { subAttachment ->
            subAttachment.type == Data.TYPE_ATTACHMENT
        }?.let { subAttachments.remove(it) }
    }


    companion object {

        /**
         * An item counts as voice when it is an attachment item and the list holds a type-2
         * attachment whose associateAttachmentId equals the item's attachmentId. Example: item
         * attachment "a1" plus a type-2 sub-attachment associated to "a1" gives true. The same
         * item with no such link gives false.
         */
        fun isVoiceItem(item: Data, attachmentList: List<Attachment>): Boolean {
            val id = item.attachment?.attachmentId
            val findAttachments = id?.let { attachmentId ->
                attachmentList.find { it.subAttachment?.associateAttachmentId == attachmentId && it.type == Data.TYPE_ATTACHMENT }
            }
            return item.type == Data.TYPE_ATTACHMENT && findAttachments != null
        }

        /**
         * Hint and OCR items count as text here, but getTotalCharCount and the emptiness checks
         * below only read TYPE_TEXT items.
         */
        fun isTextType(item: Data): Boolean {
            return item.type == Data.TYPE_TEXT || item.type == Data.TYPE_OCR_HINT || item.type == Data.TYPE_PHONE_HINT_TEXT
        }

        fun isOcrHintType(item: Data): Boolean {
            return item.type == Data.TYPE_OCR_HINT
        }


        fun isHintTextItem(item: Data): Boolean {
            return item.type == Data.TYPE_PHONE_HINT_TEXT
        }

        fun isCardType(item: Data): Boolean {
            return item.type == Data.TYPE_CARD
        }

        /**
         * Requires the item's attachment type to be 0. Attachment items of any other attachment
         * type are not counted as images by getPicCount.
         */
        fun isImageItem(item: Data): Boolean {
            return item.type == Data.TYPE_ATTACHMENT && item.attachment != null && (item.attachment?.type == 0)
        }

        fun positionDataType(richData: RichData?, position: Int, dataOperatiorController: DataOperatorController): Int? {
            val attachment = richData?.items?.get(position)?.let { richData.findSubAttachment(it, Data.TYPE_ATTACHMENT) }
            // Yields null when richData is null or the controller does not report the position as
            // included.
            if (richData != null) {
                if (dataOperatiorController.indexIsInclude(richData,position)) {
                    return if (attachment != null){
                        Data.TYPE_ATTACHMENT
                    } else if(isImageItem(richData.items[position])){
                        Data.TYPE_TEXT
                    } else if (isCardType(richData.items[position])){
                        1
                    } else null
                }
            }
            return null
        }

        /**
         * The extension functions below use the literal 50, which is the same value.
         */
        const val PICS_UPPER_BOUND = 50
    }


    /**
     * Items and title get fresh text and attachment copies, and each sub-attachment is copied.
     * coverPictureAttachment and each card are still shared with the original.
     */
    fun deepCopy(): RichData {
        return copy(
            items = items.map { it.deepCopy() }.toMutableList(),
            metadata = metadata.copy(),
            subAttachments = subAttachments.map { it.copy() }.toMutableList(),
            title = title.deepCopy()
        )

    }

    /**
     * Each Data is a new object, but its Editable text and attachment are the same references as
     * in the original. Editing text in one instance therefore changes the other.
     */
    fun halfDeepCopy(): RichData {
        return copy(
            items = items.map { it.copy() }.toMutableList(),
            metadata = metadata.copy(),
            subAttachments = subAttachments.map { it.copy() }.toMutableList(),
            title = title.copy()
        )

    }

    /**
     * Out-of-range positions are clamped rather than thrown. With 3 items, position 7 appends at
     * index 3 and position -2 inserts at index 0.
     */
    fun addItem(updatePosition : Int, appendData: Data) {
        if (updatePosition >= items.size) {
            items.add(appendData)
        } else if (updatePosition < 0) {
            items.add(0, appendData)
        } else {
            items.add(updatePosition, appendData)
        }
    }

    fun getFolderGuid() = metadata.folderGuid

    fun getNoteGuid() = metadata.localId

    /**
     * Returns one past the index of the last non-empty TYPE_TEXT item, and never less than 1.
     * Example: [text "a", attachment, text "b", text ""] gives 3. A note with no non-empty text
     * gives 1.
     */
    fun getLastTextPosition(): Int {
        var ret = 1
        items.forEachIndexed { index, it ->
            if (it.type == Data.TYPE_TEXT) {
                if (index + 1 > ret && !TextUtils.isEmpty(it.text)) {
                    ret = index + 1
                }
            }
        }
        return ret
    }

    fun getRecycleTime() = metadata.recycleTime

    fun setAlarmTime(alarmTime: Long) {
        metadata.alarmTime = alarmTime
    }

    fun setSkinId(skinId: String) {
        metadata.skinId = skinId
    }

    fun setTopTime(topTime: Long) {
        metadata.topTime = topTime
    }

    /**
     * Returns null when the item has no attachment or attachment id. Otherwise it returns the
     * first sub-attachment linked to that id with the requested type.
     */
    fun findSubAttachment(data: Data, type: Int): Attachment? {
        var attachment: Attachment? = null
        data.attachment?.attachmentId?.let { attachmentId ->
            attachment = subAttachments.find {
                attachmentId == it.subAttachment?.associateAttachmentId &&
                        type == it.type
            }
        }
        return attachment
    }
    fun findSunAttachmentCover(): Attachment? {
        return subAttachments.find {
            it.type == Data.TYPE_CARD
        }
    }

    /**
     * Matches on the sub-attachment's own attachmentId, not its association, plus the type. Only
     * the first match is removed, and the result tells whether anything was removed.
     */
    fun deleteSubAttachment(subAttachment: Attachment, type: Int): Boolean {
        val find = subAttachments.find {
            subAttachment.attachmentId ==it.attachmentId &&
                        type == it.type
            }

        find?.let {
            subAttachments.remove(find)
            return true
        }
        return false
    }
    /**
     * Raw lengths, so spaces, newlines and invisible characters all count. Hint and OCR items are
     * left out, and each card adds the length of its URL.
     */
    fun getTotalCharCount(): Int {
        var count = 0
        items.forEach {
            if (it.type == Data.TYPE_TEXT) {
                count += it.text?.length ?: 0
            }
        }
        count += getLinkCharCount()
        return count
    }

    fun getLinkCharCount(): Int {
        var count = 0
        items.forEach {
            if (it.type == Data.TYPE_CARD) {
                count += it.card?.url?.length ?: 0
            }
        }
        return count
    }

    //为笔记及其附件生成新的 id 并拷贝附件文件，isLocal 为 true 时删除原文件
    fun reNewLocalId(isLocal: Boolean = true): RichData {
        val newLocalId = UUID.randomUUID().toString()
        // state is reset to 0 (new) on the note and on every copied attachment below; the copy is not in
        // the cloud yet, so it has no global id.
        val newMetaData = metadata.copy(localId = newLocalId, globalId = null, createTime = System.currentTimeMillis(), state = 0)
        val newItems = mutableListOf<Data>()
        // Maps each item attachment's old id to its new id, so the sub-attachment links below can
        // be pointed at the new ids.
        val map: MutableMap<String?, String?> = mutableMapOf()
        items.forEach {
            if (it.isAttachment()) {
                it.attachment?.let { att ->
                    val attId = att.attachmentId
                    val newAtt = att.copy(
                        attachmentId = UUID.randomUUID().toString(),
                        richNoteId = newLocalId,
                        state = 0
                    )
                    // The new path is built from newAtt, which has a new attachmentId and
                    // richNoteId. The copy is skipped when the source file is missing, but the
                    // attachment still gets the new id.
                    File(att.absolutePath(MyApplication.getAppContext())).apply {
                        val toFile = File(newAtt.absolutePath(MyApplication.getAppContext()))
                        if (exists()){
                            copyRecursively(toFile)
                            if (isLocal) deleteRecursively()
                        }
                    }
                    // The Data object itself is changed in place. The receiver's items therefore
                    // already hold the new attachment before the lists are swapped below.
                    it.attachment = newAtt
                    map[attId] = newAtt.attachmentId
                }
            }
            newItems.add(it)
        }
        val newSubAtts = mutableListOf<Attachment>()
        subAttachments.forEach { subAtt ->
            val newSubAtt = subAtt.copy(
                attachmentId = UUID.randomUUID().toString(),
                richNoteId = newLocalId,
                state = 0
            )
            val oldSubAttAttId = subAtt.subAttachment?.associateAttachmentId
            // A sub-attachment whose old association has no entry in the map keeps its old
            // association.
            val newSubAttAttId = oldSubAttAttId?.let { map[it] }
            if (newSubAttAttId != null) {
                newSubAtt.subAttachment = SubAttachment(associateAttachmentId = newSubAttAttId)
            }
            File(subAtt.absolutePath(MyApplication.getAppContext())).apply {
                val toFile = File(newSubAtt.absolutePath(MyApplication.getAppContext()))
                if (exists()) {
                    copyRecursively(toFile)
                    if (isLocal) deleteRecursively()
                }
            }
            newSubAtts += newSubAtt
        }
        //拷贝封面图
        val newCoverPictureAttachment = coverPictureAttachment?.copy(
            attachmentId = UUID.randomUUID().toString(),
            richNoteId = newLocalId,
            state = 0
        )
        // Runs only when a cover exists. Its file is copied, and with isLocal also deleted, only
        // if the source exists.
        if(newCoverPictureAttachment != null) {
            File(coverPictureAttachment?.absolutePath(MyApplication.getAppContext())).apply {
                val toFile = File(newCoverPictureAttachment.absolutePath(MyApplication.getAppContext()))
                if (exists()){
                    copyRecursively(toFile)
                    if (isLocal) deleteRecursively()
                }
            }
        }
        // The receiver's own lists are refilled, and the returned copy shares those same lists.
        // After the call the receiver holds the new attachments but keeps its old metadata.
        items.clear()
        items.addAll(newItems)
        subAttachments.clear()
        subAttachments.addAll(newSubAtts)
        return this.copy(metadata = newMetaData, items = items, subAttachments = subAttachments, coverPictureAttachment = newCoverPictureAttachment)
    }
}


fun RichData?.getVoiceData(): RichData.Data? {
    if (this == null) return null
    return items.find { RichData.isVoiceItem(it, subAttachments) }
}

/**
 * The cover check comes first; for a null receiver it sees null and falls through to return true.
 * Hint and OCR items never make the note non-empty.
 */
fun RichData?.isContentEmpty(): Boolean {
    if (this?.coverPictureAttachment != null) return false
    if (this == null) return true

    for (item in this.items) {
        // 语音
        if (item.type == 2 && !RichData.isVoiceItem(item, subAttachments)) {
            return false
        } else if (item.type == 2 && RichData.isVoiceItem(item, subAttachments)) {
            // The !! holds because isVoiceItem just found a sub-attachment with the same
            // association and type 2, which is what findSubAttachment(item, 2) searches for. A
            // voice file whose size is 0 or unknown leaves the note empty.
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
 * Same item rules as isContentEmpty, but a cover picture alone does not make the note non-empty.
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

/**
 * A null receiver, null title text, or a title made only of whitespace and invisible characters
 * counts as empty. Newlines are removed here only by trim(), at the ends.
 */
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
 * A null receiver is not treated as deleted. Otherwise any recycle time above 0 marks the note
 * deleted.
 */
fun RichData?.isDeleted(): Boolean {
    if (this == null) return false
    return getRecycleTime() > 0
}

/**
 * Reads every item with non-null text, including hint and OCR items, but not the title. Each
 * whitespace or invisible character is skipped, so "a b\n" counts 2.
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
 * 50 minus the current image and card count, never below 0. Example: 47 gives 3, and 52 gives 0.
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
 * Images and cards share the one limit, so 30 images plus 20 cards already reach it.
 */
fun RichData?.reachImageLimit() = getAttachCount() >= 50

fun RichData.findVoiceItemIndex(): Int = items.indexOfFirst { RichData.isVoiceItem(it, subAttachments) }

/**
 * True when any sub-attachment has type 1. A null receiver gives false.
 */
fun RichData?.hasPaintAttachment(): Boolean {
    return this?.subAttachments?.find { it.type == 1 } != null
}

/**
 * Only an explicit false for isLoadNoteSuccess stops early; null is checked like true. Cards and
 * hint items do not affect the result, and the voice file size is not checked.
 */
fun RichData?.onlyVoiceAttachment(isLoadNoteSuccess: Boolean?): Boolean {
    if (isLoadNoteSuccess == false) return false

    if (!isTitleEmpty()) {
        return false
    }

    var containAudio = false
    if (this == null) return containAudio
    // The return false lines exit onlyVoiceAttachment itself, because forEach is inline.
    // return@forEach only skips an item with null text.
    items.forEach { data ->
        if (data.type == 2 && !RichData.isVoiceItem(data, subAttachments)) {
            return false
        } else if (data.type == 2 && RichData.isVoiceItem(data, subAttachments)) {
            containAudio = true
        }
        if (data.type == 0) {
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
 * Returns the last matching index, or -1 for a null receiver or when no item's attachment has that
 * id.
 */
fun RichData?.findItemIndex(attachment: Attachment): Int {
    return this?.items?.indexOfLast { it.attachment?.attachmentId == attachment.attachmentId } ?: -1
}
