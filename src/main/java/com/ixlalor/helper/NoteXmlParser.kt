/*
 * Reads a notes backup XML stream into NoteRecord objects in one forward pull-parser pass. Each
 * noteRecord start tag creates a record from its attributes, and each noteAttachment start tag
 * creates an attachment from its own. An attachment is added to the most recently started record
 * when the attachment's end tag arrives. A record joins the result list only at its own end tag.
 * Parse or I/O errors end the pass, and the records completed so far are returned.
 */
package com.ixlalor.helper

import com.ixlalor.entity.NoteRecord
import com.oplus.note.logger.LoggerTags
import java.io.FileInputStream
import java.io.IOException
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import org.xmlpull.v1.XmlPullParserFactory

object NoteXmlParser {

    private const val TAG = "OnePlusXmlParser"

    /**
     * The stream is decoded as UTF-8 and is never closed here. A numeric attribute that toInt or
     * toLong cannot parse throws NumberFormatException, which neither catch clause handles, so the
     * exception leaves this method instead of a partial list being returned.
     */
    @JvmStatic
    fun parseNoteRecords(inputStream: FileInputStream): ArrayList<NoteRecord> {
        val list = ArrayList<NoteRecord>()
        var xmlPullParser: XmlPullParser
        // These references live across loop iterations, so a nested attachment finds its enclosing
        // record still in recordItem at the attachment's end tag. Neither is cleared after its end
        // tag, so an attachment that appears after a record has closed is attached to that earlier
        // record.
        var recordItem: NoteRecord? = null
        var attachmentItem: NoteRecord.NoteAttachment? = null
        try {
            xmlPullParser = XmlPullParserFactory.newInstance().newPullParser()
            xmlPullParser.setInput(inputStream, "utf-8")
            // Parsing starts on START_DOCUMENT. Only START_TAG and END_TAG events do any work;
            // text, comments and other events fall straight through to next().
            var eventType = xmlPullParser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                when (eventType) {
                    XmlPullParser.START_TAG -> {
                        val name = xmlPullParser.name
                        if (name == "noteRecord") {
                            LoggerTags.appDefault.log(3, TAG, "-----begin $name-----")
                            // This replaces the previous record reference, so an earlier record
                            // survives only if its end tag has already added it to the list.
                            recordItem = NoteRecord(0)
                            for (i in 0 until xmlPullParser.attributeCount) {
                                val attributeName = xmlPullParser.getAttributeName(i)
                                val attributeValue = xmlPullParser.getAttributeValue(i)
                                // Values are assigned as they are found, so backup_status="2" sets
                                // backupStatus to 2. A null or unlisted attribute name leaves that
                                // field at whatever NoteRecord(0) set.
                                if (attributeName != null) {
                                    when (attributeName) {
                                        "backup_status" -> recordItem!!.backupStatus =
                                            attributeValue.toInt()

                                        "summary" -> recordItem!!.summary = attributeValue
                                        "edit_has_title" -> recordItem!!.editHasTitle =
                                            attributeValue.toInt()

                                        "set_top_time" -> recordItem!!.setTopTime =
                                            attributeValue.toLong()

                                        "status" -> recordItem!!.status = attributeValue.toInt()
                                        "remind_time" -> recordItem!!.remindTime =
                                            attributeValue.toLong()

                                        "modified" -> recordItem!!.modified =
                                            attributeValue.toLong()

                                        "have_informed" -> recordItem!!.haveInformed =
                                            attributeValue.toInt()

                                        "has_remind_time" -> recordItem!!.hasRemindTime =
                                            attributeValue.toInt()

                                        "rich_content" -> recordItem!!.richContent = attributeValue
                                        "_id" -> recordItem!!.id = attributeValue.toInt()
                                        "top" -> recordItem!!.top = attributeValue.toInt()
                                        "type" -> recordItem!!.type = attributeValue.toInt()
                                        "has_photo" -> recordItem!!.hasPhoto = attributeValue.toInt()
                                        "title" -> recordItem!!.title = attributeValue
                                        "has_item" -> recordItem!!.hasItem = attributeValue.toInt()
                                        "has_todo" -> recordItem!!.hasTodo = attributeValue.toInt()
                                        "global_id" -> recordItem!!.globalId = attributeValue
                                        "content" -> recordItem!!.content = attributeValue
                                        "created" -> recordItem!!.created = attributeValue.toLong()
                                        "thumbnail" -> recordItem!!.thumbnail = attributeValue
                                        "has_attachment" -> recordItem!!.hasAttachment =
                                            attributeValue.toInt()

                                        "is_user" -> recordItem!!.isUser = attributeValue.toInt()
                                        "item_id" -> recordItem!!.itemId = attributeValue
                                        else -> {}
                                    }
                                }
                            }
                        }
                        // This is a separate check, not an else branch. note_id is stored as given
                        // and is never compared with the enclosing record's id.
                        if (name == "noteAttachment") {
                            LoggerTags.appDefault.log(3, TAG, "-----begin $name-----")
                            attachmentItem = NoteRecord.NoteAttachment(0)
                            for (j in 0 until xmlPullParser.attributeCount) {
                                val attributeName2 = xmlPullParser.getAttributeName(j)
                                val attributeValue2 = xmlPullParser.getAttributeValue(j)
                                if (attributeName2 != null) {
                                    when (attributeName2) {
                                        "status" -> attachmentItem!!.status = attributeValue2.toInt()
                                        "attachment_name" -> attachmentItem!!.attachmentName =
                                            attributeValue2

                                        "global_id" -> attachmentItem!!.globalId = attributeValue2
                                        "item_id" -> attachmentItem!!.itemId = attributeValue2
                                        "note_id" -> attachmentItem!!.noteId = attributeValue2.toInt()
                                    }
                                }
                            }
                        }
                    }

                    XmlPullParser.END_TAG -> {
                        if (xmlPullParser.name == "noteAttachment" && attachmentItem != null) {
                            if (recordItem != null) {
                                // Because of ?., the attachment is dropped without error when
                                // attachmentList is null, yet it is still logged below.
                                recordItem.attachmentList?.add(attachmentItem)
                            }
                            LoggerTags.appDefault.log(3, TAG, "noteAttachment is:$attachmentItem")
                            LoggerTags.appDefault.log(
                                3,
                                TAG,
                                "-----end " + xmlPullParser.name + "-----"
                            )
                        }
                        // A record is added only when its closing tag is seen, so a document cut
                        // off inside a noteRecord yields the earlier complete records but not the
                        // open one.
                        if (xmlPullParser.name == "noteRecord" && recordItem != null) {
                            list.add(recordItem)
                            LoggerTags.appDefault.log(3, TAG, "record is:$recordItem")
                            LoggerTags.appDefault.log(
                                3,
                                TAG,
                                "-----noteAttachmentList size is:" + recordItem.attachmentList!!
                                    .size + ",end " + xmlPullParser.name + "-----"
                            )
                        }
                    }
                }
                eventType = xmlPullParser.next()
            }
        } catch (e: XmlPullParserException) {
            e.printStackTrace()
        } catch (e2: IOException) {
            e2.printStackTrace()
        }
        LoggerTags.appDefault.log(3, TAG, "list count is:" + list.size)
        return list
    }
}
