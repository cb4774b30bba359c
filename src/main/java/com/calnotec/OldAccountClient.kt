/*
 * Implements the account client on the sign-in SDK. Each call either answers at once from the
 * local login state or schedules an action on AcAccountScheduler under a fresh traceId. That
 * action checks login and issues an SDK request, and SignInCallback or AccountInfoCallback turns
 * the reply into the response. Sign-in and refresh first swap the SDK config for one carrying
 * AccountExtension and keep the old config in sdkConfig, which SignInCallback reinstalls when the
 * reply arrives. getAccountToken blocks a worker thread on the asynchronous token call.
 */
package com.calnotec

import android.annotation.SuppressLint
import android.content.Context
import com.heytap.usercenter.accountsdk.AccountAgent
import com.heytap.usercenter.accountsdk.AccountAgentClient
import com.heytap.usercenter.accountsdk.AccountSDKConfig
import com.heytap.usercenter.accountsdk.http.AccountNameTask
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.bean.AcLoginParam
import com.platform.usercenter.account.ams.clients.AcAccountScheduler
import com.platform.usercenter.account.ams.ipc.AcAccountInfo
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.account.ams.trace.AcTraceHelper
import com.platform.usercenter.common.util.AcLogUtil
import com.platform.usercenter.common.util.AcThreadPoolUtils

class OldAccountClient(mContext: Context) : BaseAccountClient(mContext) {

    companion object {
        internal const val TAG = "AcOldAccountClient"

        /**
         * The shared instance keeps the Context it was first built with, so later getInstance
         * calls ignore their argument.
         */
        @SuppressLint("StaticFieldLeak")
        private var instance: OldAccountClient? = null

        @JvmStatic
        fun getInstance(context: Context): OldAccountClient {
            // The unlocked read avoids locking once the client exists. The second read inside
            // synchronized stops two threads that both saw null from building two clients.
            return instance ?: synchronized(this) {
                instance ?: OldAccountClient(context)
                    .also { instance = it }
            }
        }

        private fun requestUserInfo(
            owner: OldAccountClient,
            callback: AcCallback<AcApiResponse<AcAccountInfo>>,
        ) {
            // A new traceId per request goes to both the scheduler and the action, so their log
            // lines can be matched.
            val traceId = AcTraceHelper.createTraceId()

            owner.scheduler.executeAsync(
                "REQUEST_GET_USER_INFO",
                traceId,
                callback,
                AccountInfoAction(owner, traceId)
            )
        }

        /**
         * The current config is saved before init replaces it. Saving after init would store the
         * extended config, and SignInCallback would then reinstall that one instead of the
         * original.
         */
        internal fun initSdk(owner: OldAccountClient, isReqSafeVerifyStatus: Boolean) {
            owner.sdkConfig = AccountAgentClient.get().config
            AccountAgentClient.get().init(
                AccountAgentClient.get().config.newBuilder()
                    .extension(AccountExtension(isReqSafeVerifyStatus))
                    .create()
            )
        }

        /**
         * Shared by login, getAccountTokenAsync and RefreshTokenAction, so every token path
         * reports through SignInCallback. requestName only changes the log text.
         */
        internal fun createSignInCallback(
            owner: OldAccountClient,
            traceId: String,
            requestName: String,
            callback: AcCallback<Any>,
        ): AccountNameTask.onReqAccountCallback {
            return SignInCallback(
                requestName = requestName,
                traceId = traceId,
                client = owner,
                callback = callback
            )
        }

    }

    private val scheduler: AcAccountScheduler
    /**
     * Holds the SDK config taken just before initSdk swaps in the extended one, and stays null
     * until the first initSdk call.
     */
    var sdkConfig: AccountSDKConfig? = null
    var context: Context = mContext

    init {
        this.scheduler = AcAccountScheduler(TAG, "")
    }

    /**
     * 用户信息, 包括: 用户名、用户头像、性别等信息
     * 不要依赖回调所在线程
     */
    override fun getAccountInfo(callback: AcCallback<AcApiResponse<AcAccountInfo>>) {
        // On the main thread the request is moved to a worker thread before scheduling; elsewhere
        // it is scheduled directly.
        if (AcThreadPoolUtils.isMainThread()) {
            AcLogUtil.i(TAG, "run getAccountInfo on new thread")
            AcThreadPoolUtils.runOnWorkerThread {
                requestUserInfo(this, callback)
            }
            return
        }

        requestUserInfo(this, callback)
    }

    /**
     * 获取 TOKEN
     * 不要在主线程调用
     */
    override fun getAccountToken(): AcApiResponse<AcAccountToken> {
        // This call blocks, so on the main thread it returns GET_TOKEN_IN_MAIN_ERROR at once
        // instead of waiting.
        if (AcThreadPoolUtils.isMainThread()) {
            AcLogUtil.e(TAG, "getAccountToken error: main thread")
            return AcApiResponse(
                ResponseEnum.GET_TOKEN_IN_MAIN_ERROR.code,
                ResponseEnum.GET_TOKEN_IN_MAIN_ERROR.remark,
                null
            )
        }

        // The lambda gets a handle from runInBlock, which SubmitterCallback wraps as the token
        // callback, and the wait is bounded by the scheduler's timeout. A null result becomes
        // ERROR_UNKNOWN_INNER_ERROR.
        return AcThreadPoolUtils.runInBlock(
            scheduler.getTimeout()
        ) {
            getAccountTokenAsync(SubmitterCallback(it))
        } ?: run {
            AcLogUtil.e(TAG, "getAccountToken error, data is null")
            AcApiResponse<AcAccountToken>(
                ResponseEnum.ERROR_UNKNOWN_INNER_ERROR.code,
                ResponseEnum.ERROR_UNKNOWN_INNER_ERROR.remark
            )
        }
    }

