/*
 * Fills the app with ready-made demo notes and to-dos for sell mode. It builds rich notes from
 * string resources and copies their pictures, handwriting, audio and transcript files from a
 * system screensaver directory into the app's files directory. The results are written through
 * RichNoteRepository and the to-do DAO. The note path runs from insetSellModeNotes through
 * buildNote, which takes text from getSellModeNoteText, a skin from getSkinId and attachments from
 * buildAttachments; the attachment step uses the copy helpers, createAttachmentFiles and
 * copyFromSellMode. The GUIDs held by the object are the shared state that ties each attachment
 * file, its Attachment record and its placeholder in the note's raw text together.
 * ConfigUtils.isSupportSellModeNewInsert chooses between an older and a newer content set for both
 * notes and to-dos.
 */
package com.nearme.note.util

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.BitmapFactory
import android.text.SpannableStringBuilder

import com.nearme.note.MyApplication
import com.nearme.note.common.feedbacklog.FeedbackLog
import com.nearme.note.common.feedbacklog.ToDoLogger
import com.nearme.note.db.AppDatabase
import com.nearme.note.db.FolderUtil
import com.nearme.note.model.RichNoteRepository
import com.nearme.note.remind.RepeatDataHelper
import com.nearme.note.remind.RepeatManage
import com.nearme.note.thirdlog.ThirdLogNoteBuildHelper
import com.nearme.note.view.helper.UiHelper
import com.oplus.note.R
import com.nearme.note.model.Attachment
import com.nearme.note.model.Picture
import com.oplus.note.repo.note.entity.RichNote
import com.nearme.note.model.RichNoteWithAttachments
import com.nearme.note.model.SubAttachment
import com.nearme.note.model.ToDo
import com.oplus.note.search.NoteSearchManager

import logger.AppLog

import com.oplus.richtext.core.parser.RichTextParsers

import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.ArrayList
import java.util.Date
import java.util.UUID

import kotlin.jvm.JvmStatic

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * A stateless-looking singleton whose real state is the set of GUID fields below. They are created
 * once, when the object is first initialised, so every method in one process sees the same values.
 * Any method that matches on a note GUID relies on that: getSellModeNoteText, buildAttachments and
 * getSkinId. A note built with an id that none of their branches knows gets null text, no
 * attachments and the white skin.
 */
object SellModeHelper {
    private const val TAG = "SellModeHelper"

    /**
     * Used only as the initial capacity of the note lists. The old list receives exactly six
     * notes. The new list receives seven, or five when ConfigUtils.isLightOS drops notes 9 and 12,
     * so a too-small value only costs a resize.
     */
    private const val SELL_MODE_NOTE_OLD_COUNT = 6
    private const val SELL_MODE_NOTE_NEW_COUNT = 7
    /**
     * Two candidate source directories for the demo files. getSellModeFileDir picks this older
     * path whenever it exists on the device and falls back to SELL_MODE_FILE_DIR otherwise. Both
     * end with a separator, so file names are appended directly without adding one.
     */
    private const val SELL_MODE_FILE_DIR_BEFORE_11_3 =
        "/data/oppo/common/screensavers/com.nearme.note/"
    private const val SELL_MODE_FILE_DIR = "/data/oplus/common/screensavers/com.nearme.note/"

    /**
     * Source image names inside the sell mode directory. Pictures 1 to 5 belong to note 3 and
     * picture 10 to note 13. Note 8 uses pictures 6, 7, 8, 9 and 11, in that order. A name that is
     * missing on the device yields a placeholder image, not an error.
     */
    private const val SELL_MODE_NOTE_PIC_1_NAME = "sell_mode_pic_1.png"
    private const val SELL_MODE_NOTE_PIC_2_NAME = "sell_mode_pic_2.png"
    private const val SELL_MODE_NOTE_PIC_3_NAME = "sell_mode_pic_3.png"
    private const val SELL_MODE_NOTE_PIC_4_NAME = "sell_mode_pic_4.png"
    private const val SELL_MODE_NOTE_PIC_5_NAME = "sell_mode_pic_5.png"
    private const val SELL_MODE_NOTE_PIC_6_NAME = "sell_mode_pic_6.png"
    private const val SELL_MODE_NOTE_PIC_7_NAME = "sell_mode_pic_7.png"
    private const val SELL_MODE_NOTE_PIC_8_NAME = "sell_mode_pic_8.png"
    private const val SELL_MODE_NOTE_PIC_9_NAME = "sell_mode_pic_9.png"
    private const val SELL_MODE_NOTE_PIC_10_NAME = "sell_mode_pic_10.png"
    private const val SELL_MODE_NOTE_PIC_11_NAME = "sell_mode_pic_11.png"
    /**
     * Transcript and recording files for the two call summary notes. They are read from the sell
     * mode directory and copied into each summary note's own folder as .json and .mp3 files under
     * freshly generated attachment ids.
     */
    private const val SELL_MODE_NOTE_14_SUMMARY_LRC_NAME = "sell_mode_summary_lrc_14.json"
    private const val SELL_MODE_NOTE_15_SUMMARY_LRC_NAME = "sell_mode_summary_lrc_15.json"
    private const val SELL_MODE_NOTE_14_SUMMARY_AUDIO_NAME = "sell_mode_summary_audio_14.mp3"
    private const val SELL_MODE_NOTE_15_SUMMARY_AUDIO_NAME = "sell_mode_summary_audio_15.mp3"

    /**
     * Random note ids are regenerated on every process start, so they are unique per run but never
     * the same across launches. Each id is both the note's guid and its key in every when/if
     * dispatch, and createAttachmentFiles uses it as the name of the note's folder under filesDir.
     */
    val SELL_MODE_NOTE_1_GUID = UUID.randomUUID().toString()
    val SELL_MODE_NOTE_2_GUID = UUID.randomUUID().toString()
    val SELL_MODE_NOTE_3_GUID = UUID.randomUUID().toString()
    val SELL_MODE_NOTE_4_GUID = UUID.randomUUID().toString()
    val SELL_MODE_NOTE_5_GUID = UUID.randomUUID().toString()
    val SELL_MODE_NOTE_6_GUID = UUID.randomUUID().toString()
    val SELL_MODE_NOTE_7_GUID = UUID.randomUUID().toString()
    val SELL_MODE_NOTE_8_GUID = UUID.randomUUID().toString()
    val SELL_MODE_NOTE_9_GUID = UUID.randomUUID().toString()
    val SELL_MODE_NOTE_10_GUID = UUID.randomUUID().toString()
    val SELL_MODE_NOTE_11_GUID = UUID.randomUUID().toString()
    val SELL_MODE_NOTE_12_GUID = UUID.randomUUID().toString()
    val SELL_MODE_NOTE_13_GUID = UUID.randomUUID().toString()
    /**
     * Unlike notes 1 to 13, the two summary note ids are fixed literals, so they are identical on
     * every run and every device. This one is public, so code outside the object can refer to
     * summary note 14 directly.
     */
    const val SELL_MODE_NOTE_14_GUID = "c2742bc4-7587-4656-863e-4cadc72a2a69"
    private const val SELL_MODE_NOTE_15_GUID = "093382c9-c427-4a98-afc9-4caefa8f86f4"

    // 子卡片GUID
    private val SELL_MODE_NOTE_3_ATTACHMENT_1_GUID = UUID.randomUUID().toString()
    private val SELL_MODE_NOTE_3_ATTACHMENT_2_GUID = UUID.randomUUID().toString()
    private val SELL_MODE_NOTE_3_ATTACHMENT_3_GUID = UUID.randomUUID().toString()
    private val SELL_MODE_NOTE_3_ATTACHMENT_4_GUID = UUID.randomUUID().toString()
    private val SELL_MODE_NOTE_3_ATTACHMENT_5_GUID = UUID.randomUUID().toString()

    /**
     * Like the note 3 ids above, each of these five ids is used twice. It is the attachmentId of a
     * picture in buildAttachments, and it is a format argument placed into note 8's raw text in
     * getSellModeNoteText. Both uses read the same field, so the text placeholder and the stored
     * picture always refer to each other within one run.
     */
    private val SELL_MODE_NOTE_8_ATTACHMENT_1_GUID = UUID.randomUUID().toString()
    private val SELL_MODE_NOTE_8_ATTACHMENT_2_GUID = UUID.randomUUID().toString()
    private val SELL_MODE_NOTE_8_ATTACHMENT_3_GUID = UUID.randomUUID().toString()
    private val SELL_MODE_NOTE_8_ATTACHMENT_4_GUID = UUID.randomUUID().toString()
    private val SELL_MODE_NOTE_8_ATTACHMENT_5_GUID = UUID.randomUUID().toString()

    /**
     * Single picture id for note 13, inserted between raw-text parts 17 and 18 and used as the
     * name of its copied thumbnail file.
     */
    private val SELL_MODE_NOTE_13_ATTACHMENT_1_GUID = UUID.randomUUID().toString()

    //手写笔记
    private val SELLMODE_NOTE_6_PAINT_PICTURE_1_GUID = UUID.randomUUID().toString()
    /**
     * For each handwriting note, a picture id and a paint id form a parent and child pair. The
     * picture attachment holds the rendered image, and the paint attachment points at it through
     * SubAttachment.parentId. Its file is saved with a .paint extension instead of _thumb.png.
     */
    private val SELLMODE_NOTE_6_PAINT_1_GUID = UUID.randomUUID().toString()

    /**
     * Same picture and paint pairing for note 12. buildAttachments gives the pair types 3 and 4
     * instead of note 6's types 0 and 1.
     */
    private val SELLMODE_NOTE_12_PAINT_PICTURE_1_GUID = UUID.randomUUID().toString()
    private val SELLMODE_NOTE_12_PAINT_1_GUID = UUID.randomUUID().toString()

    /**
     * Same picture and paint pairing for note 9, typed 3 and 4 like note 12.
     */
    private val SELLMODE_NOTE_9_PAINT_PICTURE_1_GUID = UUID.randomUUID().toString()
    private val SELLMODE_NOTE_9_PAINT_1_GUID = UUID.randomUUID().toString()

