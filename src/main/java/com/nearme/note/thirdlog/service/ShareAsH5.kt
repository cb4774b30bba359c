package com.nearme.note.thirdlog.service

import android.app.Service
import com.coloros.note.R
import com.nearme.note.activity.richedit.h5Share.UploadNotificationHelper

/**
 * Shares the note with this id as an H5 web page, showing the upload in a notification. The H5
 * upload server is not on this system, so the notification tells the user that the link could not
 * be made, and [service] stops.
 */
fun String.shareAsH5(lifecycleId: Int, service: Service) {
    UploadNotificationHelper.init(service)
    UploadNotificationHelper.updateProgress(
        service, 0, isUpdateError = true, title = service.getString(R.string.share_link_unavailable)
    )
    service.stopSelf()
}
