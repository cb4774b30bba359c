/*
 * Checks whether the user is signed in and reports a Boolean through AuthAccountResultCallback,
 * using either the legacy AccountManager or the newer account SDK. On the newer path, verify sets
 * up AcAccountManager and auth fetches a token off the main thread. A login is started when the
 * token is unauthorized or the previous verification ended with an expired account, and toVerify
 * then runs a system verification. The verification callback reports success, stores its code in
 * lastErrorCode and shows a toast for known failure codes. Both callback classes hold the activity
 * through a WeakReference.
 */
package com.oplus.cloudkit.util

import account.AccountManager
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import bk.AppLogger
import com.oplus.note.baseres.R
import com.platform.usercenter.account.ams.AcAccountConfig
import com.platform.usercenter.account.ams.AcAccountManager
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.sdk.verifysystembasic.AcVerifyAgent
import com.platform.usercenter.sdk.verifysystembasic.callback.VerifySysCallBack
import com.platform.usercenter.sdk.verifysystembasic.data.AcVerifyResultData
import com.platform.usercenter.sdk.verifysystembasic.data.VerifyParam
import java.lang.ref.WeakReference
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object CKAccountUtil {
    private const val APP_ID = "YOUR_APP_ID"
    private const val APP_KEY = "YOUR_APP_KEY"
    private const val APP_SECRET = "YOUR_APP_SECRET"
    private const val BUSINESSID = "YOUR_BUSINESS_ID"
    private const val TAG = "CKAccountUtil"

    private const val CODE_USER_NOT_EXIST = 1112001
    private const val CODE_PARAMETERS_ILLEGAL = 5010000
    private const val CODE_MSP_ERROR = 5410108

    // Code of the last verification result; an expired account forces a new login.
    private var lastErrorCode = 0

    /**
     * needNewSDK picks the flow. On the legacy branch the login check runs on Dispatchers.IO. When
     * the user is not logged in, login is opened on Main, but onResult still receives false at
     * once instead of waiting for that login to finish.
     */
    @JvmStatic
    fun checkAccountIsLogin(
        activity: AppCompatActivity,
        needNewSDK: Boolean,
        authCallback: AuthAccountResultCallback
    ) {
        if (needNewSDK) {
            verify(activity, authCallback)
        } else {
            activity.lifecycleScope.launch {
                val isLogin = withContext(Dispatchers.IO) {
                    AccountManager.getInstance().isLogin()
                }
                if (!isLogin) {
                    withContext(Dispatchers.Main) {
                        AccountManager.getInstance().login { }
                    }
                }
                AppLogger.ACCOUNT.d(TAG, "checkAccount: isLogin = $isLogin")
                authCallback.onResult(isLogin)
            }
        }
    }

    @JvmStatic
    private fun verify(activity: AppCompatActivity, authCallback: AuthAccountResultCallback) {
        AppLogger.MAIN.d(TAG, "verify")
        val acAccountConfig = AcAccountConfig.Builder()
            .setAppId(APP_ID)
            .setAppKey(APP_KEY)
            .create()
        // AcAccountManager is initialized with the APP_ID and APP_KEY config on every call, before
        // auth asks for a client by the same APP_ID.
        AcAccountManager.init(activity, acAccountConfig)
        auth(activity, authCallback)
    }

    @JvmStatic
    private fun auth(activity: AppCompatActivity, authCallback: AuthAccountResultCallback) {
        // The token request runs on Dispatchers.Default inside the activity's lifecycleScope, so
        // it is cancelled when the activity is destroyed.
        activity.lifecycleScope.launch(Dispatchers.Default) {
            val response: AcApiResponse<AcAccountToken> = AcAccountManager.getClient(APP_ID).accountToken
            AppLogger.MAIN.d(TAG, "response = $response")
            // A stored NET_ACCOUNT_EXPIRED code from the previous verification forces a fresh
            // login even when the token request succeeded. lastErrorCode changes only when the
            // next verification result arrives.
            if (response.code == ResponseEnum.ERROR_NOT_AUTH.code || lastErrorCode == ResponseEnum.NET_ACCOUNT_EXPIRED.code) {
                // The second argument to login is true, and AcCallbackImpl continues with toVerify
                // when the login response succeeds.
                AcAccountManager.getClient(APP_ID).login(activity, true, AcCallbackImpl(activity, authCallback))
            } else if (response.isSuccess) {
                val data = response.data
                toVerify(data?.accessToken.toString(), activity, authCallback)
            } else {
                // Any other failed token response ends the check with false and starts no login.
                authCallback.onResult(false)
            }
        }
    }

    @JvmStatic
    private fun toVerify(token: String, activity: AppCompatActivity, authCallback: AuthAccountResultCallback) {
        // The verification request combines the user token with the app credentials and
        // BUSINESSID; its result arrives later in VerifySycCallBackImpl, not as a return value.
        val verifyParam = VerifyParam.Builder()
            .userToken(token)
            .bizk(APP_KEY)
            .bizs(APP_SECRET)
            .businessId(BUSINESSID)
            .appId(APP_ID)
            .operateType("VERIFY_TYPE")
            .create()
        AcVerifyAgent.startVerifyForResult(activity, verifyParam, VerifySycCallBackImpl(activity, authCallback))
    }

    private class AcCallbackImpl(
        act: AppCompatActivity,
        val authCallback: AuthAccountResultCallback
    ) : AcCallback<AcApiResponse<AcAccountToken>> {
        val weakRef: WeakReference<AppCompatActivity> = WeakReference(act)

        override fun call(response: AcApiResponse<AcAccountToken>) {
            // If the activity has been collected, this returns without calling authCallback, so
            // the caller receives no result for this attempt.
            val act = weakRef.get() ?: return
            if (response.isSuccess) {
                toVerify(response.data?.accessToken.toString(), act, authCallback)
            } else {
                authCallback.onResult(false)
            }
        }
    }

    private class VerifySycCallBackImpl(
        act: AppCompatActivity,
        val authCallback: AuthAccountResultCallback
    ) : VerifySysCallBack {
        private val weakRef: WeakReference<AppCompatActivity> = WeakReference(act)

        override fun callBack(it: AcVerifyResultData) {
            AppLogger.MAIN.d(TAG, "callBack code = ${it.code}")
            // The result is reported before lastErrorCode is updated and before the activity
            // check, so the caller gets it even when the screen is gone. Only the SUCCESS code
            // counts as logged in.
            authCallback.onResult(it.code == ResponseEnum.SUCCESS.code)
            lastErrorCode = it.code
            val act = weakRef.get() ?: return

            // Each listed code maps to one message string, and codes not listed here show no
            // toast.
            when (it.code) {
                ResponseEnum.DEVICE_NETWORK_NO_AVAILABLE.code -> {
                    Toast.makeText(act, R.string.network_unavailable, Toast.LENGTH_SHORT).show()
                }

                ResponseEnum.VERIFY_RESULT_CODE_FAILED.code,
                ResponseEnum.COMPLETE_RESULT_CODE_FAILED.code,
                ResponseEnum.AUTH_VERIFY_ERROR.code,
                CODE_MSP_ERROR -> {
                    Toast.makeText(act, R.string.cloud_service_busy_try_again_later, Toast.LENGTH_SHORT).show()
                }

                ResponseEnum.NET_ACCOUNT_EXPIRED.code,
                CODE_USER_NOT_EXIST,
                CODE_PARAMETERS_ILLEGAL -> {
                    Toast.makeText(act, R.string.cloud_verification_fail, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * Receives the final sign-in outcome from every path in this object.
     */
    interface AuthAccountResultCallback {
        fun onResult(isLogin: Boolean)
    }
}