    // 通话小结摘要、总结、标题
    private const val SUMMARY_14 =
        "智能摘要\n女儿今年过年除夕下午两点坐高铁回家，我要去接她。并且计划在大年初二一早去孩子奶奶家拜年。\n\n核心事件\n女儿告诉我今年过年准备除夕那天回家，并买了特产。\n女儿将在2月9号下午两点坐高铁回家，晚上六点左右到家。\n我答应女儿回家后给她做油焖大虾。\n我们计划在大年初二一早去奶奶家拜年。\n\n待办事项\n下午两点去高铁站接女儿回家。\n为女儿准备油焖大虾。\n大年初二一早去奶奶家拜年。"
    /**
     * SUMMARY_14 above and this text are written with RichNoteRepository.updateSummary for notes
     * 14 and 15. Each is split by blank lines into three headed sections: a short abstract, the
     * key events and the follow-up items. The text is fixed Chinese content and does not follow
     * the device language.
     */
    private const val SUMMARY_15 =
        "智能摘要\n丁总通知我明天十点在3008会议室开会，并要求我今天完成旅游策划方案，明天上午在会上讲解。\n\n核心事件\n丁总告诉我明天十点在3008会议室开会，要求我带电脑和激光笔。\n我询问是否需要准备其他事项，丁总表示不需要。\n丁总要求我今天完成旅游策划方案，明天上午在会上讲解。\n方案已经写完，正在检查细节，等会儿会发给丁总查看。\n丁总要求我明天讲完方案后，让市场部抓紧启动招商流程，确保年底方案落地。\n\n待办事项\n今天完成旅游策划方案，并发给丁总查看。\n明天十点在3008会议室开会，讲解旅游策划方案。"
    /**
     * Passed as the last argument of createCallLogNote for note 14 only; createSummaryNote15
     * passes null in the same position.
     */
    private const val SELL_NAME_SUMMARY_14 = "2024/1/12 09:00 女儿"

    /**
     * Recurrence in iCalendar RRULE form: weekly, every one week, with weeks starting on Sunday.
     * It is given to the repeating to-do in insertTodoData, and RepeatDataHelper turns it into the
     * data used to compute that to-do's next alarm.
     */
    private val REPEAT_RULE = "FREQ=WEEKLY;INTERVAL=1;WKST=SU"
    /**
     * Entity list for note 14 as a JSON string. It is stored as-is through
     * RichNoteRepository.updateSpeechLogEntity after the summary is written. Each entry carries a
     * display name, a type, start and end indexes, a summary index, a turn id and a timestamp
     * string.
     */
    private val INSERTENTITY_14 = """{
    "entities":[
        {
            "index_end":7,
            "id":"2229",
            "name":"2月9号下午两点",
            "index_start":6,
            "summaryindex":528,
            "timestamp":"108759365",
            "turnId":99,
            "type":"时间"
        },
        {
            "index_end":10,
            "id":"1023",
            "name":"晚上六点左右",
            "index_start":8,
            "summaryindex":502,
            "timestamp":"108759365",
            "turnId":98,
            "type":"时间"
        }
    ]
}"""
    /**
     * Entity list for note 15 in the same shape as INSERTENTITY_14. Here two of the three entries
     * also carry a scheduleTime string. Its three entries use types other than the time type
     * alone, unlike note 14's two.
     */
    private val INSERTENTITY_15 = """{
    "entities":[
        {
            "index_end":7,
            "id":"2729",
            "name":"明天十点",
            "index_start":6,
            "summaryindex":228,
            "timestamp":"108407436",
            "turnId":29,
            "type":"时间"
        },
        {
            "index_end":10,
            "id":"4023",
            "name":"3008会议室",
            "scheduleTime":"1704441600000",
            "index_start":8,
            "summaryindex":202,
            "timestamp":"108407436",
            "turnId":31,
            "type":"地址"
        },
        {
            "index_end":11,
            "id":"4029",
            "name":"丁总",
            "scheduleTime":"1704441600000",
            "index_start":8,
            "summaryindex":222,
            "timestamp":"108405476",
            "turnId":33,
            "type":"人名"
        }
    ]
}"""

    /**
     * Fixed epoch-millisecond values used by insertTodoData. TO_ONE and TO_TWO are alarm times in
     * the older set. TO_THREE is both alarmTime and alarmTimePre of the repeating to-do, TO_FOUR
     * is an alarm time in the newer set, TO_SIX is an updateTime and TO_SEVEN is a timestamp.
     */
    private const val TO_ONE_TIME_MILLIS = 1670812200000 // 2022-12-12 10:30:00
    private const val TO_TWO_TIME_MILLIS = 1672381800000
    private const val TO_THREE_TIME_MILLIS = 1672452000000
    private const val TO_FOUR_TIME_MILLIS = 2084860800000
    private const val TO_FIVE_TIME_MILLIS = 1673056800000
    private const val TO_SIX_TIME_MILLIS = 1672916373658
    private const val TO_SEVEN_TIME_MILLIS = 1672916373664

    /**
     * Builds the six older demo notes and inserts them in one repository call, then notifies
     * search so the new notes become searchable. Each buildNote call also copies that note's
     * attachment files to disk before the insert happens.
     */
    private fun insetSellModeOldNotes(context: Context) {
        val noteList = ArrayList<RichNoteWithAttachments>(SELL_MODE_NOTE_OLD_COUNT)
        // Build order differs from list order. createdTime is read from the clock inside
        // buildNote, so note 6, built first, gets the earliest or an equal timestamp, and note 2,
        // built last, the latest. Reordering these lines changes the notes' relative times, not
        // their list position.
        val note6 = buildNote(context, SELL_MODE_NOTE_6_GUID)
        val note1 = buildNote(context, SELL_MODE_NOTE_1_GUID)
        val note3 = buildNote(context, SELL_MODE_NOTE_3_GUID)
        val note4 = buildNote(context, SELL_MODE_NOTE_4_GUID)
        val note5 = buildNote(context, SELL_MODE_NOTE_5_GUID)
        val note2 = buildNote(context, SELL_MODE_NOTE_2_GUID)

        noteList.add(note1)
        noteList.add(note2)
        noteList.add(note3)
        noteList.add(note4)
        noteList.add(note5)
        noteList.add(note6)
        // All six notes go in through a single insertList. notifyDataChange is called only after
        // that, so search sees the whole batch at once.
        RichNoteRepository.insertList(noteList)
        NoteSearchManager.notifyDataChange()
    }

    /**
     * Entry point for the demo notes. The older six are always inserted, and the newer set is
     * added on top only when the config flag allows it. That same flag decides which to-do set
     * insertTodoData writes, so the two stay consistent.
     */
    @JvmStatic
    fun insetSellModeNotes(context: Context) {
        insetSellModeOldNotes(context)
        if (ConfigUtils.isSupportSellModeNewInsert()) {
            insetSellModeNewNotes(context)
        }
    }

    /**
     * Builds the newer demo notes, writes the two call summary notes when the device supports
     * them, and inserts the rest as one batch. As in the older set, each note's createdTime comes
     * from the order of the buildNote calls, not the order of the adds.
     */
    fun insetSellModeNewNotes(context: Context) {
        val noteList = ArrayList<RichNoteWithAttachments>(SELL_MODE_NOTE_NEW_COUNT)
        val note10 = buildNote(context, SELL_MODE_NOTE_10_GUID)
        val note13 = buildNote(context, SELL_MODE_NOTE_13_GUID)

        // Read once and reused for both summary notes, so notes 14 and 15 are either both
        // attempted or both skipped.
        val isShow = ThirdLogNoteBuildHelper.isSupportSummaryNote(context)
        if (isShow) {
            // The summary notes never enter noteList. createSummaryNote14 and createSummaryNote15
            // store them themselves through ThirdLogNoteBuildHelper and RichNoteRepository, and
            // any failure there is caught and logged, so the other notes are still built and
            // inserted.
            createSummaryNote14(context, SELL_MODE_NOTE_14_GUID)
        } else {
            AppLog.DEFAULT.d(TAG, "not support summary note")
        }

        // Notes 9 and 12 are built here whatever the OS flag says. Their picture and paint files
        // are therefore copied into filesDir even when the notes are later left out of the insert.
        val note7 = buildNote(context, SELL_MODE_NOTE_7_GUID)
        val note11 = buildNote(context, SELL_MODE_NOTE_11_GUID)
        val note9 = buildNote(context, SELL_MODE_NOTE_9_GUID)
        val note12 = buildNote(context, SELL_MODE_NOTE_12_GUID)
        val note8 = buildNote(context, SELL_MODE_NOTE_8_GUID)

        if (isShow) {
            createSummaryNote15(context, SELL_MODE_NOTE_15_GUID)
        }

        // On the light OS theme, the two handwriting notes 9 and 12 are left out. The batch then
        // holds five notes: 7, 8, 10, 11 and 13.
        val oplusTheme = ConfigUtils.isLightOS()
        noteList.add(note7)
        noteList.add(note8)
        if (!oplusTheme) {
            noteList.add(note9)
        }
        noteList.add(note10)
        noteList.add(note11)
        if (!oplusTheme) {
            noteList.add(note12)
        }
        noteList.add(note13)
        // A second insertList and search notification, separate from the older batch, so the newer
        // notes are stored only after the older six already have been.
        RichNoteRepository.insertList(noteList)
        NoteSearchManager.notifyDataChange()
    }

    /**
     * Turns one demo GUID into a RichNoteWithAttachments. The four text fields come from
     * getSellModeNoteText, the skin from getSkinId, and the attachment list from buildAttachments.
     * The attachment step copies files to disk as a side effect, so calling this for a note that
     * is never inserted still leaves files behind.
     */
    private fun buildNote(context: Context, noteGuid: String): RichNoteWithAttachments {
        val texts = getSellModeNoteText(context, noteGuid)

        // Index 0 is the summary and index 1 the raw text; both fall back to an empty string when
        // the GUID has no text branch. The title (index 2) and rich title (index 3) are passed
        // through as they are and can stay null.
        val summary = texts[0] ?: ""
        val rawText = texts[1] ?: ""
        // One clock reading serves as created, modified and snapshot time, so all three are equal
        // for a freshly built note.
        val time = System.currentTimeMillis()
        val skinId = getSkinId(noteGuid)

        val note = RichNote(
            guid = noteGuid,
            summary = summary,
            rawText = rawText,
            createdTime = time,
            lastModifiedTime = time,
            snapshotTime = time,
            skinId = skinId,
            title = texts[2],
            richTextTitle = texts[3]
        )
        // Starts empty. buildAttachments appends to it only for notes 3, 6, 8, 9, 12 and 13; every
        // other note is stored with no attachments.
        val attachments = arrayListOf<Attachment>()
        buildAttachments(context, noteGuid, attachments)
        return RichNoteWithAttachments(note, attachments)
    }

