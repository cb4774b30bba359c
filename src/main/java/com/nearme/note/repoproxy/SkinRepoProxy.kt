package com.nearme.note.repoproxy

import com.nearme.note.db.AppDatabase
import com.nearme.note.skin.bean.SkinDao

/** The skin repository that the cloud kit's modules read: the note_skin table of the app database. */
class SkinRepoProxy {
    /**
     * Fetched from AppDatabase on every read; nothing is held here.
     */
    val skinDao: SkinDao
        get() = AppDatabase.getInstance().skinDao()
}
