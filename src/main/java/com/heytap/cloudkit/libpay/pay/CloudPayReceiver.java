/*
 * A broadcast receiver that turns a payment response into a single true/false result on the view
 * model's payResultLiveData. The result is true only when the action is "nearme.pay.response" and
 * the parsed error code is 1001. A parse failure, any other action or code, or any exception posts
 * false. postValue is used, so the result is delivered on the main thread whichever thread runs
 * onReceive.
 */
package com.heytap.cloudkit.libpay.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.client.platform.opensdk.pay.PayResponse;
import com.heytap.cloudkit.libcommon.log.CloudLog;
import com.heytap.cloudkit.libpay.upgrade.viewmodel.PayViewModel2;

public final class CloudPayReceiver extends BroadcastReceiver {
    public final PayViewModel2 viewModel;

    public CloudPayReceiver(PayViewModel2 payViewModel2) {
        this.viewModel = payViewModel2;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        PayViewModel2 payViewModel2 = this.viewModel;
        CloudLog.d("CloudPayManager", "onReceive--action:" + action);
        try {
            // The response comes as a string extra and is parsed here. A null parse result is
            // handled just below.
            PayResponse parse = PayResponse.parse(intent.getStringExtra("response"));
            if (parse == null) {
                CloudLog.error("CloudPayManager", "onReceive parse pay resp error");
                ((PayViewModel2) payViewModel2).payResultLiveData.postValue(Boolean.FALSE);
                return;
            }
            if ("nearme.pay.response".equals(action)) {
                int i10 = parse.mErrorCode;
                // Code 50002 is logged as an error before posting false. Any other code skips that
                // log and falls through to the final false.
                if (i10 == 1001 || i10 == 50002) {
                    if (i10 == 1001) {
                        CloudLog.info("CloudPayManager", "onReceive pay success");
                        ((PayViewModel2) payViewModel2).payResultLiveData.postValue(Boolean.TRUE);
                        return;
                    } else {
                        CloudLog.error("CloudPayManager", "onReceive--pay error code :" + parse.mErrorCode);
                        ((PayViewModel2) payViewModel2).payResultLiveData.postValue(Boolean.FALSE);
                        return;
                    }
                }
            }
            ((PayViewModel2) payViewModel2).payResultLiveData.postValue(Boolean.FALSE);
        } catch (Exception e10) {
            CloudLog.error("CloudPayManager", "onReceive error = " + e10.getMessage());
            ((PayViewModel2) payViewModel2).payResultLiveData.postValue(Boolean.FALSE);
        }
    }
}
