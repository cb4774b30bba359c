/*
 * Tells the in-call UI app which note belongs to a phone call, by sending the note guid and the
 * call id as explicit broadcasts to two receiver classes in PHONE_PACKAGE_NAME.
 * notifyPhoneWithNoteGuid sends under PHONE_GUID_ACTION first. It then calls the private legacy
 * method, which sends the same two extras under the legacy action to a second receiver. Both steps
 * log and swallow exceptions, so a failed send never reaches the caller.
 */
package com.oplus.note.brand.compat.incall

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import com.oplus.note.logger.NoteLogger

class InCallUINoteBrandCompat : InCallUINoteCompat() {
    companion object {
        private const val TAG = "InCallUINoteBrandCompat"
        private const val PHONE_GUID_ACTION_LEGACY = "oppo.intent.action.NOTE_GUID"
    }

    override fun notifyPhoneWithNoteGuid(context: Context, phoneCallId: String?, guid: String) {
        try {
            // This return leaves the whole method, not just the try block, so a null or empty call
            // id also skips the legacy broadcast below.
            if (phoneCallId.isNullOrEmpty()) {
                return
            }
            NoteLogger.DEFAULT.debug(TAG, "notifyPhoneWithNoteGuid guid = $guid")
            val intent = Intent()
            // Setting a component makes the broadcast explicit, so only the named receiver class
            // gets the guid and call id.
            intent.setAction(PHONE_GUID_ACTION)
            intent.setComponent(ComponentName(PHONE_PACKAGE_NAME, "com.android.incallui.oplus.share.OplusNoteGuidReceiver"))
            intent.putExtra(EXTRA_NOTE_GUID, guid)
            intent.putExtra(EXTRA_PHONE_CALLID, phoneCallId)
            context.sendBroadcast(intent)
        } catch (e: Exception) {
            NoteLogger.DEFAULT.error(TAG, "notifyPhoneWithNoteGuid has error : $e")
        }
        // also notify receivers that only listen for the legacy action
        notifyPhoneWithNoteGuidLegacy(context, phoneCallId, guid)
    }

    /**
     * Repeats the first broadcast with the legacy action and receiver class. Its guard for an
     * empty call id has already been passed by its only caller.
     */
    private fun notifyPhoneWithNoteGuidLegacy(context: Context, phoneCallId: String?, guid: String) {
        try {
            if (phoneCallId.isNullOrEmpty()) {
                return
            }
            NoteLogger.DEFAULT.debug(TAG, "notifyPhoneWithNoteGuidLegacy guid = $guid")
            val intent = Intent()
            intent.setAction(PHONE_GUID_ACTION_LEGACY)
            intent.setComponent(ComponentName(PHONE_PACKAGE_NAME, "com.android.incallui.oppo.share.OppoNoteGuidReceiver"))
            intent.putExtra(EXTRA_NOTE_GUID, guid)
            intent.putExtra(EXTRA_PHONE_CALLID, phoneCallId)
            context.sendBroadcast(intent)
        } catch (e: Exception) {
            NoteLogger.DEFAULT.error(TAG, "notifyPhoneWithNoteGuidLegacy has error : $e")
        }
    }
}