    /**
     * Appends the Attachment records for one note and copies the matching files into the note's
     * folder. It dispatches on the note GUID. Notes with pictures get one type-0 record per image,
     * sized from the copied file. Handwriting notes get a picture record plus a paint record whose
     * parentId names the picture. Any other GUID adds nothing.
     */
    private fun buildAttachments(
        context: Context,
        noteGuid: String,
        attachmentArrayList: MutableList<Attachment>
    ) {
        // Note 3 carries five pictures whose ids also appear, in this same order, as placeholders
        // inside its raw text.
        if (noteGuid == SELL_MODE_NOTE_3_GUID) {
            val attChildCardId1 = SELL_MODE_NOTE_3_ATTACHMENT_1_GUID
            val attChildCardId2 = SELL_MODE_NOTE_3_ATTACHMENT_2_GUID
            val attChildCardId3 = SELL_MODE_NOTE_3_ATTACHMENT_3_GUID
            val attChildCardId4 = SELL_MODE_NOTE_3_ATTACHMENT_4_GUID
            val attChildCardId5 = SELL_MODE_NOTE_3_ATTACHMENT_5_GUID

            // The directory is resolved once per note. All of this note's source paths therefore
            // come from the same directory, even if the older path appears or disappears later.
            val sellModeFileDir = getSellModeFileDir()
            val imgPath1 = "$sellModeFileDir$SELL_MODE_NOTE_PIC_1_NAME"
            val imgPath2 = "$sellModeFileDir$SELL_MODE_NOTE_PIC_2_NAME"
            val imgPath3 = "$sellModeFileDir$SELL_MODE_NOTE_PIC_3_NAME"
            val imgPath4 = "$sellModeFileDir$SELL_MODE_NOTE_PIC_4_NAME"
            val imgPath5 = "$sellModeFileDir$SELL_MODE_NOTE_PIC_5_NAME"

            // Each call creates the target _thumb.png file, copies the source (or a placeholder
            // image when the source is missing), and decodes it for its size. A file that cannot
            // be decoded yields width and height 0, which then go straight into the Picture info.
            val wh1 = copyAttachmentsAndReturnWHs(context, noteGuid, attChildCardId1, imgPath1)
            val wh2 = copyAttachmentsAndReturnWHs(context, noteGuid, attChildCardId2, imgPath2)
            val wh3 = copyAttachmentsAndReturnWHs(context, noteGuid, attChildCardId3, imgPath3)
            val wh4 = copyAttachmentsAndReturnWHs(context, noteGuid, attChildCardId4, imgPath4)
            val wh5 = copyAttachmentsAndReturnWHs(context, noteGuid, attChildCardId5, imgPath5)

            // Attachment type 0 with Picture info is the plain image form used for every picture
            // in notes 3, 8 and 13, and for the handwriting picture of note 6.
            val attachment1 = Attachment(
                attChildCardId1,
                noteGuid,
                attachmentType = 0,
                pictureInfo = Picture(width = wh1[0], height = wh1[1])
            )
            val attachment2 = Attachment(
                attChildCardId2,
                noteGuid,
                attachmentType = 0,
                pictureInfo = Picture(width = wh2[0], height = wh2[1])
            )
            val attachment3 = Attachment(
                attChildCardId3,
                noteGuid,
                attachmentType = 0,
                pictureInfo = Picture(width = wh3[0], height = wh3[1])
            )
            val attachment4 = Attachment(
                attChildCardId4,
                noteGuid,
                attachmentType = 0,
                pictureInfo = Picture(width = wh4[0], height = wh4[1])
            )
            val attachment5 = Attachment(
                attChildCardId5,
                noteGuid,
                attachmentType = 0,
                pictureInfo = Picture(width = wh5[0], height = wh5[1])
            )

            // Added in the same order as the placeholders appear in note 3's raw text.
            attachmentArrayList.add(attachment1)
            attachmentArrayList.add(attachment2)
            attachmentArrayList.add(attachment3)
            attachmentArrayList.add(attachment4)
            attachmentArrayList.add(attachment5)
        } else if (noteGuid == SELL_MODE_NOTE_6_GUID) {
            val sellModeFileDir = getSellModeFileDir()
            val paintImgPath =
                "$sellModeFileDir${context.getString(R.string.sell_mode_note_6_paint_pic_name)}"
            val paintPath =
                "$sellModeFileDir${context.getString(R.string.sell_mode_note_6_paint_name)}"
            val picPaintId = SELLMODE_NOTE_6_PAINT_PICTURE_1_GUID
            val paintId = SELLMODE_NOTE_6_PAINT_1_GUID

            // The picture is copied and measured first. The paint file is copied without
            // measuring, and copyPaint skips the placeholder image when its source is missing, so
            // the .paint file then stays empty.
            val wh1 = copyAttachmentsAndReturnWHs(context, noteGuid, picPaintId, paintImgPath)
            copyPaint(context, noteGuid, paintId, paintPath)

            val attachment1 = Attachment(
                picPaintId,
                noteGuid,
                attachmentType = 0,
                pictureInfo = Picture(width = wh1[0], height = wh1[1])
            )
            // The paint record has no Picture info; its only link to the image is parentId, which
            // is set to the picture record's attachmentId, that is, picPaintId.
            val attachment2 = Attachment(
                paintId,
                noteGuid,
                attachmentType = 1,
                subAttachmentInfo = SubAttachment(
                    parentId = attachment1.attachmentId
                )
            )
            attachmentArrayList.add(attachment1)
            attachmentArrayList.add(attachment2)
        } else if (noteGuid == SELL_MODE_NOTE_9_GUID) {
            val sellModeFileDir = getSellModeFileDir()
            val paintImgPath =
                "$sellModeFileDir${context.getString(R.string.sell_mode_note_9_paint_pic_name)}"
            val paintPath =
                "$sellModeFileDir${context.getString(R.string.sell_mode_note_9_paint_name)}"
            val picPaintId = SELLMODE_NOTE_9_PAINT_PICTURE_1_GUID
            val paintId = SELLMODE_NOTE_9_PAINT_1_GUID

            val wh1 = copyAttachmentsAndReturnWHs(context, noteGuid, picPaintId, paintImgPath)
            copyPaint(context, noteGuid, paintId, paintPath)

            val attachment1 = Attachment(
                picPaintId,
                noteGuid,
                attachmentType = 3,
                pictureInfo = Picture(width = wh1[0], height = wh1[1])
            )
            val attachment2 = Attachment(
                paintId,
                noteGuid,
                attachmentType = 4,
                subAttachmentInfo = SubAttachment(
                    parentId = attachment1.attachmentId
                )
            )
            attachmentArrayList.add(attachment1)
            attachmentArrayList.add(attachment2)
        } else if (noteGuid == SELL_MODE_NOTE_12_GUID) {
            val sellModeFileDir = getSellModeFileDir()
            val paintImgPath =
                "$sellModeFileDir${context.getString(R.string.sell_mode_note_12_paint_pic_name)}"
            val paintPath =
                "$sellModeFileDir${context.getString(R.string.sell_mode_note_12_paint_name)}"
            val picPaintId = SELLMODE_NOTE_12_PAINT_PICTURE_1_GUID
            val paintId = SELLMODE_NOTE_12_PAINT_1_GUID

            val wh1 = copyAttachmentsAndReturnWHs(context, noteGuid, picPaintId, paintImgPath)
            copyPaint(context, noteGuid, paintId, paintPath)

            val attachment1 = Attachment(
                picPaintId,
                noteGuid,
                attachmentType = 3,
                pictureInfo = Picture(width = wh1[0], height = wh1[1])
            )
            val attachment2 = Attachment(
                paintId,
                noteGuid,
                attachmentType = 4,
                subAttachmentInfo = SubAttachment(
                    parentId = attachment1.attachmentId
                )
            )
            attachmentArrayList.add(attachment1)
            attachmentArrayList.add(attachment2)
        } else if (noteGuid == SELL_MODE_NOTE_13_GUID) {
            val attChildCardId = SELL_MODE_NOTE_13_ATTACHMENT_1_GUID

            val sellModeFileDir = getSellModeFileDir()
            val imgPath = "$sellModeFileDir$SELL_MODE_NOTE_PIC_10_NAME"

            val wh = copyAttachmentsAndReturnWHs(context, noteGuid, attChildCardId, imgPath)

            val attachment = Attachment(
                attChildCardId,
                noteGuid,
                attachmentType = 0,
                pictureInfo = Picture(width = wh[0], height = wh[1])
            )
            attachmentArrayList.add(attachment)
        } else if (noteGuid == SELL_MODE_NOTE_8_GUID) {
            val attChildCardId1 = SELL_MODE_NOTE_8_ATTACHMENT_1_GUID
            val attChildCardId2 = SELL_MODE_NOTE_8_ATTACHMENT_2_GUID
            val attChildCardId3 = SELL_MODE_NOTE_8_ATTACHMENT_3_GUID
            val attChildCardId4 = SELL_MODE_NOTE_8_ATTACHMENT_4_GUID
            val attChildCardId5 = SELL_MODE_NOTE_8_ATTACHMENT_5_GUID

            val sellModeFileDir = getSellModeFileDir()
            val imgPath1 = "$sellModeFileDir$SELL_MODE_NOTE_PIC_6_NAME"
            val imgPath2 = "$sellModeFileDir$SELL_MODE_NOTE_PIC_7_NAME"
            val imgPath3 = "$sellModeFileDir$SELL_MODE_NOTE_PIC_8_NAME"
            val imgPath4 = "$sellModeFileDir$SELL_MODE_NOTE_PIC_9_NAME"
            // The fifth picture comes from pic 11, not pic 10, which belongs to note 13.
            val imgPath5 = "$sellModeFileDir$SELL_MODE_NOTE_PIC_11_NAME"

            val wh1 = copyAttachmentsAndReturnWHs(context, noteGuid, attChildCardId1, imgPath1)
            val wh2 = copyAttachmentsAndReturnWHs(context, noteGuid, attChildCardId2, imgPath2)
            val wh3 = copyAttachmentsAndReturnWHs(context, noteGuid, attChildCardId3, imgPath3)
            val wh4 = copyAttachmentsAndReturnWHs(context, noteGuid, attChildCardId4, imgPath4)
            val wh5 = copyAttachmentsAndReturnWHs(context, noteGuid, attChildCardId5, imgPath5)

            val attachment1 = Attachment(
                attChildCardId1,
                noteGuid,
                attachmentType = 0,
                pictureInfo = Picture(width = wh1[0], height = wh1[1])
            )
            val attachment2 = Attachment(
                attChildCardId2,
                noteGuid,
                attachmentType = 0,
                pictureInfo = Picture(width = wh2[0], height = wh2[1])
            )
            val attachment3 = Attachment(
                attChildCardId3,
                noteGuid,
                attachmentType = 0,
                pictureInfo = Picture(width = wh3[0], height = wh3[1])
            )
            val attachment4 = Attachment(
                attChildCardId4,
                noteGuid,
                attachmentType = 0,
                pictureInfo = Picture(width = wh4[0], height = wh4[1])
            )
            val attachment5 = Attachment(
                attChildCardId5,
                noteGuid,
                attachmentType = 0,
                pictureInfo = Picture(width = wh5[0], height = wh5[1])
            )

            attachmentArrayList.add(attachment1)
            attachmentArrayList.add(attachment2)
            attachmentArrayList.add(attachment3)
            attachmentArrayList.add(attachment4)
            attachmentArrayList.add(attachment5)
        }
    }

