/*
 * Builds card payloads (a JSON object plus optional extra data, wrapped in CardPostEntity) for
 * single-note, notebook-list and smart-summary cards. Each public callback method launches a
 * coroutine on GlobalScope with the Main dispatcher and calls loadCardData with a type code.
 * loadCardData routes that code to a private suspend loader. Each loader asks NoteRepoFactory for
 * the note repo and, when it is absent, logs and returns a default payload built from a
 * placeholder FolderWithRichNote. The callback then receives the result on the main thread.
 */
package com.oplus.note.card.note.uitls

import android.content.Context
import logger.AppLogger
import com.oplus.note.card.note.entity.CardPostEntity
import com.oplus.note.repo.note.NoteRepoFactory
import com.oplus.note.repo.note.entity.FolderWithRichNote
import com.oplus.pantanal.seedling.bean.SeedlingCardSizeEnum
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import org.json.JSONObject

object CardDataLoadUtils {

    private const val TAG = "CardDataLoadUtils"

    /**
     * Card type codes that loadCardData switches on; only the two smart-summary codes are visible
     * outside this object.
     */
    private const val TYPE_CARD_NOTE_2X2 = 1
    private const val TYPE_CARD_NOTEBOOK_2X4 = 2
    private const val TYPE_CARD_NOTEBOOK_4X4 = 3
    const val TYPE_SMART_SUMMARY_2X2 = 4
    const val TYPE_SMART_SUMMARY_2X4 = 5
    /**
     * Row counts passed to both getFolderAndNoteList and buildNotebookData, so the query and the
     * built list use the same size.
     */
    private const val SIZE_CARD_NOTEBOOK_2X4 = 2
    const val SIZE_CARD_NOTEBOOK_4X4 = 6

    @JvmStatic
    private fun getDefaultSmartJSONObject(context: Context, cardType: Int): JSONObject {
        // Placeholder folder used only to build the fallback payload when no repo is available;
        // the same construction is repeated in the two helpers below.
        val folder = FolderWithRichNote(null, null, false, "", null, true)
        return folder.buildSmartSummaryData(context, cardType).first
    }

    @JvmStatic
    private fun getDefaultJSONObject(cardId: String): JSONObject {
        val folder = FolderWithRichNote(null, null, false, "", null, true)
        return folder.buildNoteJSONObject(null, cardId)
    }

    @JvmStatic
    private fun getDefaultListJSONObject(cardId: String): JSONObject {
        val folder = FolderWithRichNote(null, null, false, "", null, true)
        return folder.buildListData(null, cardId).first
    }

    @JvmStatic
    private suspend fun loadCardNote2x2Data(
        context: Context, cardId: String, noteId: String?
    ): CardPostEntity {
        val noteRepo = NoteRepoFactory.getNoteRepo()
        if (noteRepo == null) {
            AppLogger.DEFAULT.log(TAG, "loadCardNote2x2Data repo is null")
            return CardPostEntity(cardId, getDefaultJSONObject(cardId))
        }

        // noteId is forwarded unchanged, including null, and whatever the repo returns is used to
        // build the payload.
        val result = noteRepo.getNote(context, noteId)
        val dataPayload = result.buildNoteJSONObject(context, cardId)
        return CardPostEntity(cardId, dataPayload)
    }

    @JvmStatic
    suspend fun loadCardData(
        context: Context, cardId: String, noteId: String?, type: Int
    ): CardPostEntity? {
        // An unrecognised type still yields a non-null entity with an empty JSON payload; for
        // example, type 7 gives CardPostEntity(cardId, {}).
        return when (type) {
            TYPE_CARD_NOTE_2X2 -> loadCardNote2x2Data(context, cardId, noteId)
            TYPE_CARD_NOTEBOOK_2X4 -> loadCardNotebookData(
                context, cardId, noteId, SIZE_CARD_NOTEBOOK_2X4
            )
            TYPE_CARD_NOTEBOOK_4X4 -> loadCardNotebookData(
                context, cardId, noteId, SIZE_CARD_NOTEBOOK_4X4
            )
            TYPE_SMART_SUMMARY_2X2, TYPE_SMART_SUMMARY_2X4 -> loadCardSmartSummaryData(
                context, cardId, type
            )
            else -> CardPostEntity(cardId, JSONObject())
        }
    }

