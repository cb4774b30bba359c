package com.nearme.note.util

import com.nearme.note.model.ToDo
import com.oplus.note.logger.AppLog

/** Records what the user did to the app's data (for the data statistics log). */
object DataStatisticsHelper {
    private const val TAG = "DataStatisticsHelper"

    /** A to-do operation [opCode] (such as done, not done or deleted) from [from]. */
    @JvmStatic
    fun todoUserOps(from: String, opCode: String, toDo: ToDo?) {
        AppLog.logger.log(4, TAG, "todoUserOps from=$from op=$opCode id=${toDo?.localId}")
    }
}