    /**
     * 获取 TOKEN
     * 不要依赖回调所在线程
     */
    override fun getAccountTokenAsync(callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        val traceId = AcTraceHelper.createTraceId()

        // Unlike login and refresh, this reads the existing sign-in account without calling
        // initSdk, so the current SDK config is used.
        scheduler.executeAsync("REQUEST_GET_ACCOUNT", traceId, callback) {
            val isLogin = AccountAgent.isLogin(context, "")
            AcLogUtil.i(TAG, "getAccountTokenAsync, isLogin? $isLogin，traceId: $traceId")

            if (!isLogin) {
                it.call(
                    AcApiResponse(
                        ResponseEnum.ERROR_NOT_AUTH.code,
                        ResponseEnum.ERROR_NOT_AUTH.remark,
                        null
                    )
                )
                return@executeAsync
            }

            AccountAgent.getSignInAccount(
                context,
                "",
                createSignInCallback(
                    owner = this,
                    traceId = traceId,
                    requestName = "REQUEST_GET_ACCOUNT",
                    callback = it
                )
            )
        }
    }

    /**
     * 获取用户唯一ID
     */
    override fun getId(): AcApiResponse<String> {
        val account = AccountAgent.getAccountEntity(context, "")
        if (account == null) {
            AcLogUtil.e(TAG, "getId failed! User didn't login")
            return AcApiResponse(
                ResponseEnum.ERROR_NOT_AUTH.code,
                ResponseEnum.ERROR_NOT_AUTH.remark
            )
        }
        val id = account.ssoid
        if (id == null) {
            AcLogUtil.e(TAG, "getId failed! id is null")
            // A stored account without an ssoid gives REMOTE_DATA_NULL with its own message, not
            // ERROR_NOT_AUTH.
            return AcApiResponse(ResponseEnum.REMOTE_DATA_NULL.code, "Id is null")
        }
        AcLogUtil.i(TAG, "getId success")
        return AcApiResponse(ResponseEnum.SUCCESS.code, null, id)
    }

    override fun isTokenExist(): Boolean {
        return AccountAgent.isLogin(context, "")
    }

    /**
     * 登录接口， 可以不用显示登录页面
     * 不要依赖回调所在线程
     */
    override fun login(
        context: Context,
        isShowPage: Boolean,
        callback: AcCallback<AcApiResponse<AcAccountToken>>,
    ) {
        // A version code of 82300 or more, or isShowPage set, takes the SDK sign-in path. For
        // example, with a version below 82300 and isShowPage false, a logged-in user gets the
        // existing token through getAccountTokenAsync and a logged-out user gets
        // AUTH_NOT_SHOW_PAGE.
        if (getVersionCode(context) >= 82300 || isShowPage) {
            val traceId = AcTraceHelper.createTraceId()

            scheduler.executeAsync("REQUEST_AUTH_SIGN_IN", traceId, callback) {
                // initSdk must run before reqSignInAccount so that the request sees the config
                // carrying AccountExtension.
                initSdk(this, isShowPage)
                AccountAgent.reqSignInAccount(
                    context,
                    "",
                    createSignInCallback(
                        owner = this,
                        traceId = traceId,
                        requestName = "REQUEST_AUTH_SIGN_IN",
                        callback = it
                    )
                )
            }
            return
        }

        if (AccountAgent.isLogin(context, "")) {
            AcLogUtil.i(TAG, "account isLogin, start getAccountToken")
            getAccountTokenAsync(callback)
            return
        }

        AcLogUtil.i(TAG, "account isUnLogin, isShowPage needs to be set to true")
        callback.call(
            AcApiResponse(
                ResponseEnum.AUTH_NOT_SHOW_PAGE.code,
                ResponseEnum.AUTH_NOT_SHOW_PAGE.remark,
                null
            )
        )
    }

    override fun loginWithParam(
        context: Context,
        isShowPage: Boolean,
        request: AcLoginParam?,
        callback: AcCallback<AcApiResponse<AcAccountToken>>,
    ) {
        // The request parameter is ignored, and the call behaves exactly like login.
        AcLogUtil.i(TAG, "not support login with param, just common login")
        login(context, isShowPage, callback)
    }

    override fun refreshToken(callback: AcCallback<AcApiResponse<AcAccountToken>>) {
        val traceId = AcTraceHelper.createTraceId()

        scheduler.executeAsync(
            "REQUEST_REFRESH_TOKEN",
            traceId,
            callback,
            RefreshTokenAction(traceId = traceId, owner = this)
        )
    }

    override fun switchEnv(env: Int, isOpOverSea: Boolean?): Boolean {
        super.switchEnv(env, isOpOverSea)
        return true
    }
}
