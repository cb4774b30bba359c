package com.nearme.note.thirdlog.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * The service that the call summary app binds: it hands out the binder pool, whose "retry" binder
 * runs offline summary retries ([SummaryOffLineRetryApiImpl]).
 */
class NoteService : Service() {

    /**
     * Created on the first bind and handed to every later bind.
     */
    private val binderPool by lazy { SummaryBinderPoolApiImpl() }

    override fun onBind(intent: Intent?): IBinder = binderPool
}
