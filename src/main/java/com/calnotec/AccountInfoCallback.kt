/*
 * Turns the SDK's asynchronous signed-in-account reply into an AcApiResponse for the account-info
 * request. A null reply gives REMOTE_DATA_NULL, and a signed-in reply gives SUCCESS with an
 * AcAccountInfo built from the user info. Any other reply gives the code mapped by
 * ResultCodeMapper with the SDK message. Each branch of onReqFinish calls the callback exactly
 * once and logs the traceId.
 */
package com.calnotec

import com.heytap.usercenter.accountsdk.http.AccountNameTask
import com.heytap.usercenter.accountsdk.model.SignInAccount
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.AcAccountInfo
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.common.util.AcLogUtil

class AccountInfoCallback(
    private val traceId: String,
    private val callback: AcCallback<Any>
) : AccountNameTask.onReqAccountCallback {

    override fun onReqFinish(data: Any?) {
        // The nullable cast lets a null reply through to the check below, but a non-null object of
        // another type throws ClassCastException here.
        val signInAccount: SignInAccount? = data as SignInAccount?

        AcLogUtil.s(OldAccountClient.TAG, "request realGetAccountInfo finish, data: $signInAccount，traceId: $traceId")
        AcLogUtil.i(OldAccountClient.TAG, "request realGetAccountInfo finish, data is null? ${signInAccount == null}，traceId: $traceId")
        if (signInAccount == null) {
            callback.call(
                AcApiResponse(ResponseEnum.REMOTE_DATA_NULL.code, ResponseEnum.REMOTE_DATA_NULL.remark,
                    null)
            )
            return
        }

        if (signInAccount.isLogin) {
            AcLogUtil.i(OldAccountClient.TAG, "realGetAccountInfo success，traceId: $traceId")
            val userInfo = signInAccount.userInfo
            // Every constructor argument falls back to an empty string, so a signed-in reply with
            // no user info still yields an info object.
            val accountInfo = AcAccountInfo(
                userInfo?.avatarUrl ?: "",
                userInfo?.userName ?: "",
                userInfo?.accountName ?: "",
                userInfo?.ssoid ?: "",
            )

            accountInfo.setSex(userInfo?.gender)
            accountInfo.status = userInfo?.status
            accountInfo.setMaskedMobile(userInfo?.boundPhone)
            accountInfo.setMaskedEmail(userInfo?.boundEmail)
            accountInfo.setClassifyByAge(userInfo?.classifyByAge)
            accountInfo.setCountry(userInfo?.country)
            // With no user info the name is reported as not modified. Otherwise the value is the
            // inverse of userNameNeedModify, so true there gives false here.
            accountInfo.setNameHasModified(userInfo != null && !userInfo.userNameNeedModify)
            accountInfo.setRegisterTime(userInfo?.registerTime)
            callback.call(
                AcApiResponse(
                    ResponseEnum.SUCCESS.code, ResponseEnum.SUCCESS.remark, accountInfo
                )
            )
        } else {
            // A reply that is not signed in is a failure even if it carries user info, and its SDK
            // result code is mapped to this API's code.
            val code = ResultCodeMapper.toCode(signInAccount.resultCode)
            val msg = signInAccount.resultMsg ?: ""
            AcLogUtil.e(OldAccountClient.TAG, "request realGetAccountInfo fail, code: $code, msg: $msg，traceId: $traceId")
            callback.call(AcApiResponse(code, msg, null))
        }
    }

    override fun onReqLoading() {
        AcLogUtil.i(OldAccountClient.TAG, "realGetAccountInfo loading..traceId: $traceId")
    }

    override fun onReqStart() {
        AcLogUtil.i(OldAccountClient.TAG, "realGetAccountInfo start..traceId: $traceId")
    }
}
