package com.nearme.note

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.os.Looper
import com.nearme.note.control.list.NoteListHelper
import com.nearme.note.injection.AppComponent
import com.nearme.note.util.FileUtilKt
import com.nearme.note.util.PrivacyPolicyHelper
import com.oplus.nearx.track.internal.utils.PrivacyPolicyFactoryHolder
import com.oplus.note.exportprivacypolicy.utils.ExportPrivacyPolicyHelper
import com.oplus.note.privacypolicy.api.PrivacyPolicyFactory
import com.nearme.note.injection.AppDatabaseModule
import com.nearme.note.injection.DaggerAppComponent
import com.oplus.push.PushManager
import com.oplus.push.PushReceiverListener
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The notes application: keeps the application context for the whole process, the list of the
 * activities that are open, and the flag that tells whether the database upgrade has finished.
 */
class MyApplication : Application() {

    /**
     * Starts false; isDbUpgradeFinished reads it, so it must be set true once the upgrade is done.
     */
    val mHasUpgradeDb = AtomicBoolean(false)

    /** Activities that are created and not yet destroyed, oldest first. */
    val activities: MutableList<Activity> = mutableListOf()

    /** The Dagger graph of the data layer (the to-do repository and its database). */
    val appComponent: AppComponent by lazy {
        // Built on first use. Kotlin's lazy is synchronized by default, so only one graph is made
        // even with several threads.
        DaggerAppComponent.builder().appDatabaseModule(AppDatabaseModule(this)).build()
    }

    /** True from [onCreate] until the process goes. */
    var isAlive = false
        private set

    override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        // Set in attachBaseContext rather than onCreate, because content providers are created
        // between the two and may need the context.
        sApplication = this
        sContext = this
        FileUtilKt.appContext = this
    }

    override fun onCreate() {
        super.onCreate()
        // Set before the rest of start-up, so the flag is already true while that work runs.
        isAlive = true
        // The privacy notices show through the statement dialogs of the privacy module.
        PrivacyPolicyFactoryHolder.factory = PrivacyPolicyFactory { ExportPrivacyPolicyHelper() }
        // Push is set up before any screen registers for it (MainActivity).
        PushManager.init(this)
        // The push channel is the cloud sync's (MainActivity hands its registration id to CloudKit): a data
        // message starts a sync, and is left to any other listener too.
        PushManager.addPushReceiverListener(object : PushReceiverListener {
            override fun onPushMessage(context: Context?, msg: String): Boolean {
                NoteListHelper.startSynchronizeByCloudkit(false)
                return false
            }
        })
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
                // Kept in creation order, so finishAll can close the newest first.
                activities.add(activity)
            }

            override fun onActivityDestroyed(activity: Activity) {
                // Removed on destroy, so the list doesn't keep destroyed activities in memory.
                activities.remove(activity)
            }

            override fun onActivityStarted(activity: Activity) = Unit
            override fun onActivityResumed(activity: Activity) = Unit
            override fun onActivityPaused(activity: Activity) = Unit
            override fun onActivityStopped(activity: Activity) = Unit
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
        })
        // The rest of the start-up waits until the main thread is idle, so the first screen shows first.
        Looper.myQueue().addIdleHandler {
            onDeferredInit()
            // Returning false removes the idle handler, so deferred init is started on the first
            // idle only.
            false
        }
    }

    /** The upgrade of an old database is done once NotesProvider has opened it. */
    fun isDbUpgradeFinished(): Boolean = mHasUpgradeDb.get()

    /** Finishes every open activity, newest first (the user turned down the privacy statement). */
    fun finishAll() {
        // A copy is iterated, so removals by onActivityDestroyed can't disturb the loop;
        // activities already finishing are skipped.
        activities.toList().asReversed().forEach { if (!it.isFinishing) it.finish() }
        // Cleared at once, because the destroy callbacks come only later.
        activities.clear()
    }

    companion object {
        private var sApplication: MyApplication? = null
        private val deferredInitDone = AtomicBoolean(false)

        private var sContext: Context? = null

        @JvmStatic
        fun getAppContext(): Context = sContext ?: throw IllegalStateException("MyApplication is not created yet")

        /**
         * Without this name, the property's Java getter would be getAppContext and clash with the
         * function above.
         */
        @get:JvmName("appContextValue")
        val appContext: Context
            get() = getAppContext()

        @JvmStatic
        val application: MyApplication
            get() = sApplication ?: throw IllegalStateException("MyApplication is not created yet")

        @JvmStatic
        val myApplication: MyApplication
            get() = application

        /** Start-up work that can wait for the first screen; it runs once. */
        @JvmStatic
        fun onDeferredInit() {
            // compareAndSet lets only the first caller through, even when several threads call at
            // once.
            if (!deferredInitDone.compareAndSet(false, true)) return
            PrivacyPolicyHelper.init(getAppContext())
        }
    }
}
