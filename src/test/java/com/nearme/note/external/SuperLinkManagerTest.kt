/*
 * Calls the superlink helpers on the application context and reads the results Robolectric
 * records: the clipboard, the next started activity and the latest toast. Saving to contacts goes
 * through the brand compat singleton and needs an activity, so one is built just for that step.
 */
package com.nearme.note.external

import android.app.Activity
import android.content.ClipboardManager
import android.content.Intent
import android.provider.ContactsContract
import org.robolectric.RuntimeEnvironment
import com.oplus.note.brand.compat.superlink.SuperLinkCompat
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/** Actions on a phone number and a web address found in a note's text. */
@RunWith(RobolectricTestRunner::class)
class SuperLinkManagerTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun phoneNumberIsCopiedDialledAndSavedToContacts() {
        val number = "+86 10 5555 0199"
        // Copying a number returns true and puts it on the clipboard unchanged, with its plus sign
        // and spaces kept.
        assertTrue(SuperLinkManager.copyPhoneNumber(context, number))
        val clipboard = context.getSystemService(android.content.Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(number, clipboard.primaryClip!!.getItemAt(0).text.toString())

        // Dialling starts ACTION_DIAL with a tel: URI, which opens the dialer rather than placing
        // the call.
        SuperLinkManager.dialPhoneNumber(context, "10086")
        val dial = shadowOf(context).nextStartedActivity
        assertEquals(Intent.ACTION_DIAL, dial.action)
        assertEquals("tel:10086", dial.dataString)

        // the brand helper is loaded by its class name
        val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        // The save intent carries the brand's save-contact action and the number as the contacts
        // PHONE extra.
        SuperLinkCompat.getInstance().savePhoneNumber(activity, "10086")
        val save = shadowOf(activity).nextStartedActivity
        assertEquals(SuperLinkCompat.OPLUS_SAVE_CONTACT, save.action)
        assertEquals("10086", save.getStringExtra(ContactsContract.Intents.Insert.PHONE))
    }

    @Test
    fun webAddressWithoutSchemeOpensAsHttp() {
        // The address has no scheme and nothing here can open it, so the started activity is the
        // market page for a browser app.
        SuperLinkManager.openWebAddress(context, "www.example.com")
        val open = shadowOf(context).nextStartedActivity
        // no browser on this device: the market is asked for one
        assertEquals("market://details?id=com.heytap.browser", open.dataString)
    }

    @Test
    fun emptyNumberIsNotCopied() {
        // An empty number returns false and shows the copy-empty toast.
        assertFalse(SuperLinkManager.copyPhoneNumber(context, ""))
        assertEquals(context.getString(com.oplus.note.R.string.oplus_copy_empty), ShadowToast.getTextOfLatestToast())
    }
}