    /**
     * Returns four strings for a note GUID: summary, raw text, title and rich-text title, at
     * indexes 0 to 3. Most branches fill a format resource with separately loaded part strings.
     * Raw text also has attachment ids placed between the parts and has its line breaks removed.
     * An unknown GUID, including the two summary notes, gets an array of four nulls.
     */
    @SuppressLint("StringFormatInvalid", "StringFormatMatches")
    private fun getSellModeNoteText(context: Context, noteGuid: String): Array<String?> {
        // Every slot starts as null, so a branch that skips a slot leaves null there; buildNote
        // only defaults slots 0 and 1.
        val titles = arrayOfNulls<String>(4)
        when (noteGuid) {
            SELL_MODE_NOTE_1_GUID -> {
                val part1 = context.getString(R.string.sell_mode_note_1_text_part_1)
                val part2 = context.getString(R.string.sell_mode_note_1_text_part_2)
                val part3 = context.getString(R.string.sell_mode_note_1_text_part_3)
                val part4 = context.getString(R.string.sell_mode_note_1_text_part_4)
                val part5 = context.getString(R.string.sell_mode_note_1_text_part_5)
                val part6 = context.getString(R.string.sell_mode_note_1_text_part_6)
                // The summary keeps any line breaks in the resource; only the raw text below goes
                // through replace.
                titles[0] =
                    context.getString(R.string.sell_mode_note_1_text, part1, part2, part3, part4, part5, part6)
                val partRaw1 = context.getString(R.string.sell_mode_note_1_rawtext_part_1)
                val partRaw2 = context.getString(R.string.sell_mode_note_1_rawtext_part_2)
                val partRaw3 = context.getString(R.string.sell_mode_note_1_rawtext_part_3)
                val partRaw4 = context.getString(R.string.sell_mode_note_1_rawtext_part_4)
                val partRaw5 = context.getString(R.string.sell_mode_note_1_rawtext_part_5)
                val partRaw6 = context.getString(R.string.sell_mode_note_1_rawtext_part_6)
                val partRaw7 = context.getString(R.string.sell_mode_note_1_rawtext_part_7)
                val partRaw8 = context.getString(R.string.sell_mode_note_1_rawtext_part_8)
                val partRaw9 = context.getString(R.string.sell_mode_note_1_rawtext_part_9)
                val partRaw10 = context.getString(R.string.sell_mode_note_1_rawtext_part_10)
                val partRaw11 = context.getString(R.string.sell_mode_note_1_rawtext_part_11)
                // Line breaks are stripped after formatting, so they are removed from the format
                // string and from every inserted part alike.
                titles[1] = context.getString(
                    R.string.sell_mode_note_1_raw_text,
                    partRaw1,
                    partRaw2,
                    partRaw3,
                    partRaw4,
                    partRaw5,
                    partRaw6,
                    partRaw7,
                    partRaw8,
                    partRaw9,
                    partRaw10,
                    partRaw11
                ).replace("\n", "")
                titles[2] = context.getString(R.string.sell_mode_note_1_title)
                // The rich title is made by wrapping the plain title in a SpannableStringBuilder
                // and converting it with RichTextParsers.toRawText, so it always carries the same
                // words as titles[2].
                val spannableStringBuilder = SpannableStringBuilder(titles[2])
                titles[3] = RichTextParsers.toRawText(spannableStringBuilder)
            }
            SELL_MODE_NOTE_2_GUID -> {
                val part1 = context.getString(R.string.sell_mode_note_2_text_part_1)
                val part2 = context.getString(R.string.sell_mode_note_2_text_part_2)
                val part3 = context.getString(R.string.sell_mode_note_2_text_part_3)
                val part4 = context.getString(R.string.sell_mode_note_2_text_part_4)
                titles[0] =
                    context.getString(R.string.sell_mode_note_2_text, part1, part2, part3, part4)
                val partRaw1 = context.getString(R.string.sell_mode_note_2_text_part_1)
                val partRaw2 = context.getString(R.string.sell_mode_note_2_text_part_2)
                val partRaw3 = context.getString(R.string.sell_mode_note_2_text_part_3)
                val partRaw4 = context.getString(R.string.sell_mode_note_2_text_part_4)
                titles[1] = context.getString(
                    R.string.sell_mode_note_2_raw_text,
                    partRaw1,
                    partRaw2,
                    partRaw3,
                    partRaw4
                ).replace("\n", "")
                titles[2] = context.getString(R.string.sell_mode_note_2_title)
                val spannableStringBuilder = SpannableStringBuilder(titles[2])
                titles[3] = RichTextParsers.toRawText(spannableStringBuilder)
            }
            // In note 3 the raw text interleaves the five attachment ids with the parts. After
            // part 4 comes id 1, after part 6 id 2, after part 8 id 3, after part 12 id 4 and
            // after part 14 id 5. Each placeholder must match a record added in buildAttachments.
            SELL_MODE_NOTE_3_GUID -> {
                val part1 = context.getString(R.string.sell_mode_note_3_text_part_1)
                val part2 = context.getString(R.string.sell_mode_note_3_text_part_2)
                val part3 = context.getString(R.string.sell_mode_note_3_text_part_3)
                val part4 = context.getString(R.string.sell_mode_note_3_text_part_4)
                val part5 = context.getString(R.string.sell_mode_note_3_text_part_5)
                val part6 = context.getString(R.string.sell_mode_note_3_text_part_6)
                val part7 = context.getString(R.string.sell_mode_note_3_text_part_7)
                val part8 = context.getString(R.string.sell_mode_note_3_text_part_8)
                val part9 = context.getString(R.string.sell_mode_note_3_text_part_9)
                val part10 = context.getString(R.string.sell_mode_note_3_text_part_10)
                val part11 = context.getString(R.string.sell_mode_note_3_text_part_11)
                val part12 = context.getString(R.string.sell_mode_note_3_text_part_12)
                val part13 = context.getString(R.string.sell_mode_note_3_text_part_13)
                val part14 = context.getString(R.string.sell_mode_note_3_text_part_14)
                val part15 = context.getString(R.string.sell_mode_note_3_text_part_15)
                val part16 = context.getString(R.string.sell_mode_note_3_text_part_16)
                titles[0] = context.getString(
                    R.string.sell_mode_note_3_text,
                    part1,
                    part2,
                    part3,
                    part4,
                    part5,
                    part6,
                    part7,
                    part8,
                    part9,
                    part10,
                    part11,
                    part12,
                    part13,
                    part14,
                    part15,
                    part16
                )
                val partRaw1 = context.getString(R.string.sell_mode_note_3_text_part_1)
                val partRaw2 = context.getString(R.string.sell_mode_note_3_text_part_2)
                val partRaw3 = context.getString(R.string.sell_mode_note_3_text_part_3)
                val partRaw4 = context.getString(R.string.sell_mode_note_3_text_part_4)
                val partRaw5 = context.getString(R.string.sell_mode_note_3_text_part_5)
                val partRaw6 = context.getString(R.string.sell_mode_note_3_text_part_6)
                val partRaw7 = context.getString(R.string.sell_mode_note_3_text_part_7)
                val partRaw8 = context.getString(R.string.sell_mode_note_3_text_part_8)
                val partRaw9 = context.getString(R.string.sell_mode_note_3_text_part_9)
                val partRaw10 = context.getString(R.string.sell_mode_note_3_text_part_10)
                val partRaw11 = context.getString(R.string.sell_mode_note_3_text_part_11)
                val partRaw12 = context.getString(R.string.sell_mode_note_3_text_part_12)
                val partRaw13 = context.getString(R.string.sell_mode_note_3_text_part_13)
                val partRaw14 = context.getString(R.string.sell_mode_note_3_text_part_14)
                val partRaw15 = context.getString(R.string.sell_mode_note_3_text_part_15)
                val partRaw16 = context.getString(R.string.sell_mode_note_3_text_part_16)
                // The argument order here must match the positional placeholders of the raw_text
                // resource; inserting or removing an argument shifts every later part and id.
                titles[1] = context.getString(
                    R.string.sell_mode_note_3_raw_text,
                    partRaw1,
                    partRaw2,
                    partRaw3,
                    partRaw4,
                    SELL_MODE_NOTE_3_ATTACHMENT_1_GUID,
                    partRaw5,
                    partRaw6,
                    SELL_MODE_NOTE_3_ATTACHMENT_2_GUID,
                    partRaw7,
                    partRaw8,
                    SELL_MODE_NOTE_3_ATTACHMENT_3_GUID,
                    partRaw9,
                    partRaw10,
                    partRaw11,
                    partRaw12,
                    SELL_MODE_NOTE_3_ATTACHMENT_4_GUID,
                    partRaw13,
                    partRaw14,
                    SELL_MODE_NOTE_3_ATTACHMENT_5_GUID,
                    partRaw15,
                    partRaw16
                ).replace("\n", "")
                titles[2] = context.getString(R.string.sell_mode_note_3_title)
                val spannableStringBuilder = SpannableStringBuilder(titles[2])
                titles[3] = RichTextParsers.toRawText(spannableStringBuilder)
            }
            SELL_MODE_NOTE_4_GUID -> {
                val part1 = context.getString(R.string.sell_mode_note_4_text_part_1)
                val part2 = context.getString(R.string.sell_mode_note_4_text_part_2)
                val part3 = context.getString(R.string.sell_mode_note_4_text_part_3)
                titles[0] =
                    context.getString(R.string.sell_mode_note_4_text, part1, part2, part3)
                val partRaw1 = context.getString(R.string.sell_mode_note_4_rawtext_part_1)
                val partRaw2 = context.getString(R.string.sell_mode_note_4_rawtext_part_2)
                val partRaw3 = context.getString(R.string.sell_mode_note_4_rawtext_part_3)
                val partRaw4 = context.getString(R.string.sell_mode_note_4_rawtext_part_4)
                val partRaw5 = context.getString(R.string.sell_mode_note_4_rawtext_part_5)
                val partRaw6 = context.getString(R.string.sell_mode_note_4_rawtext_part_6)
                titles[1] = context.getString(
                    R.string.sell_mode_note_4_raw_text,
                    partRaw1,
                    partRaw2,
                    partRaw3,
                    partRaw4,
                    partRaw5,
                    partRaw6
                ).replace("\n", "")
                titles[2] = context.getString(R.string.sell_mode_note_4_title)
                val spannableStringBuilder = SpannableStringBuilder(titles[2])
                titles[3] = RichTextParsers.toRawText(spannableStringBuilder)
            }
            SELL_MODE_NOTE_5_GUID -> {
                val part1 = context.getString(R.string.sell_mode_note_5_text_part_1)
                val part2 = context.getString(R.string.sell_mode_note_5_text_part_2)
                val part3 = context.getString(R.string.sell_mode_note_5_text_part_3)
                val part4 = context.getString(R.string.sell_mode_note_5_text_part_4)
                val part5 = context.getString(R.string.sell_mode_note_5_text_part_5)
                val part6 = context.getString(R.string.sell_mode_note_5_text_part_6)
                val part7 = context.getString(R.string.sell_mode_note_5_text_part_7)
                val part8 = context.getString(R.string.sell_mode_note_5_text_part_8)
                titles[0] =
                    context.getString(R.string.sell_mode_note_5_text, part1, part2, part3, part4, part5, part6, part7, part8)
                val partRaw1 = context.getString(R.string.sell_mode_note_5_text_part_1)
                val partRaw2 = context.getString(R.string.sell_mode_note_5_text_part_2)
                val partRaw3 = context.getString(R.string.sell_mode_note_5_text_part_3)
                val partRaw4 = context.getString(R.string.sell_mode_note_5_text_part_4)
                val partRaw5 = context.getString(R.string.sell_mode_note_5_text_part_5)
                val partRaw6 = context.getString(R.string.sell_mode_note_5_text_part_6)
                val partRaw7 = context.getString(R.string.sell_mode_note_5_text_part_7)
                val partRaw8 = context.getString(R.string.sell_mode_note_5_text_part_8)
                titles[1] = context.getString(
                    R.string.sell_mode_note_5_raw_text,
                    partRaw1,
                    partRaw2,
                    partRaw3,
                    partRaw4,
                    partRaw5,
                    partRaw6,
                    partRaw7,
                    partRaw8
                ).replace("\n", "")
                // Note 5's rich title is built from a format resource wrapping the plain title,
                // not through RichTextParsers.
                titles[2] = context.getString(R.string.sell_mode_note_5_title)
                val partTile = context.getString(R.string.sell_mode_note_5_title)
                titles[3] =
                    context.getString(R.string.sell_mode_note_5_raw_title, partTile)
            }
            // Handwriting note 6 has an empty summary. Its raw text is a resource formatted with
            // only the picture id, which places the handwriting image in the body.
            SELL_MODE_NOTE_6_GUID -> {
                titles[0] = ""
                titles[1] =
                    context.getString(R.string.sell_mode_note_6_raw_text, SELLMODE_NOTE_6_PAINT_PICTURE_1_GUID)
                titles[2] = context.getString(R.string.sell_mode_note_6_title)
                titles[3] = context.getString(R.string.sell_mode_note_6_raw_title)
            }
            SELL_MODE_NOTE_7_GUID -> {
                val part1 = context.getString(R.string.sell_mode_note_7_text_part_1)
                val part2 = context.getString(R.string.sell_mode_note_7_text_part_2)
                val part3 = context.getString(R.string.sell_mode_note_7_text_part_3)
                val part4 = context.getString(R.string.sell_mode_note_7_text_part_4)
                val part5 = context.getString(R.string.sell_mode_note_7_text_part_5)
                val part6 = context.getString(R.string.sell_mode_note_7_text_part_6)
                val part7 = context.getString(R.string.sell_mode_note_7_text_part_7)
                val part8 = context.getString(R.string.sell_mode_note_7_text_part_8)
                val part9 = context.getString(R.string.sell_mode_note_7_text_part_9)
                val part10 = context.getString(R.string.sell_mode_note_7_text_part_10)
                val part11 = context.getString(R.string.sell_mode_note_7_text_part_11)
                val part12 = context.getString(R.string.sell_mode_note_7_text_part_12)
                val part13 = context.getString(R.string.sell_mode_note_7_text_part_13)
                val part14 = context.getString(R.string.sell_mode_note_7_text_part_14)
                val part15 = context.getString(R.string.sell_mode_note_7_text_part_15)
                val part16 = context.getString(R.string.sell_mode_note_7_text_part_16)
                titles[0] = context.getString(
                    R.string.sell_mode_note_7_text,
                    part1,
                    part2,
                    part3,
                    part4,
                    part5,
                    part6,
                    part7,
                    part8,
                    part9,
                    part10,
                    part11,
                    part12,
                    part13,
                    part14,
                    part15,
                    part16
                )
                val partRaw1 = context.getString(R.string.sell_mode_note_7_rawtext_part_1)
                val partRaw2 = context.getString(R.string.sell_mode_note_7_rawtext_part_2)
                val partRaw3 = context.getString(R.string.sell_mode_note_7_rawtext_part_3)
                val partRaw4 = context.getString(R.string.sell_mode_note_7_rawtext_part_4)
                val partRaw5 = context.getString(R.string.sell_mode_note_7_rawtext_part_5)
                val partRaw6 = context.getString(R.string.sell_mode_note_7_rawtext_part_6)
                val partRaw7 = context.getString(R.string.sell_mode_note_7_rawtext_part_7)
                val partRaw8 = context.getString(R.string.sell_mode_note_7_rawtext_part_8)
                val partRaw9 = context.getString(R.string.sell_mode_note_7_rawtext_part_9)
                val partRaw10 = context.getString(R.string.sell_mode_note_7_rawtext_part_10)
                val partRaw11 = context.getString(R.string.sell_mode_note_7_rawtext_part_11)
                val partRaw12 = context.getString(R.string.sell_mode_note_7_rawtext_part_12)
                val partRaw13 = context.getString(R.string.sell_mode_note_7_rawtext_part_13)
                val partRaw14 = context.getString(R.string.sell_mode_note_7_rawtext_part_14)
                val partRaw15 = context.getString(R.string.sell_mode_note_7_rawtext_part_15)
                val partRaw16 = context.getString(R.string.sell_mode_note_7_rawtext_part_16)
                titles[1] = context.getString(
                    R.string.sell_mode_note_7_raw_text,
                    partRaw1,
                    partRaw2,
                    partRaw3,
                    partRaw4,
                    partRaw5,
                    partRaw6,
                    partRaw7,
                    partRaw8,
                    partRaw9,
                    partRaw10,
                    partRaw11,
                    partRaw12,
                    partRaw13,
                    partRaw14,
                    partRaw15,
                    partRaw16
                ).replace("\n", "")
                titles[2] = context.getString(R.string.sell_mode_note_7_title)
                val spannableStringBuilder = SpannableStringBuilder(titles[2])
                titles[3] = RichTextParsers.toRawText(spannableStringBuilder)
            }
            SELL_MODE_NOTE_8_GUID -> {
                val part1 = context.getString(R.string.sell_mode_note_8_text_part_1)
                val part2 = context.getString(R.string.sell_mode_note_8_text_part_2)
                val part3 = context.getString(R.string.sell_mode_note_8_text_part_3)
                val part4 = context.getString(R.string.sell_mode_note_8_text_part_4)
                val part5 = context.getString(R.string.sell_mode_note_8_text_part_5)
                val part6 = context.getString(R.string.sell_mode_note_8_text_part_6)
                val part7 = context.getString(R.string.sell_mode_note_8_text_part_7)
                val part8 = context.getString(R.string.sell_mode_note_8_text_part_8)
                val part9 = context.getString(R.string.sell_mode_note_8_text_part_9)
                val part10 = context.getString(R.string.sell_mode_note_8_text_part_10)
                titles[0] = context.getString(
                    R.string.sell_mode_note_8_text,
                    part1,
                    part2,
                    part3,
                    part4,
                    part5,
                    part6,
                    part7,
                    part8,
                    part9,
                    part10
                )
                val partRaw1 = context.getString(R.string.sell_mode_note_8_rawtext_part_1)
                val partRaw2 = context.getString(R.string.sell_mode_note_8_rawtext_part_2)
                val partRaw3 = context.getString(R.string.sell_mode_note_8_rawtext_part_3)
                val partRaw4 = context.getString(R.string.sell_mode_note_8_rawtext_part_4)
                val partRaw5 = context.getString(R.string.sell_mode_note_8_rawtext_part_5)
                val partRaw6 = context.getString(R.string.sell_mode_note_8_rawtext_part_6)
                val partRaw7 = context.getString(R.string.sell_mode_note_8_rawtext_part_7)
                val partRaw8 = context.getString(R.string.sell_mode_note_8_rawtext_part_8)
                val partRaw9 = context.getString(R.string.sell_mode_note_8_rawtext_part_9)
                val partRaw10 = context.getString(R.string.sell_mode_note_8_rawtext_part_10)
                val partRaw11 = context.getString(R.string.sell_mode_note_8_rawtext_part_11)
                val partRaw12 = context.getString(R.string.sell_mode_note_8_rawtext_part_12)
                val partRaw13 = context.getString(R.string.sell_mode_note_8_rawtext_part_13)
                val partRaw14 = context.getString(R.string.sell_mode_note_8_rawtext_part_14)
                val partRaw15 = context.getString(R.string.sell_mode_note_8_rawtext_part_15)
                val partRaw16 = context.getString(R.string.sell_mode_note_8_rawtext_part_16)
                val partRaw17 = context.getString(R.string.sell_mode_note_8_rawtext_part_17)
                val partRaw18 = context.getString(R.string.sell_mode_note_8_rawtext_part_18)
                val partRaw19 = context.getString(R.string.sell_mode_note_8_rawtext_part_19)
                val partRaw20 = context.getString(R.string.sell_mode_note_8_rawtext_part_20)
                val partRaw21 = context.getString(R.string.sell_mode_note_8_rawtext_part_21)
                val partRaw22 = context.getString(R.string.sell_mode_note_8_rawtext_part_22)
                val partRaw23 = context.getString(R.string.sell_mode_note_8_rawtext_part_23)
                val partRaw24 = context.getString(R.string.sell_mode_note_8_rawtext_part_24)
                val partRaw25 = context.getString(R.string.sell_mode_note_8_rawtext_part_25)
                val partRaw26 = context.getString(R.string.sell_mode_note_8_rawtext_part_26)
                val partRaw27 = context.getString(R.string.sell_mode_note_8_rawtext_part_27)
                val partRaw28 = context.getString(R.string.sell_mode_note_8_rawtext_part_28)
                val partRaw29 = context.getString(R.string.sell_mode_note_8_rawtext_part_29)
                val partRaw30 = context.getString(R.string.sell_mode_note_8_rawtext_part_30)
                titles[1] = context.getString(
                    R.string.sell_mode_note_8_raw_text,
                    partRaw1,
                    partRaw2,
                    partRaw3,
                    partRaw4,
                    partRaw5,
                    partRaw6,
                    partRaw7,
                    partRaw8,
                    partRaw9,
                    partRaw10,
                    partRaw11,
                    partRaw12,
                    SELL_MODE_NOTE_8_ATTACHMENT_1_GUID,
                    partRaw13,
                    partRaw14,
                    partRaw15,
                    SELL_MODE_NOTE_8_ATTACHMENT_2_GUID,
                    partRaw16,
                    partRaw17,
                    partRaw18,
                    partRaw19,
                    partRaw20,
                    SELL_MODE_NOTE_8_ATTACHMENT_3_GUID,
                    partRaw21,
                    partRaw22,
                    partRaw23,
                    partRaw24,
                    partRaw25,
                    SELL_MODE_NOTE_8_ATTACHMENT_4_GUID,
                    partRaw26,
                    partRaw27,
                    partRaw28,
                    partRaw29,
                    partRaw30,
                    SELL_MODE_NOTE_8_ATTACHMENT_5_GUID
                ).replace("\n", "")
                titles[2] = context.getString(
                    R.string.sell_mode_note_8_title
                )
                val spannableStringBuilder = SpannableStringBuilder(titles[2])
                titles[3] = RichTextParsers.toRawText(spannableStringBuilder)
            }
            // Note 9 uses fixed resources with no format arguments, so its raw text does not
            // reference its attachment ids.
            SELL_MODE_NOTE_9_GUID -> {
                titles[0] = ""
                titles[1] = context.getString(R.string.sell_mode_note_9_raw_text)
                titles[2] = context.getString(R.string.sell_mode_note_9_title)
                titles[3] = context.getString(R.string.sell_mode_note_9_raw_title)
            }
            SELL_MODE_NOTE_10_GUID -> {
                val part1 = context.getString(R.string.sell_mode_note_10_text_part_1)
                val part2 = context.getString(R.string.sell_mode_note_10_text_part_2)
                val part3 = context.getString(R.string.sell_mode_note_10_text_part_3)
                val part4 = context.getString(R.string.sell_mode_note_10_text_part_4)
                val part5 = context.getString(R.string.sell_mode_note_10_text_part_5)
                val part6 = context.getString(R.string.sell_mode_note_10_text_part_6)
                val part7 = context.getString(R.string.sell_mode_note_10_text_part_7)
                val part8 = context.getString(R.string.sell_mode_note_10_text_part_8)
                val part9 = context.getString(R.string.sell_mode_note_10_text_part_9)
                val part10 = context.getString(R.string.sell_mode_note_10_text_part_10)
                titles[0] = context.getString(
                    R.string.sell_mode_note_10_text,
                    part1,
                    part2,
                    part3,
                    part4,
                    part5,
                    part6,
                    part7,
                    part8,
                    part9,
                    part10
                )
                val partRaw1 = context.getString(R.string.sell_mode_note_10_rawtext_part_1)
                val partRaw2 = context.getString(R.string.sell_mode_note_10_rawtext_part_2)
                val partRaw3 = context.getString(R.string.sell_mode_note_10_rawtext_part_3)
                val partRaw4 = context.getString(R.string.sell_mode_note_10_rawtext_part_4)
                val partRaw5 = context.getString(R.string.sell_mode_note_10_rawtext_part_5)
                val partRaw6 = context.getString(R.string.sell_mode_note_10_rawtext_part_6)
                val partRaw7 = context.getString(R.string.sell_mode_note_10_rawtext_part_7)
                val partRaw8 = context.getString(R.string.sell_mode_note_10_rawtext_part_8)
                val partRaw9 = context.getString(R.string.sell_mode_note_10_rawtext_part_9)
                val partRaw10 = context.getString(R.string.sell_mode_note_10_rawtext_part_10)
                val partRaw11 = context.getString(R.string.sell_mode_note_10_rawtext_part_11)
                val partRaw12 = context.getString(R.string.sell_mode_note_10_rawtext_part_12)
                titles[1] = context.getString(
                    R.string.sell_mode_note_10_raw_text,
                    partRaw1,
                    partRaw2,
                    partRaw3,
                    partRaw4,
                    partRaw5,
                    partRaw6,
                    partRaw7,
                    partRaw8,
                    partRaw9,
                    partRaw10,
                    partRaw11,
                    partRaw12
                ).replace("\n", "")
                titles[2] = context.getString(R.string.sell_mode_note_10_title)
                val spannableStringBuilder = SpannableStringBuilder(titles[2])
                titles[3] = RichTextParsers.toRawText(spannableStringBuilder)
            }
            SELL_MODE_NOTE_11_GUID -> {
                val part1 = context.getString(R.string.sell_mode_note_11_text_part_1)
                val part2 = context.getString(R.string.sell_mode_note_11_text_part_2)
                val part3 = context.getString(R.string.sell_mode_note_11_text_part_3)
                val part4 = context.getString(R.string.sell_mode_note_11_text_part_4)
                val part5 = context.getString(R.string.sell_mode_note_11_text_part_5)
                val part6 = context.getString(R.string.sell_mode_note_11_text_part_6)
                val part7 = context.getString(R.string.sell_mode_note_11_text_part_7)
                val part8 = context.getString(R.string.sell_mode_note_11_text_part_8)
                val part9 = context.getString(R.string.sell_mode_note_11_text_part_9)
                val part10 = context.getString(R.string.sell_mode_note_11_text_part_10)
                val part11 = context.getString(R.string.sell_mode_note_11_text_part_11)
                val part12 = context.getString(R.string.sell_mode_note_11_text_part_12)
                val part13 = context.getString(R.string.sell_mode_note_11_text_part_13)
                val part14 = context.getString(R.string.sell_mode_note_11_text_part_14)
                val part15 = context.getString(R.string.sell_mode_note_11_text_part_15)
                titles[0] =
                    context.getString(R.string.sell_mode_note_11_text, part1, part2, part3, part4, part5, part6, part7, part8, part9, part10, part11, part12, part13, part14, part15)
                val partRaw1 = context.getString(R.string.sell_mode_note_11_rawtext_part_1)
                val partRaw2 = context.getString(R.string.sell_mode_note_11_rawtext_part_2)
                val partRaw3 = context.getString(R.string.sell_mode_note_11_rawtext_part_3)
                val partRaw4 = context.getString(R.string.sell_mode_note_11_rawtext_part_4)
                val partRaw5 = context.getString(R.string.sell_mode_note_11_rawtext_part_5)
                val partRaw6 = context.getString(R.string.sell_mode_note_11_rawtext_part_6)
                val partRaw7 = context.getString(R.string.sell_mode_note_11_rawtext_part_7)
                val partRaw8 = context.getString(R.string.sell_mode_note_11_rawtext_part_8)
                val partRaw9 = context.getString(R.string.sell_mode_note_11_rawtext_part_9)
                val partRaw10 = context.getString(R.string.sell_mode_note_11_rawtext_part_10)
                val partRaw11 = context.getString(R.string.sell_mode_note_11_rawtext_part_11)
                val partRaw12 = context.getString(R.string.sell_mode_note_11_rawtext_part_12)
                val partRaw13 = context.getString(R.string.sell_mode_note_11_rawtext_part_13)
                val partRaw14 = context.getString(R.string.sell_mode_note_11_rawtext_part_14)
                val partRaw15 = context.getString(R.string.sell_mode_note_11_rawtext_part_15)
                val partRaw16 = context.getString(R.string.sell_mode_note_11_rawtext_part_16)
                titles[1] = context.getString(
                    R.string.sell_mode_note_11_raw_text,
                    partRaw1,
                    partRaw2,
                    partRaw3,
                    partRaw4,
                    partRaw5,
                    partRaw6,
                    partRaw7,
                    partRaw8,
                    partRaw9,
                    partRaw10,
                    partRaw11,
                    partRaw12,
                    partRaw13,
                    partRaw14,
                    partRaw15,
                    partRaw16
                ).replace("\n", "")
                titles[2] = context.getString(R.string.sell_mode_note_11_title)
                val partTitle = context.getString(R.string.sell_mode_note_11_title)
                titles[3] =
                    context.getString(R.string.sell_mode_note_11_raw_title, partTitle)
            }
            // Note 12's title and rich title are both formats of the memo_cover string, so
            // changing that string changes this note's title too.
            SELL_MODE_NOTE_12_GUID -> {
                titles[0] = ""
                titles[1] = context.getString(R.string.sell_mode_note_12_raw_text)
                val partTitle = context.getString(R.string.memo_cover)
                titles[2] = context.getString(R.string.sell_mode_note_12_title, partTitle)
                titles[3] = context.getString(R.string.sell_mode_note_12_raw_title, partTitle)
            }
            SELL_MODE_NOTE_13_GUID -> {
                val part1 = context.getString(R.string.sell_mode_note_13_text_part_1)
                val part2 = context.getString(R.string.sell_mode_note_13_text_part_2)
                val part3 = context.getString(R.string.sell_mode_note_13_text_part_3)
                val part4 = context.getString(R.string.sell_mode_note_13_text_part_4)
                val part5 = context.getString(R.string.sell_mode_note_13_text_part_5)
                val part6 = context.getString(R.string.sell_mode_note_13_text_part_6)
                val part7 = context.getString(R.string.sell_mode_note_13_text_part_7)
                val part8 = context.getString(R.string.sell_mode_note_13_text_part_8)
                val part9 = context.getString(R.string.sell_mode_note_13_text_part_9)
                val part10 = context.getString(R.string.sell_mode_note_13_text_part_10)
                val part11 = context.getString(R.string.sell_mode_note_13_text_part_11)
                val part12 = context.getString(R.string.sell_mode_note_13_text_part_12)
                val part13 = context.getString(R.string.sell_mode_note_13_text_part_13)
                titles[0] = context.getString(
                    R.string.sell_mode_note_13_text,
                    part1,
                    part2,
                    part3,
                    part4,
                    part5,
                    part6,
                    part7,
                    part8,
                    part9,
                    part10,
                    part11,
                    part12,
                    part13
                )
                val partRaw1 = context.getString(R.string.sell_mode_note_13_rawtext_part_1)
                val partRaw2 = context.getString(R.string.sell_mode_note_13_rawtext_part_2)
                val partRaw3 = context.getString(R.string.sell_mode_note_13_rawtext_part_3)
                val partRaw4 = context.getString(R.string.sell_mode_note_13_rawtext_part_4)
                val partRaw5 = context.getString(R.string.sell_mode_note_13_rawtext_part_5)
                val partRaw6 = context.getString(R.string.sell_mode_note_13_rawtext_part_6)
                val partRaw7 = context.getString(R.string.sell_mode_note_13_rawtext_part_7)
                val partRaw8 = context.getString(R.string.sell_mode_note_13_rawtext_part_8)
                val partRaw9 = context.getString(R.string.sell_mode_note_13_rawtext_part_9)
                val partRaw10 = context.getString(R.string.sell_mode_note_13_rawtext_part_10)
                val partRaw11 = context.getString(R.string.sell_mode_note_13_rawtext_part_11)
                val partRaw12 = context.getString(R.string.sell_mode_note_13_rawtext_part_12)
                val partRaw13 = context.getString(R.string.sell_mode_note_13_rawtext_part_13)
                val partRaw14 = context.getString(R.string.sell_mode_note_13_rawtext_part_14)
                val partRaw15 = context.getString(R.string.sell_mode_note_13_rawtext_part_15)
                val partRaw16 = context.getString(R.string.sell_mode_note_13_rawtext_part_16)
                val partRaw17 = context.getString(R.string.sell_mode_note_13_rawtext_part_17)
                val partRaw18 = context.getString(R.string.sell_mode_note_13_rawtext_part_18)
                val partRaw19 = context.getString(R.string.sell_mode_note_13_rawtext_part_19)
                // Note 13's raw text places its one picture id between parts 17 and 18. The
                // trailing comma after the last argument is allowed in Kotlin and does not add an
                // argument.
                titles[1] = context.getString(
                    R.string.sell_mode_note_13_raw_text,
                    partRaw1,
                    partRaw2,
                    partRaw3,
                    partRaw4,
                    partRaw5,
                    partRaw6,
                    partRaw7,
                    partRaw8,
                    partRaw9,
                    partRaw10,
                    partRaw11,
                    partRaw12,
                    partRaw13,
                    partRaw14,
                    partRaw15,
                    partRaw16,
                    partRaw17,
                    SELL_MODE_NOTE_13_ATTACHMENT_1_GUID,
                    partRaw18,
                    partRaw19,
                ).replace("\n", "")
                titles[2] = context.getString(R.string.sell_mode_note_13_title)
                val spannableStringBuilder = SpannableStringBuilder(titles[2])
                titles[3] = RichTextParsers.toRawText(spannableStringBuilder)
            }
        }
        // Returned with the null defaults intact for GUIDs that matched no branch.
        return titles
    }

