/*
 * Runnable whose mode 0 path builds nine sample notes from RetailModeNotes, logs each title,
 * inserts them in one batch through RichNoteRepository and then sets a flag in the "migrate_pref"
 * preferences.
 */
package com.oplus.migrate.retailmode

import android.content.Context
import android.util.Log
import com.nearme.note.model.RichNoteRepository
import com.oplus.note.logger.LoggerTags
import com.platform.usercenter.account.ams.broadcast.AcIDAccountOperateReceiver

class RetailModeInsertTask(val context: Context, val mode: Int) : Runnable {

    override fun run() {
        when (mode) {
            // Mode 0 inserts the retail mode sample notes; any other mode notifies the account receiver.
            0 -> {
                LoggerTags.notesMigration.log(Log.DEBUG, "RetailMode", "retailModeInsert begin")
                // The list keeps note1 to note9 in order, and insertList receives them in that
                // order.
                val data = arrayListOf(
                    RetailModeNotes.getNote(context, RetailModeNotes.note1),
                    RetailModeNotes.getNote(context, RetailModeNotes.note2),
                    RetailModeNotes.getNote(context, RetailModeNotes.note3),
                    RetailModeNotes.getNote(context, RetailModeNotes.note4),
                    RetailModeNotes.getNote(context, RetailModeNotes.note5),
                    RetailModeNotes.getNote(context, RetailModeNotes.note6),
                    RetailModeNotes.getNote(context, RetailModeNotes.note7),
                    RetailModeNotes.getNote(context, RetailModeNotes.note8),
                    RetailModeNotes.getNote(context, RetailModeNotes.note9)
                )
                data.forEach {
                    LoggerTags.notesMigration.log(Log.DEBUG, "RetailMode", "retailModeInsert ${it.richNote.title}")
                }
                // The flag is written only after this call returns, so if insertList throws,
                // "is_retail_mode_has_insert" stays unset.
                RichNoteRepository.insertList(data)
                val edit = context.getSharedPreferences("migrate_pref", Context.MODE_PRIVATE).edit()
                edit.putBoolean("is_retail_mode_has_insert", true)
                // commit writes synchronously, unlike apply, so the flag is stored before the end
                // log; its boolean result is not checked.
                edit.commit()
                LoggerTags.notesMigration.log(Log.DEBUG, "RetailMode", "retailModeInsert end")
            }
            else -> {
                AcIDAccountOperateReceiver.b(context)
            }
        }
    }

}
