package com.nearme.note.repoproxy

import android.content.Context
import android.util.Log
import androidx.startup.Initializer
import com.heytap.baselib.database.utils.CalendarFeatureHolder
import com.heytap.cloudkit.libcommon.utils.CloudKitRepoHolder
import com.nearme.note.common.CommonProxy
import com.nearme.note.db.AppDatabase
import com.oplus.nearx.track.internal.utils.TrackRepoHolder
import com.oplus.note.logger.LoggerTags
import com.oplus.note.repo.note.NoteRepoFactory
import com.oplus.note.repo.todo.TodoRepoFactory

class RepoProxyInitializer : Initializer<Boolean> {
    override fun dependencies(): List<Class<out Initializer<*>>> = mutableListOf()

    override fun create(context: Context): Boolean {
        LoggerTags.appDefault.log(Log.DEBUG, TAG, "register RepoProxyInitializer")
        CalendarFeatureHolder.agent = CommonProxy()

        TodoRepoFactory.register(TodoRepoProxy())
        NoteRepoFactory.register(NoteRepoProxy())
        // The folder proxy is built with the folders DAO at startup, so the database instance must
        // be obtainable this early.
        NoteRepoFactory.register(FolderRepoProxy(AppDatabase.getInstance().foldersDao()))

        CloudKitRepoHolder.repo = SkinRepoProxy()
        TrackRepoHolder.repo = ParaStyleRepoProxy()

        AIGraffitiPrivacyProxy()
        return true
    }

    companion object {
        private const val DEBUG_PROP_AI_GRAFFITI = "debug.oplus.smardsidebar.aigraffiti"
        private const val TAG = "Notes.RepoProxyInitializer"
    }
}
