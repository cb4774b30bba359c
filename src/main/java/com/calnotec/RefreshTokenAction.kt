/*
 * Refreshes the token by rerunning SDK sign-in, but only while the process is in the foreground
 * and an account is signed in. The first check that fails answers at once with
 * ERROR_JUMP_IN_BACKGROUND or ERROR_NOT_AUTH. Otherwise SignInCallback builds the token response
 * and reinstalls the config saved by initSdk.
 */
package com.calnotec

import com.heytap.usercenter.accountsdk.AccountAgent
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.helper.AcProcessForegroundMonitor
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.common.util.AcLogUtil

class RefreshTokenAction(private val traceId: String, private val owner: OldAccountClient) :
    (AcCallback<Any>) -> Unit {

    override fun invoke(innerCallback: AcCallback<Any>) {
        // The foreground check comes first, so a signed-out app in the background gets the
        // background error, not ERROR_NOT_AUTH.
        if (!AcProcessForegroundMonitor.getInstance().isForeground()) {
            AcLogUtil.e(OldAccountClient.TAG,
                "refreshToken failed, app is in background，" + "traceId: " + traceId)
            innerCallback.call(
                AcApiResponse<AcAccountToken>(
                    ResponseEnum.ERROR_JUMP_IN_BACKGROUND.code,
                    "Can't refresh token in background"
                )
            )
            return
        }

        val isLogin = AccountAgent.isLogin(owner.context, "")
        AcLogUtil.i(OldAccountClient.TAG, "refreshToken, isLogin? $isLogin，traceId: $traceId")
        if (!isLogin) {
            innerCallback.call(
                AcApiResponse<AcAccountToken>(
                    ResponseEnum.ERROR_NOT_AUTH.code,
                    ResponseEnum.ERROR_NOT_AUTH.remark
                )
            )
            return
        }

        // Passing false builds AccountExtension with isReqSafeVerifyStatus off, the same as login
        // does when isShowPage is false.
        OldAccountClient.initSdk(owner, false)
        AccountAgent.reqSignInAccount(
            owner.context,
            "",
            OldAccountClient.createSignInCallback(
                owner = owner,
                traceId = traceId,
                requestName = "REQUEST_REFRESH_TOKEN",
                callback = innerCallback
            )
        )
    }
}
