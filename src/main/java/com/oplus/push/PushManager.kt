/*
 * Wires the Heytap push client into the app. `init` checks push support on an Application context
 * and stores the environment. `register` asks the caller's callback whether push is supported and,
 * if so, attaches one shared `PushRegister` observer to the given lifecycle. That observer
 * registers with the release or test key pair in `onCreate`, resumes and pauses push with the
 * owner, and passes a successful registration id to the callback on the main thread. Incoming
 * messages go to listeners in the order they were added until one consumes them.
 */
package com.oplus.push

import android.annotation.SuppressLint
import android.app.Application
import android.content.Context
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.heytap.msp.push.HeytapPushManager
import com.heytap.msp.push.callback.ICallBackResultService
import com.oplus.note.logger.AppLogger
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object PushManager {

    private const val TAG = "Notes.PushManager"

    private const val APP_KEY = "YOUR_APP_KEY"

    private const val APP_SECRET = "YOUR_APP_SECRET"

    private const val APP_KEY_TEST = "YOUR_TEST_APP_KEY"

    private const val APP_SECRET_TEST = "YOUR_TEST_APP_SECRET"

    /**
     * Listeners kept in the order they were added; duplicates are not filtered, so a listener
     * added twice is asked twice.
     */
    private val mReceivers: ArrayList<PushReceiverListener> = arrayListOf()

    /**
     * One observer created on the first supported register call and reused for every later owner;
     * its init block rejects any context that is not the Application.
     */
    @SuppressLint("StaticFieldLeak")
    private var pushRegister: PushRegister? = null

    /**
     * 当前所处的测试与发布环境
     */
    private var env: Int = ENV_RELEASE

    const val ENV_RELEASE = 0

    const val ENV_TEST = 1

    /**
     * Lifecycle observer that ties registration, pause and resume to an owner's lifecycle; with a
     * null callback, registration results are only logged.
     */
    class PushRegister(
        private val context: Context,
        private val callback: PushRegisterCallback?,
    ) : DefaultLifecycleObserver {

        init {
            // The instance is held in a static field for the life of the process, so only the
            // Application context is accepted here.
            if (context !is Application) {
                throw IllegalArgumentException("PushRegister must use application context.")
            }
        }

        private val service = object : ICallBackResultService {
            override fun onError(code: Int, message: String?) {
                AppLogger.BASIC.d(TAG, "onError: $code, $message")
            }

            override fun onGetNotificationStatus(code: Int, status: Int) {
                AppLogger.BASIC.d(TAG, "onGetNotificationStatus: $code, $status")
            }

            override fun onGetPushStatus(code: Int, status: Int) {
                AppLogger.BASIC.d(TAG, "onGetPushStatus: $code, $status")
            }

            override fun onRegister(code: Int, registrationId: String?) {
                AppLogger.BASIC.d(TAG, "onRegister: $code, $registrationId")
                // Only code 0 counts as success; any other code is only logged and the callback is
                // not told.
                if (code == 0) {
                    // Switches to the main thread so the callback always runs there, whatever
                    // thread the SDK reports on.
                    GlobalScope.launch(Dispatchers.Main) {
                        callback?.onRegisterSuccess(registrationId)
                    }
                }
            }

            override fun onSetPushTime(code: Int, message: String?) {
                AppLogger.BASIC.d(TAG, "onSetPushTime: $code, $message")
            }

            override fun onUnRegister(code: Int) {
                AppLogger.BASIC.d(TAG, "onUnRegister: $code")
            }
        }

        override fun onResume(owner: LifecycleOwner) {
            super.onResume(owner)
            HeytapPushManager.resumePush()
        }


        override fun onCreate(owner: LifecycleOwner) {
            super.onCreate(owner)

            AppLogger.BASIC.d(TAG, "push register: onCreate")
            // env is read when onCreate fires, not when the observer is built, so it reflects the
            // latest successful init call.
            if (env == ENV_RELEASE) {
                HeytapPushManager.register(
                    context,
                    APP_KEY,
                    APP_SECRET, service
                )
            } else {
                HeytapPushManager.register(
                    context,
                    APP_KEY_TEST,
                    APP_SECRET_TEST, service,
                )
            }
        }

        override fun onPause(owner: LifecycleOwner) {
            super.onPause(owner)
            HeytapPushManager.pausePush()
        }

        override fun onDestroy(owner: LifecycleOwner) {
            super.onDestroy(owner)
            AppLogger.BASIC.d(TAG, "push register: onDestroy")
        }
    }

    /**
     * Yields null when no callback is given, which register treats the same as false; the check
     * itself runs on the main thread.
     */
    private suspend fun isPushSupported(
        context: Context,
        registerCallback: PushRegisterCallback?,
    ): Boolean? {
        return withContext(Dispatchers.Main) {
            registerCallback?.isSupportPush(context)
        }
    }

    fun addPushReceiverListener(listener: PushReceiverListener) {
        mReceivers.add(listener)
    }

    /**
     * 注册Push
     */
    fun register(
        context: Context,
        owner: LifecycleOwner,
        callback: PushRegisterCallback?,
    ) {
        // Runs in the owner's lifecycleScope, so the work is cancelled if the owner is destroyed
        // before the support check returns.
        owner.lifecycleScope.launch {
            val applicationContext = context.applicationContext
            val isSupports = isPushSupported(applicationContext, callback)
            if (isSupports == true) {
                if (pushRegister == null) {
                    pushRegister = PushRegister(applicationContext, callback)
                }
                // Adding an observer to a lifecycle already past CREATED replays onCreate (and
                // onResume if resumed), so registration still happens for late callers.
                owner.lifecycle.addObserver(pushRegister!!)
            }
        }
    }

    /**
     * 初始化PUSH服务
     */
    fun init(context: Context, env: Int = ENV_RELEASE) {
        if (context is Application) {
            // env is stored only after this check passes, so on an unsupported device the previous
            // env stays in place.
            if (!HeytapPushManager.isSupportPush(context)) {
                AppLogger.BASIC.e(TAG, "push init error, msp push is not support!")
                return
            }
            this.env = env
            HeytapPushManager.init(context, true)
        } else {
            AppLogger.BASIC.e(TAG, "push init error, context is not application: $context")
        }
    }

    fun onPushMessageProcess(context: Context?, msg: String) {
        for (receiver in mReceivers) {
            // The first listener returning true stops dispatch; if none returns true, every
            // listener sees the message, and with no listeners it is dropped.
            if (receiver.onPushMessage(context, msg)) {
                break
            }
        }
    }

    fun unregister() {
        HeytapPushManager.unRegister()
        // Only listeners are cleared; pushRegister and the lifecycles it observes are left as they
        // are.
        mReceivers.clear()
    }
}
