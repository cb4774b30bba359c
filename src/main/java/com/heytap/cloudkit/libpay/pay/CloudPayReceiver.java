package com.heytap.cloudkit.libpay.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.client.platform.opensdk.pay.PayResponse;
import com.heytap.cloudkit.libcommon.log.CloudLog;
import com.heytap.cloudkit.libpay.upgrade.viewmodel.PayViewModel2;

public final class CloudPayReceiver extends BroadcastReceiver {
    public final CallDetailChecker viewModel;

    public CloudPayReceiver(CallDetailChecker callDetailChecker) {
        this.viewModel = callDetailChecker;
    }

    @Override // android.content.BroadcastReceiver
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        CallDetailChecker callDetailChecker = this.viewModel;
        CloudLog.d("CloudPayManager", "onReceive--action:" + action);
        try {
            PayResponse parse = PayResponse.parse(intent.getStringExtra("response"));
            if (parse == null) {
                CloudLog.error("CloudPayManager", "onReceive parse pay resp error");
                ((PayViewModel2) callDetailChecker).payResultLiveData.postValue(Boolean.FALSE);
                return;
            }
            if ("nearme.pay.response".equals(action)) {
                int i10 = parse.mErrorCode;
                if (i10 == 1001 || i10 == 50002) {
                    if (i10 == 1001) {
                        CloudLog.info("CloudPayManager", "onReceive pay success");
                        ((PayViewModel2) callDetailChecker).payResultLiveData.postValue(Boolean.TRUE);
                        return;
                    } else {
                        CloudLog.error("CloudPayManager", "onReceive--pay error code :" + parse.mErrorCode);
                        ((PayViewModel2) callDetailChecker).payResultLiveData.postValue(Boolean.FALSE);
                        return;
                    }
                }
            }
            ((PayViewModel2) callDetailChecker).payResultLiveData.postValue(Boolean.FALSE);
        } catch (Exception e10) {
            androidx.constraintlayout.core.a_2.c(e10, new StringBuilder("onReceive error = "), "CloudPayManager");
            ((PayViewModel2) callDetailChecker).payResultLiveData.postValue(Boolean.FALSE);
        }
    }
}