    /**
     * Checks the older directory first on every call. For example, a device that has the older
     * path gets names appended to SELL_MODE_FILE_DIR_BEFORE_11_3, and a device without it uses
     * SELL_MODE_FILE_DIR even if that one does not exist.
     */
    private fun getSellModeFileDir(): String {
        val dir = if (File(SELL_MODE_FILE_DIR_BEFORE_11_3).exists()) {
            SELL_MODE_FILE_DIR_BEFORE_11_3
        } else {
            SELL_MODE_FILE_DIR
        }
        return dir
    }

    /**
     * Copies one picture into the note's folder and returns its size as [width, height]. The
     * values come from decoding the copied file, not the source, so a missing source measures as
     * the placeholder image. A file that cannot be decoded at all stays [0, 0].
     */
    private fun copyAttachmentsAndReturnWHs(
        context: Context,
        noteGuid: String,
        attachmentGuid: String,
        srcPath: String
    ): IntArray {
        val wh = IntArray(2)
        val attachmentPath = createAttachmentFiles(context, noteGuid, attachmentGuid)
        copyFromSellMode(context, attachmentPath, srcPath)
        // Decodes the full image only to read its size.
        val bitmap = BitmapFactory.decodeFile(attachmentPath)
        if (bitmap != null) {
            wh[0] = bitmap.width
            wh[1] = bitmap.height
            // The bitmap is released right after reading its size, since the caller keeps only the
            // two numbers.
            bitmap.recycle()
        }
        return wh
    }

