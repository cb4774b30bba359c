/*
 * Checks the feedback SDK's callback receivers by sending broadcasts limited to the app's own
 * package and idling the main looper so they arrive. The upload callback is expected to store the
 * server and REST bases, from which UrlProvider builds its feedback and unread-count URLs, and to
 * pass its boolean value to the upload listener. The token callback passes its value to the token
 * listener and keeps it as the account token; a broadcast with another callback key reaches
 * neither.
 */
package com.customer.feedback.sdk.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import com.customer.feedback.sdk.FeedbackHelper;
import com.customer.feedback.sdk.provider.UrlProvider;
import com.customer.feedback.sdk.util.HeaderInterface;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The feedback SDK's broadcasts, sent to the receivers that the manifest declares. */
@RunWith(RobolectricTestRunner.class)
public class FbEventReceiverTest {

    @Test
    public void uploadCallbackSetsServerUrlsAndTellsTheListener() {
        Context app = RuntimeEnvironment.getApplication();
        List<Boolean> uploads = new ArrayList<>();
        HeaderInterface.setUploadListener(uploads::add);
        Intent intent = new Intent("com.customer.feedback.callbacks").setPackage(app.getPackageName())
                .putExtra("intent_fb_callback_key", "intent_upload_callback")
                .putExtra("SERVER_URL", "https://fb.example")
                .putExtra("REST_URL", "https://rest.example")
                .putExtra("intent_fb_callback_value", true);
        // Delivery is queued; idling the main looper runs onReceive before the asserts.
        app.sendBroadcast(intent);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(true), uploads);
        // Each URL is the matching extra plus a fixed path: the feedback URL is built on the
        // SERVER_URL base and the unread-count URL on the REST_URL base.
        assertEquals("https://fb.example/feedback?homeNull=true", UrlProvider.getFeedbackUrl());
        assertEquals("https://rest.example/feedback-app/feedback/queryNoReadCountNew", UrlProvider.getUnreadCountUrl());
    }

    @Test
    public void tokenChangeReachesTheListenerAndUnknownTypeIsIgnored() {
        Context app = RuntimeEnvironment.getApplication();
        List<String> tokens = new ArrayList<>();
        FeedbackHelper.setOnTokenChangedListener(tokens::add);
        app.sendBroadcast(new Intent("com.customer.feedback.processcallbacks").setPackage(app.getPackageName())
                .putExtra("intent_fb_callback_key", "intent_fb_token")
                .putExtra("intent_fb_token_value", "t1"));
        app.sendBroadcast(new Intent("com.customer.feedback.processcallbacks").setPackage(app.getPackageName())
                .putExtra("intent_fb_callback_key", "something_else")
                .putExtra("intent_fb_token_value", "t2"));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("t1"), tokens);
        assertEquals("t1", FeedbackHelper.getAccountToken());
        // The listener is held by FeedbackHelper beyond this test, so it is cleared, and the
        // cleared null is checked.
        FeedbackHelper.setOnTokenChangedListener(null);
        assertNull(FeedbackHelper.getOnTokenChangedListener());
    }
}
