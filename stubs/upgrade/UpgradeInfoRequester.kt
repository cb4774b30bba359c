/*
 * Stand-in for the cloud-space pay SDK's query of an upgrade offer (outside code; the app imports it
 * from the R8-flattened package `upgrade`). The pay server is not here: the answer is the error that
 * stopped the query, and no offer.
 */
package upgrade

import com.heytap.cloudkit.libcommon.account.manager.CloudAccountManager
import com.heytap.cloudkit.libcommon.netrequest.error.CloudKitError
import com.heytap.cloudkit.libpay.upgrade.http.request.CloudGetUpgradeActivityRequest

class UpgradeInfoRequester {
    /** The offer for [request]'s module: none, with why. */
    class Result(val error: CloudKitError)

    fun request(request: CloudGetUpgradeActivityRequest): Result {
        val login = CloudAccountManager.getInstance().account.isLogin
        return Result(if (login) CloudKitError.NO_SERVER else CloudKitError.NOT_LOGIN)
    }
}