    /**
     * Makes sure filesDir/noteGuid exists and that an empty target file is there, then returns its
     * path. The name is attachmentGuid plus ".paint" for handwriting, otherwise plus "_thumb.png".
     * Existing files are left as they are, and a failed create is only printed, so the path is
     * returned either way.
     */
    private fun createAttachmentFiles(
        context: Context,
        noteGuid: String,
        attachmentGuid: String,
        isPaint: Boolean = false
    ): String {
        val folderPath = context.filesDir.absolutePath + File.separator + noteGuid
        val parentDir = File(folderPath)
        if (!parentDir.exists()) {
            // mkdir creates one level only; this works because filesDir itself already exists. Its
            // result is not checked, so a failure shows up later as a failed file create or copy.
            parentDir.mkdir()
        }
        // The suffix decides the file's role: .paint for the handwriting data read through
        // copyPaint, _thumb.png for every picture measured in copyAttachmentsAndReturnWHs.
        val attachmentPath = if (isPaint) {
            folderPath + File.separator + attachmentGuid + ".paint"
        } else {
            folderPath + File.separator + attachmentGuid + "_thumb.png"
        }
        val file = File(attachmentPath)
        // Only missing files are created, so a repeat run with the same ids reuses the file and
        // copyFromSellMode then overwrites its contents.
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return attachmentPath
    }

