/*
 * The test binds NoteService through onBind and wraps the returned binder as the summary binder
 * pool. It asks the pool for the "retry" code, expecting a retry binder reporting API version 1,
 * and expects null for an unknown code.
 */
package com.nearme.note.thirdlog.service

import android.content.Intent
import com.oplus.summary.IRetrySummaryBinder
import com.oplus.summary.ISummaryBinderPool
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The call summary app binds the note service and asks its binder pool for the retry binder. */
@RunWith(RobolectricTestRunner::class)
class NoteServiceTest {

    @Test
    fun binderPoolHandsOutTheRetryBinderOnlyForItsCode() {
        val service = Robolectric.buildService(NoteService::class.java).create().get()
        // In the same process, asInterface returns the local stub itself, so the calls below run
        // directly on the service's objects.
        val pool = ISummaryBinderPool.Stub.asInterface(service.onBind(Intent()))!!
        val retry = IRetrySummaryBinder.Stub.asInterface(pool.queryBinder("com.example.summary", "retry", null))!!
        assertEquals(1, retry.apiVersion)
        assertNull(pool.queryBinder("com.example.summary", "unknown", null))
    }
}
