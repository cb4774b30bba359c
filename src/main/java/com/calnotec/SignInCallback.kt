/*
 * Turns the SDK's sign-in reply into a token response for sign-in, token and refresh requests. A
 * null reply gives REMOTE_DATA_NULL, and a reply without a token gives the mapped SDK result code
 * and message. A reply with a token gives SUCCESS with an AcAccountToken. Each branch calls the
 * callback once.
 */
package com.calnotec

import com.heytap.usercenter.accountsdk.AccountAgentClient
import com.heytap.usercenter.accountsdk.http.AccountNameTask
import com.heytap.usercenter.accountsdk.model.SignInAccount
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.common.util.AcLogUtil

class SignInCallback(
    private val requestName: String,
    private val traceId: String,
    private val client: OldAccountClient,
    private val callback: AcCallback<Any>,
) : AccountNameTask.onReqAccountCallback {

    override fun onReqFinish(data: Any?) {
        // The next line reinstalls the config saved by initSdk for every reply, null ones
        // included. When sdkConfig was never set, nothing is reinstalled.
        val signInAccount: SignInAccount? = data as SignInAccount?
        client.sdkConfig?.let { AccountAgentClient.get().init(it) }
        AcLogUtil.s(OldAccountClient.TAG,
            "request $requestName finish, data: $signInAccount，traceId: $traceId")
        AcLogUtil.i(OldAccountClient.TAG,
            "request $requestName finish, data is null? ${signInAccount == null}，traceId: $traceId")
        if (signInAccount == null) {
            callback.call(
                AcApiResponse(
                    ResponseEnum.REMOTE_DATA_NULL.code,
                    ResponseEnum.REMOTE_DATA_NULL.remark,
                    null
                )
            )
            return
        }

        // Success depends only on a non-null token, not on isLogin as in AccountInfoCallback. A
        // missing device ID, ssoid or country becomes an empty string in the token.
        val token = signInAccount.token
        val deviceId = signInAccount.deviceId ?: ""
        val userInfo = signInAccount.userInfo
        val id = userInfo?.ssoid ?: ""
        val country = userInfo?.country ?: ""

        if (token == null) {
            val code = ResultCodeMapper.toCode(signInAccount.resultCode)
            // A null SDK message becomes an empty string, so the failure response always carries a
            // string message.
            val msg = signInAccount.resultMsg ?: ""
            AcLogUtil.e(OldAccountClient.TAG,
                "request $requestName fail, code: $code, msg: $msg，traceId: $traceId")
            callback.call(AcApiResponse(code, msg, null))
        } else {
            AcLogUtil.i(OldAccountClient.TAG,
                "request $requestName success，traceId: $traceId")
            callback.call(
                AcApiResponse(
                    ResponseEnum.SUCCESS.code, null, AcAccountToken(
                        token, deviceId, id, null, country, null
                    )
                )
            )
        }
    }

    override fun onReqLoading() {
        AcLogUtil.i(OldAccountClient.TAG, "request $requestName loading..traceId: $traceId")
    }

    override fun onReqStart() {
        AcLogUtil.i(OldAccountClient.TAG, "request $requestName start..traceId: $traceId")
    }
}