    /**
     * Creates the .paint target and copies the handwriting data into it. Passing isPaint = true
     * stops copyFromSellMode from writing a placeholder image when the source file is missing.
     */
    private fun copyPaint(
        context: Context,
        noteGuid: String,
        attachmentGuid: String,
        srcPath: String
    ) {
        val paintPath = createAttachmentFiles(context, noteGuid, attachmentGuid, true)
        copyFromSellMode(context, paintPath, srcPath, true)
    }

    /**
     * Creates an .mp3 target in the note's folder and copies the recording into it. It is called
     * from a coroutine in the summary note builders.
     */
    private fun copyAudio(
        context: Context,
        noteGuid: String,
        attachmentGuid: String,
        srcPath: String
    ) {
        val audioPath = createAttachmentAudioFiles(context, noteGuid, attachmentGuid)
        copyFromSellMode(context, audioPath, srcPath)
    }

    /**
     * Creates a .json target in the note's folder and copies the transcript file into it, again
     * from a background coroutine.
     */
    private fun copyJson(
        context: Context,
        noteGuid: String,
        attachmentGuid: String,
        srcPath: String
    ) {
        val jsonPath = createAttachmentJsonFiles(context, noteGuid, attachmentGuid)
        copyFromSellMode(context, jsonPath, srcPath)
    }

    /**
     * Same folder-then-file steps as createAttachmentFiles, with the fixed suffix .mp3.
     */
    private fun createAttachmentAudioFiles(
        context: Context,
        noteGuid: String,
        attachmentGuid: String
    ): String {
        val folderPath = context.filesDir.absolutePath + File.separator + noteGuid
        val parentDir = File(folderPath)
        if (!parentDir.exists()) {
            parentDir.mkdir()
        }
        val path = folderPath + File.separator + attachmentGuid + ".mp3"
        val file = File(path)
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return path
    }

    /**
     * Same folder-then-file steps as createAttachmentFiles, with the fixed suffix .json.
     */
    private fun createAttachmentJsonFiles(
        context: Context,
        noteGuid: String,
        attachmentGuid: String
    ): String {
        val folderPath = context.filesDir.absolutePath + File.separator + noteGuid
        val parentDir = File(folderPath)
        if (!parentDir.exists()) {
            parentDir.mkdir()
        }
        val path = folderPath + File.separator + attachmentGuid + ".json"
        val file = File(path)
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return path
    }

