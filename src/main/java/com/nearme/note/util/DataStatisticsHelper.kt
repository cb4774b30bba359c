package com.nearme.note.util

import android.content.ContentValues
import android.net.Uri
import com.nearme.note.model.ToDo
import com.oplus.note.logger.AppLogger

/**
 * Usage statistics: each event (an id such as "03010100" and its details) is written to the app log;
 * no statistics server is reached from here.
 */
object DataStatisticsHelper {
    private const val TAG = "DataStatistics"

    private fun record(tag: String, eventId: String, details: String) {
        AppLogger.BASIC.d(TAG, "$tag $eventId $details")
    }

    /** Another app read or wrote through the notes provider. Only the keys of the values are recorded. */
    fun providerOps(
        tag: String, eventId: String, uri: Uri?, values: ContentValues?,
        selection: String?, selectionArgs: Array<String>?, callingPackage: String?
    ) {
        // Only the keys of the values and the number of selection arguments are recorded, never
        // their contents. The selection string is logged as given.
        record(tag, eventId, "uri=${uri?.path} keys=${values?.keySet()} selection=$selection args=${selectionArgs?.size ?: 0} caller=$callingPackage")
    }

    fun commonOps(tag: String, eventId: String, details: String) {
        record(tag, eventId, details)
    }

    @JvmStatic
    fun todoUserOps(tag: String, eventId: String, toDo: ToDo?) {
        // A null to-do is logged as "null" for both fields.
        record(tag, eventId, "todo=${toDo?.localId} status=${toDo?.status}")
    }
}
