/*
 * Holds one process-wide OkHttpClient, built by the first init call with timeouts in seconds from
 * the shared configuration plus the logging and encryption interceptors. init must run before
 * provide, which throws otherwise. Any later init call is ignored, even one with a different
 * context.
 */
package com.coloros.cloud.http;

import android.content.Context;

import com.coloros.cloud.policy.Configuration;

import okhttp3.OkHttpClient;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * OkHttp Client providers, providing shared api connections with unified configuration, etc.
 */
public final class OkHttpProvider {

    private static AtomicBoolean sInitiated;
    private static OkHttpClient sClient;

    public static void init(Context context) {
        // compareAndSet lets only the first caller build the client, even when several threads
        // call init at once.
        if (!sInitiated.compareAndSet(false, true)) {
            return;
        }
        Configuration configuration = Configuration.sInstance;
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        builder.connectTimeout(configuration.httpConnectTimeout(), TimeUnit.SECONDS);
        builder.readTimeout(configuration.httpReadTimeout(), TimeUnit.SECONDS);
        builder.writeTimeout(configuration.httpWriteTimeout(), TimeUnit.SECONDS);
        // Added before encryption, so it logs requests before they are encrypted and responses
        // after they are decrypted.
        builder.addInterceptor(new CustomHttpLoggingInterceptor());
        builder.addInterceptor(new EncryptionInterceptor(context));
        sClient = builder.build();
    }

    static {
        sInitiated = new AtomicBoolean();
        sClient = null;
    }

    public static OkHttpClient provide() {
        if (!sInitiated.get()) {
            throw new RuntimeException("OkHttpProvider has not bean initialized");
        }
        return sClient;
    }
}
