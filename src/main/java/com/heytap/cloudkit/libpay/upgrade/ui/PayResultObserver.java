/*
 * Shares one LiveData Observer class between two uses, chosen by type. Type 0 reacts to a payment
 * outcome for an OrderPayFragment: on failure it shows a failure toast, and on success it either
 * dismisses with a success toast when there is no order id or opens a PayResultPanelFragment for
 * that order. Any other type passes the value to BaseProtocolNoTokenHandle, so the observed value
 * is a Boolean for type 0 and a CoreResponse otherwise.
 */
package com.heytap.cloudkit.libpay.upgrade.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.lifecycle.Observer;

import com.heytap.cloudkit.libpay.R$string;
import com.platform.usercenter.basic.core.mvvm.CoreResponse;
import com.platform.usercenter.basic.core.mvvm.protocol.BaseProtocolNoTokenHandle;

public final class PayResultObserver implements Observer {
    public final int type;

    public final Object target;

    public PayResultObserver(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final void onChanged(Object value) {
        int type = this.type;
        Object target = this.target;
        switch (type) {
            case 0:
                OrderPayFragment orderPayFragment = (OrderPayFragment) target;
                // For type 0 the value must be a non-null Boolean, since it is unboxed below.
                Boolean bool = (Boolean) value;
                int requestCode = OrderPayFragment.REQUEST_CODE;
                if (bool.booleanValue()) {
                    // Empty covers both null and "", so an order without an id skips the result
                    // panel and just closes.
                    if (TextUtils.isEmpty(orderPayFragment.orderId)) {
                        // The duration 1 is Toast.LENGTH_LONG.
                        Toast.makeText(orderPayFragment.getContext(), R$string.cloudkit_pay_success, 1).show();
                        orderPayFragment.dismiss();
                        return;
                    }
                    // The panel reads its order id from the "key_order_id" argument in onCreate,
                    // so the key here must match.
                    Bundle bundle = androidx.constraintlayout.core.widgets.analyzer.b.a("key_order_id", orderPayFragment.orderId);
                    PayResultPanelFragment panelFragment = new PayResultPanelFragment();
                    panelFragment.setArguments(bundle);
                    orderPayFragment.showFragment(panelFragment);
                    return;
                }
                Toast.makeText(orderPayFragment.getContext(), R$string.cloudkit_pay_fail, 1).show();
                return;
            default:
                BaseProtocolNoTokenHandle.a((BaseProtocolNoTokenHandle) target, (CoreResponse) value);
                return;
        }
    }
}
