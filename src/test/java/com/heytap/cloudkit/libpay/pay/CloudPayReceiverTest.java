/*
 * Sends pay-response broadcasts to the receiver that PayViewModel2 registers and records each
 * value its payResultLiveData emits.
 */
package com.heytap.cloudkit.libpay.pay;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;

import com.heytap.cloudkit.libpay.upgrade.viewmodel.PayViewModel2;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The pay app's answer to a cloud-space order, heard by the receiver that the order registers. */
@RunWith(RobolectricTestRunner.class)
public class CloudPayReceiverTest {

    private static List<Boolean> answer(String... responses) {
        Context app = RuntimeEnvironment.getApplication();
        PayViewModel2 viewModel = new PayViewModel2();
        List<Boolean> results = new ArrayList<>();
        // observeForever needs no lifecycle owner, so every emission is recorded in order.
        viewModel.payResultLiveData.observeForever(results::add);
        viewModel.registerPayReceiver(app);
        for (String response : responses) {
            // Idling after each send delivers it before the next one, so results line up one to
            // one with responses.
            app.sendBroadcast(new Intent("nearme.pay.response").putExtra("response", response));
            ShadowLooper.idleMainLooper();
        }
        viewModel.unregisterPayReceiver();
        return results;
    }

    @Test
    public void onlyCode1001CountsAsPaidAndBadAnswersAsNotPaid() {
        // Only code 1001 maps to true. Another code, text that is not JSON and a missing extra
        // each map to false.
        assertEquals(List.of(true, false, false, false),
                answer("{\"code\":1001}", "{\"code\":1004}", "not json", null));
    }
}
