package com.heytap.cloudkit.libpay.upgrade.viewmodel;

import android.content.Context;
import android.content.IntentFilter;

import androidx.core.content.ContextCompat;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.heytap.cloudkit.libpay.pay.CloudPayReceiver;

/**
 * Stand-in for the cloud kit pay SDK's order view model (outside code): while a payment is open it
 * listens for the pay app's answer ("nearme.pay.response") with a CloudPayReceiver, which posts
 * whether the payment went through. The pay app and server are not rebuilt.
 */
public class PayViewModel2 extends ViewModel {
    public static final String ACTION_PAY_RESPONSE = "nearme.pay.response";

    public final MutableLiveData<Boolean> payResultLiveData = new MutableLiveData<>();
    private CloudPayReceiver payReceiver;
    private Context receiverContext;

    public void registerPayReceiver(Context context) {
        if (payReceiver != null) {
            return;
        }
        receiverContext = context.getApplicationContext();
        payReceiver = new CloudPayReceiver(this);
        ContextCompat.registerReceiver(receiverContext, payReceiver, new IntentFilter(ACTION_PAY_RESPONSE),
                ContextCompat.RECEIVER_EXPORTED);
    }

    public void unregisterPayReceiver() {
        if (payReceiver != null) {
            receiverContext.unregisterReceiver(payReceiver);
            payReceiver = null;
        }
    }

    @Override
    protected void onCleared() {
        unregisterPayReceiver();
    }
}