    /**
     * Copies srcPath to dstPath when the source exists. When it does not, a bundled placeholder
     * bitmap is saved there instead, unless isPaint is set. Every exception inside is caught and
     * printed, so callers never see a failure; they only find an empty or partial file. Streams
     * are closed in finally whichever branch ran.
     */
    private fun copyFromSellMode(
        context: Context,
        dstPath: String,
        srcPath: String,
        isPaint: Boolean = false
    ) {
        var ins: InputStream? = null
        var outs: OutputStream? = null
        AppLog.DEFAULT.d(TAG, "copyFromSellMode srcPath=$srcPath")
        try {
            val srcFile = File(srcPath)
            // Existence is checked first so that a missing source goes to the placeholder branch
            // instead of throwing from FileInputStream.
            if (srcFile.exists()) {
                ins = FileInputStream(srcFile)

                val dstFile = File(dstPath)
                // FileOutputStream truncates an existing file, so the copy replaces whatever the
                // target held, including the empty file made by the create helpers.
                dstFile.createNewFile()
                outs = FileOutputStream(dstPath)
                copyFile(ins, outs)
            } else if (!isPaint) { // 手写笔记源文件不存在时不写入占位图
                // The placeholder comes from the com.coloros.note resource class and is written
                // with FileUtil.saveBmpToFile, so a missing picture still decodes to a valid size
                // in copyAttachmentsAndReturnWHs.
                val bitmap = BitmapFactory.decodeResource(context.resources, com.coloros.note.R.drawable.file_not_exist)
                FileUtil.saveBmpToFile(bitmap, dstPath)
            }
        } catch (e: Exception) {
            // Catches any Exception, including a failure while reading the placeholder resource,
            // so one bad file does not stop the rest of the demo notes.
            e.printStackTrace()
        } finally {
            // The output is flushed before it is closed. If closing the input throws, the output
            // close is skipped, since both sit in the same try.
            try {
                ins?.close()
                if (outs != null) {
                    outs.flush()
                    outs.close()
                }
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Streams in 1024-byte chunks until read returns -1, writing only the bytes actually read each
     * time, so the last partial chunk is not padded. It does not close either stream;
     * copyFromSellMode does that.
     */
    @Throws(IOException::class)
    private fun copyFile(ins: InputStream, out: OutputStream) {
        val buffer = ByteArray(1024)
        var read: Int
        while (ins.read(buffer).also { read = it } != -1) {
            out.write(buffer, 0, read)
        }
    }

    @JvmStatic
    fun insertTodoData(context: Context) {
        if (!ConfigUtils.isSupportSellModeNewInsert()) {
            val todo = ToDo()
            todo.content = context.getString(R.string.sell_mode_todo_6)
            todo.createTime = Date(System.currentTimeMillis())
            todo.finishTime = Date(System.currentTimeMillis())
            todo.localId = UUID.randomUUID()
            todo.status = ToDo.StatusEnum.NEW
            ToDoLogger.printLog(FeedbackLog.Operation.Insert, todo)
            AppDatabase.getInstance().toDoDao().insert(todo)

            // A new localId before each insert keeps the rows distinct, while content, times and
            // status carry over from the previous state of the object.
            todo.localId = UUID.randomUUID()
            todo.createTime = Date(System.currentTimeMillis())
            todo.content = context.getString(R.string.sell_mode_todo_5)
            todo.finishTime = Date(System.currentTimeMillis())
            ToDoLogger.printLog(FeedbackLog.Operation.Insert, todo)
            AppDatabase.getInstance().toDoDao().insert(todo)

            todo.localId = UUID.randomUUID()
            todo.createTime = Date(System.currentTimeMillis())
            todo.content = context.getString(R.string.sell_mode_todo_4)
            // finishTime is cleared here and never set again. The first two inserts keep a finish
            // time, and this and the three later inserts have none.
            todo.finishTime = null
            ToDoLogger.printLog(FeedbackLog.Operation.Insert, todo)
            AppDatabase.getInstance().toDoDao().insert(todo)

            todo.localId = UUID.randomUUID()
            todo.createTime = Date(System.currentTimeMillis())
            todo.content = context.getString(R.string.sell_mode_todo_3)
            // alarmTime is set here, cleared for the next insert and set to TO_TWO_TIME_MILLIS for
            // the last one. So to-dos four and six have alarms, and the others do not.
            todo.alarmTime = Date(TO_ONE_TIME_MILLIS)
            ToDoLogger.printLog(FeedbackLog.Operation.Insert, todo)
            AppDatabase.getInstance().toDoDao().insert(todo)

            todo.localId = UUID.randomUUID()
            todo.createTime = Date(System.currentTimeMillis())
            todo.content = context.getString(R.string.sell_mode_todo_2)
            todo.alarmTime = null
            ToDoLogger.printLog(FeedbackLog.Operation.Insert, todo)
            AppDatabase.getInstance().toDoDao().insert(todo)

            todo.localId = UUID.randomUUID()
            todo.createTime = Date(System.currentTimeMillis())
            todo.content = context.getString(R.string.sell_mode_todo_1)
            todo.alarmTime = Date(TO_TWO_TIME_MILLIS)
            ToDoLogger.printLog(FeedbackLog.Operation.Insert, todo)
            AppDatabase.getInstance().toDoDao().insert(todo)
        } else {
            val todo1 = ToDo()
            todo1.localId = UUID.randomUUID()
            todo1.createTime = Date(System.currentTimeMillis())
            todo1.content = context.getString(R.string.sell_mode_todo_13)
            todo1.finishTime = Date(System.currentTimeMillis())
            ToDoLogger.printLog(FeedbackLog.Operation.Insert, todo1)
            AppDatabase.getInstance().toDoDao().insert(todo1)

            val todo2 = ToDo()
            todo2.localId = UUID.randomUUID()
            todo2.createTime = Date(System.currentTimeMillis())
            todo2.content = context.getString(R.string.sell_mode_todo_12)
            todo2.finishTime = Date(System.currentTimeMillis())
            todo2.status = ToDo.StatusEnum.NEW
            ToDoLogger.printLog(FeedbackLog.Operation.Insert, todo2)
            AppDatabase.getInstance().toDoDao().insert(todo2)

            // The repeating to-do: alarm and pre-alarm share one fixed time, timestamp and
            // updateTime get their own fixed values, and the weekly rule is attached before the
            // next alarm is computed.
            val todo3 = ToDo()
            todo3.localId = UUID.randomUUID()
            todo3.createTime = Date(System.currentTimeMillis())
            todo3.content = context.getString(R.string.sell_mode_todo_7)
            todo3.alarmTime = Date(TO_THREE_TIME_MILLIS)
            todo3.alarmTimePre = Date(TO_THREE_TIME_MILLIS)
            todo3.timestamp = Date(TO_SEVEN_TIME_MILLIS)
            todo3.updateTime = Date(TO_SIX_TIME_MILLIS)
            todo3.repeatRule = REPEAT_RULE
            // The next alarm is computed from the repeat data and the first alarm time, and it is
            // stored only when the result is positive; otherwise nextAlarmTime stays unset.
            // RepeatDataHelper reads repeatRule, so the rule must be set before this line.
            RepeatManage.nextAlarmTimeByRepeat(RepeatDataHelper.getRepeatData(todo3), todo3.alarmTime.time).also {
                if (it > 0) {
                    todo3.nextAlarmTime = Date(it)
                }
            }
            ToDoLogger.printLog(FeedbackLog.Operation.Insert, todo3)
            AppDatabase.getInstance().toDoDao().insert(todo3)

            val todo4 = ToDo()
            todo4.localId = UUID.randomUUID()
            todo4.createTime = Date(System.currentTimeMillis())
            todo4.content = context.getString(R.string.sell_mode_todo_9)
            todo4.alarmTime = Date(TO_FOUR_TIME_MILLIS)
            ToDoLogger.printLog(FeedbackLog.Operation.Insert, todo4)
            AppDatabase.getInstance().toDoDao().insert(todo4)

            val todo5 = ToDo()
            todo5.localId = UUID.randomUUID()
            todo5.createTime = Date(System.currentTimeMillis())
            todo5.content = context.getString(R.string.sell_mode_todo_10)
            todo5.finishTime = null
            ToDoLogger.printLog(FeedbackLog.Operation.Insert, todo5)
            AppDatabase.getInstance().toDoDao().insert(todo5)

            val todo6 = ToDo()
            todo6.localId = UUID.randomUUID()
            todo6.createTime = Date(System.currentTimeMillis())
            todo6.content = context.getString(R.string.sell_mode_todo_11)
            todo6.finishTime = null
            ToDoLogger.printLog(FeedbackLog.Operation.Insert, todo6)
            AppDatabase.getInstance().toDoDao().insert(todo6)

            val todo7 = ToDo()
            todo7.localId = UUID.randomUUID()
            todo7.createTime = Date(System.currentTimeMillis())
            todo7.content = context.getString(R.string.sell_mode_todo_8)
            todo7.alarmTime = null
            ToDoLogger.printLog(FeedbackLog.Operation.Insert, todo7)
            AppDatabase.getInstance().toDoDao().insert(todo7)
        }
    }

    /**
     * Builds summary note 14 as a call-log note in a summary folder. It attaches speech info,
     * starts background copies of the recording and transcript, then writes the summary text and
     * entity JSON and notifies search. The copies are launched and not awaited, so this method
     * returns while they may still be running. Any Throwable thrown on this thread is reported
     * through ThirdDataStatisticsHelper.
     */
    private fun createSummaryNote14(
        context: Context,
        guid: String,
    ) {
        try {
            // The folder is set up before the note is created, and the same folder guid is passed
            // to createCallLogNote below.
            FolderUtil.createSummaryNoteByFolderGuid("00000000_0000_0000_0000_000000000002")
            val note14AudioPath = getSellModeFileDir() + SELL_MODE_NOTE_14_SUMMARY_AUDIO_NAME
            val note14LrcPath = getSellModeFileDir() + SELL_MODE_NOTE_14_SUMMARY_LRC_NAME
            val time = System.currentTimeMillis()
            // Creates the note under the fixed guid with a contact name, a number, the current
            // time, the tag "14", the folder guid and the application context. The last argument
            // is SELL_NAME_SUMMARY_14.
            val noteEntity = ThirdLogNoteBuildHelper.createCallLogNote(
                guid,
                "女儿",
                "17800000000",
                time,
                "14",
                "00000000_0000_0000_0000_000000000002",
                MyApplication.appContext,
                SELL_NAME_SUMMARY_14
            )
            // Attaches speech info to the entity just returned, reusing the same name, number, tag
            // and time so it matches the note.
            ThirdLogNoteBuildHelper.createSpeechInfo(
                noteEntity,
                "14",
                0,
                "女儿",
                "17800000000",
                null,
                time,
                0
            )

            // Each copy runs in its own new scope with a random attachment id. Exceptions inside
            // these coroutines are raised there and are not caught by the surrounding try. The
            // files land in the folder named by noteEntity.guid.
            CoroutineScope(Dispatchers.IO).launch {
                copyAudio(context, noteEntity.guid, UUID.randomUUID().toString(), note14AudioPath)
            }
            CoroutineScope(Dispatchers.Default).launch {
                copyJson(context, noteEntity.guid, UUID.randomUUID().toString(), note14LrcPath)
            }
            // The summary and entity updates run right after the copies are launched, without
            // waiting for them.
            RichNoteRepository.updateSummary(
                guid,
                SUMMARY_14,
                true
            )
            RichNoteRepository.updateSpeechLogEntity(
                guid,
                INSERTENTITY_14
            )
            NoteSearchManager.notifyDataChange()
        } catch (e : Throwable) {
            // The error is reported with the TAG, a fixed code string and the exception message.
            // The exception is not rethrown, so insetSellModeNewNotes continues.
            ThirdDataStatisticsHelper.thirdLog(TAG, "50010201",
                "createSummaryNote err: ${e.message}")
        }
    }

    /**
     * Same steps as createSummaryNote14 for note 15, with its own audio, transcript, summary and
     * entity JSON. It also prints the stack trace before reporting an error.
     */
    private fun createSummaryNote15(
        context: Context,
        guid: String,
    ) {
        try {
            FolderUtil.createSummaryNoteByFolderGuid("00000000_0000_0000_0000_000000000002")
            val note15AudioPath = getSellModeFileDir() + SELL_MODE_NOTE_15_SUMMARY_AUDIO_NAME
            val note15LrcPath = getSellModeFileDir() + SELL_MODE_NOTE_15_SUMMARY_LRC_NAME
            val time = System.currentTimeMillis()
            // Differs from note 14 in its contact name, its tag "15" and a null last argument.
            val noteEntity = ThirdLogNoteBuildHelper.createCallLogNote(
                guid,
                "丁总",
                "17800000000",
                time,
                "15",
                "00000000_0000_0000_0000_000000000002",
                MyApplication.appContext,
                null
            )
            ThirdLogNoteBuildHelper.createSpeechInfo(
                noteEntity,
                "15",
                0,
                "丁总",
                "17800000000",
                null,
                time,
                0
            )

            CoroutineScope(Dispatchers.IO).launch {
                copyAudio(context, noteEntity.guid, UUID.randomUUID().toString(), note15AudioPath)
            }
            CoroutineScope(Dispatchers.Default).launch {
                copyJson(context, noteEntity.guid, UUID.randomUUID().toString(), note15LrcPath)
            }
            RichNoteRepository.updateSummary(
                guid,
                SUMMARY_15,
                true
            )
            RichNoteRepository.updateSpeechLogEntity(
                guid,
                INSERTENTITY_15
            )
            NoteSearchManager.notifyDataChange()
        } catch (e: Throwable) {
            // Printed here before reporting; the note 14 builder only reports.
            e.printStackTrace()
            ThirdDataStatisticsHelper.thirdLog(TAG, "50010201",
                "createSummaryNote err: ${e.message}")
        }
    }

    /**
     * Chooses the skin for a demo note. Without skin support, or on a pad, every note gets
     * "color_skin_white". Otherwise the GUID picks the skin: for example, note 5 on a phone with
     * skins gets "img_skin_3", and the same note on a pad gets "color_skin_white". It is public
     * and takes any GUID, and unknown ones fall back to white.
     */
    fun getSkinId(noteGuid: String): String {
        // The device checks come before the GUID lookup, so on a pad the mapping below is never
        // reached.
        return if (!ConfigUtils.isSupportSkinSettings() || UiHelper.isDevicePad()) {
            "color_skin_white"
        } else {
            // Notes 2 and 11 share img_skin_2, 5 and 10 share img_skin_3, 4 and 7 share
            // img_skin_1, and 1 and 13 share img_skin_4. Note 3 alone is yellow. Notes 6, 8, 9 and
            // 12, and any other GUID, fall to white.
            when (noteGuid) {
                SELL_MODE_NOTE_2_GUID -> {
                    "img_skin_2"
                }

                SELL_MODE_NOTE_5_GUID, SELL_MODE_NOTE_10_GUID -> {
                    "img_skin_3"
                }

                SELL_MODE_NOTE_4_GUID, SELL_MODE_NOTE_7_GUID -> {
                    "img_skin_1"
                }

                SELL_MODE_NOTE_1_GUID, SELL_MODE_NOTE_13_GUID -> {
                    "img_skin_4"
                }

                SELL_MODE_NOTE_11_GUID -> {
                    "img_skin_2"
                }

                SELL_MODE_NOTE_3_GUID -> {
                    "color_skin_yellow"
                }
                else -> {
                    "color_skin_white"
                }
            }
        }
    }
}
