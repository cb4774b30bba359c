/*
 * Robolectric tests of InCallUINoteCompat.notifyPhoneWithNoteGuid, checked through the broadcasts
 * that the application shadow recorded. With a call id, the method sends two broadcasts. The first
 * carries PHONE_GUID_ACTION, a component in PHONE_PACKAGE_NAME and the note guid, and the second
 * carries the call id. With an empty call id it sends nothing.
 */
package com.oplus.note.brand.compat.incall

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Telling the dialer which note belongs to the current call (in-call notes). */
@RunWith(RobolectricTestRunner::class)
class InCallUINoteTest {
    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun dialerIsToldTheNoteGuidOfTheCall() {
        InCallUINoteCompat.getInstance().notifyPhoneWithNoteGuid(context, "call-7", "note-guid-1")
        val sent = shadowOf(context).broadcastIntents
        // There must be exactly two broadcasts in this order, because the checks below read them
        // by index.
        assertEquals(2, sent.size)
        assertEquals(InCallUINoteCompat.PHONE_GUID_ACTION, sent[0].action)
        assertEquals(InCallUINoteCompat.PHONE_PACKAGE_NAME, sent[0].component!!.packageName)
        assertEquals("note-guid-1", sent[0].getStringExtra(InCallUINoteCompat.EXTRA_NOTE_GUID))
        assertEquals("call-7", sent[1].getStringExtra(InCallUINoteCompat.EXTRA_PHONE_CALLID))
    }

    @Test
    fun noCallIdSendsNothing() {
        InCallUINoteCompat.getInstance().notifyPhoneWithNoteGuid(context, "", "note-guid-1")
        // Only the call id is empty here, so an empty call id alone is enough to send nothing.
        assertTrue(shadowOf(context).broadcastIntents.isEmpty())
    }
}
