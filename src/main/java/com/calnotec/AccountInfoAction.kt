/*
 * Handles a scheduled account-info request. When no account is signed in it answers ERROR_NOT_AUTH
 * at once; otherwise it asks the SDK for the signed-in account, and AccountInfoCallback turns that
 * reply into the response.
 */
package com.calnotec

import com.heytap.usercenter.accountsdk.AccountAgent
import com.platform.usercenter.account.ams.apis.AcCallback
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse
import com.platform.usercenter.account.ams.ipc.AcAccountInfo
import com.platform.usercenter.account.ams.ipc.ResponseEnum
import com.platform.usercenter.common.util.AcLogUtil

class AccountInfoAction(private val owner: OldAccountClient, private val traceId: String) :
    (AcCallback<Any>) -> Unit {

    override fun invoke(innerCallback: AcCallback<Any>) {
        val isLogin = AccountAgent.isLogin(owner.context, "")
        AcLogUtil.i(OldAccountClient.TAG, "realGetAccountInfo, isLogin? $isLogin，traceId: $traceId")
        // Returning after the not-authorized reply stops the SDK request below from running, so
        // the callback is called only once.
        if (!isLogin) {
            innerCallback.call(
                AcApiResponse<AcAccountInfo>(
                    ResponseEnum.ERROR_NOT_AUTH.code,
                    ResponseEnum.ERROR_NOT_AUTH.remark
                )
            )
            return
        }

        AccountAgent.getSignInAccount(
            owner.context, "", AccountInfoCallback(traceId, innerCallback)
        )
    }
}
