/*
 * Opens a contact editor prefilled with an email address or a phone number, trying up to three
 * intents in order. The first uses the OPLUS_SAVE_CONTACT action with the contact item type, the
 * second uses the legacy action string, and the third uses the standard ACTION_INSERT on the
 * Contacts URI. Each later step runs only when the previous one threw ActivityNotFoundException.
 * The last attempt is not caught, so its failure reaches the caller.
 */
package com.oplus.note.brand.compat.superlink

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.ContactsContract
import com.oplus.note.logger.NoteLogger

internal class SuperLinkBrandCompat : SuperLinkCompat() {
    companion object {
        private const val TAG = "SuperLinkBrandCompat"
        private const val OPPO_SAVE_CONTACT = "oppo.intent.action.INSERT_OR_EDIT_IN_MMS"
    }

    /**
     * Every attempt puts the address under ContactsContract.Intents.Insert.EMAIL, so whichever
     * editor opens receives it.
     */
    override fun saveEmailAddress(context: Context, email: String) {
        NoteLogger.DEFAULT.info(TAG, "saveEmailAddress")
        var addEmailIntent = Intent(OPLUS_SAVE_CONTACT)
        addEmailIntent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE)
        addEmailIntent.putExtra(ContactsContract.Intents.Insert.EMAIL, email)
        try {
            context.startActivity(addEmailIntent)
        } catch (e: ActivityNotFoundException) {
            // A fresh intent is built here because only the action changes; the type and the extra
            // are set again.
            addEmailIntent = Intent(OPPO_SAVE_CONTACT)
            addEmailIntent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE)
            addEmailIntent.putExtra(ContactsContract.Intents.Insert.EMAIL, email)
            try {
                context.startActivity(addEmailIntent)
            } catch (ex: ActivityNotFoundException) {
                // This is the final fallback. No type is set because the URI already names the
                // contacts directory, and an ActivityNotFoundException here is not caught.
                addEmailIntent = Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
                addEmailIntent.putExtra(ContactsContract.Intents.Insert.EMAIL, email)
                context.startActivity(addEmailIntent)
            }
        }
    }

    /**
     * Follows the same three-step chain as saveEmailAddress, with the number placed under
     * Insert.PHONE.
     */
    override fun savePhoneNumber(context: Context, number: String) {
        NoteLogger.DEFAULT.info(TAG, "savePhoneNumber")
        var addPhoneNumberIntent = Intent(OPLUS_SAVE_CONTACT)
        addPhoneNumberIntent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE)
        addPhoneNumberIntent.putExtra(ContactsContract.Intents.Insert.PHONE, number)
        try {
            context.startActivity(addPhoneNumberIntent)
        } catch (e: ActivityNotFoundException) {
            addPhoneNumberIntent = Intent(OPPO_SAVE_CONTACT)
            addPhoneNumberIntent.setType(ContactsContract.Contacts.CONTENT_ITEM_TYPE)
            addPhoneNumberIntent.putExtra(ContactsContract.Intents.Insert.PHONE, number)
            try {
                context.startActivity(addPhoneNumberIntent)
            } catch (ex: ActivityNotFoundException) {
                // Same uncaught final fallback as in saveEmailAddress.
                addPhoneNumberIntent = Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
                addPhoneNumberIntent.putExtra(ContactsContract.Intents.Insert.PHONE, number)
                context.startActivity(addPhoneNumberIntent)
            }
        }
    }
}
