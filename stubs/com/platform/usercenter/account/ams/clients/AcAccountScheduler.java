package com.platform.usercenter.account.ams.clients;

import com.platform.usercenter.account.ams.apis.AcCallback;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Stand-in for the user-centre account SDK (outside code): runs account requests one after another on a worker thread, and answers each request's
 * callback once.
 */
public class AcAccountScheduler {
    private static final long TIMEOUT_MS = 10_000L;

    private final String tag;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public AcAccountScheduler(String tag, String name) {
        this.tag = tag;
    }

    public long getTimeout() {
        return TIMEOUT_MS;
    }

    @SuppressWarnings("unchecked")
    public <T> void executeAsync(String requestName, String traceId, AcCallback<T> callback,
                                 Function1<AcCallback<Object>, Unit> action) {
        AtomicBoolean answered = new AtomicBoolean(false);
        AcCallback<Object> once = result -> {
            if (answered.compareAndSet(false, true)) {
                callback.call((T) result);
            }
        };
        executor.execute(() -> action.invoke(once));
    }
}
