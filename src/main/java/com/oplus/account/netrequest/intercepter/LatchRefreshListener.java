/*
 * Refresh listener that releases one waiting thread in AcInitInterceptor when the host config
 * fetch finishes.
 */
package com.oplus.account.netrequest.intercepter;

import java.util.concurrent.CountDownLatch;

public final class LatchRefreshListener implements AcInitInterceptor.RefreshListener {
    public final CountDownLatch latch;

    public LatchRefreshListener(CountDownLatch countDownLatch) {
        this.latch = countDownLatch;
    }

    @Override
    public final void onConfigRefreshed(boolean success) {
        androidx.webkit.internal.c.e("AcIntercept.Init", Thread.currentThread() + " other request, in callback to countdown:" + success);
        // It removes itself before counting down, so each listener fires once and the shared list
        // does not keep growing.
        AcInitInterceptor.listeners.remove(this);
        this.latch.countDown();
    }
}