    @JvmStatic
    fun loadCardNoteData(
        context: Context,
        cardId: String,
        noteId: String?,
        callback: ((data: CardPostEntity?) -> Unit)
    ) {
        // The coroutine is not tied to any lifecycle, so the callback runs on the main thread even
        // if the caller has gone away by then.
        GlobalScope.launch(Dispatchers.Main) {
            val dataPayload = loadCardData(context, cardId, noteId, TYPE_CARD_NOTE_2X2)
            callback(dataPayload)
        }
    }

    @JvmStatic
    fun loadCardNotebook2x4Data(
        context: Context, cardId: String, noteId: String?, callback: (data: CardPostEntity?) -> Unit
    ) {
        GlobalScope.launch(Dispatchers.Main) {
            val dataPayload =
                loadCardData(context, cardId, noteId, TYPE_CARD_NOTEBOOK_2X4)
            callback(dataPayload)
        }
    }

    @JvmStatic
    private suspend fun loadCardNotebookData(
        context: Context, cardId: String, noteId: String?, size: Int
    ): CardPostEntity {
        val noteRepo = NoteRepoFactory.getNoteRepo()
        if (noteRepo == null) {
            AppLogger.DEFAULT.log(TAG, "loadCardNotebookData size:$size repo is null")
            // The list-shaped default is used here so that notebook cards get the same layout as a
            // real result.
            return CardPostEntity(cardId, getDefaultListJSONObject(cardId))
        }

        // No folder id or the all-zero id falls back to the default folder id
        val getNoteId = if (noteId.isNullOrEmpty() || noteId == "00000000_0000_0000_0000_000000000000") {
            "10000000_0000_0000_0000_000000000000"
        } else {
            noteId
        }
        // The same size value drives both the query and the payload build, so 2 for the 2x4 card
        // and 6 for the 4x4 card.
        val result = noteRepo.getFolderAndNoteList(context, getNoteId, size)
        val provider = result.buildNotebookData(context, cardId, size)
        // Unlike the 2x2 note card, notebook payloads carry the second element of the built pair
        // as extra data.
        val dataPayload = CardPostEntity(cardId, provider.first, provider.second)
        return dataPayload
    }

    @JvmStatic
    fun loadCardNotebook4x4Data(
        context: Context, cardId: String, noteId: String?, callback: (data: CardPostEntity?) -> Unit
    ) {
        GlobalScope.launch(Dispatchers.Main) {
            val dataPayload =
                loadCardData(context, cardId, noteId, TYPE_CARD_NOTEBOOK_4X4)
            callback(dataPayload)
        }
    }

    @JvmStatic
    fun loadSmartSummaryData(
        context: Context,
        cardId: String,
        cardSize: SeedlingCardSizeEnum,
        callback: (data: CardPostEntity?) -> Unit
    ) {
        GlobalScope.launch(Dispatchers.Main) {
            // Any card size other than TwoXTwo maps to type 5, the 2x4 summary.
            val size =
                if (cardSize == SeedlingCardSizeEnum.TwoXTwo) TYPE_SMART_SUMMARY_2X2 else TYPE_SMART_SUMMARY_2X4
            // The note id argument is ignored on the smart-summary branch of loadCardData.
            val dataPayload = loadCardData(context, cardId, "", size)
            callback(dataPayload)
        }
    }

    @JvmStatic
    private suspend fun loadCardSmartSummaryData(
        context: Context, cardId: String, cardType: Int
    ): CardPostEntity? {
        val noteRepo = NoteRepoFactory.getNoteRepo()
        if (noteRepo == null) {
            AppLogger.DEFAULT.log(TAG, "loadCardSmartSummaryData repo is null")
            return CardPostEntity(cardId, getDefaultSmartJSONObject(context, cardType))
        }

        val result = noteRepo.getLatestSummaryNote(context)
        // Without a latest summary note, provider stays null and the method returns null. By
        // contrast, a missing repo returns a default payload.
        val provider = result?.let {
            result.buildSmartSummaryData(context, cardType)
        }
        if (provider == null) {
            AppLogger.DEFAULT.log(TAG, "loadCardSmartSummaryData pair is null")
            // This is the only path in this object that passes null to a callback.
            return null
        }
        return CardPostEntity(cardId, provider.first, provider.second)
    }
}
