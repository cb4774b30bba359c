/*
 * OkHttp interceptor that makes sure host configuration for a request's base URL is loaded before
 * the request goes out, letting only one thread fetch at a time. The thread that wins the
 * compare-and-set on configRequesting loads the config from memory, from shared preferences if
 * still fresh, or from the network. It records the outcome in configSuccess and wakes waiting
 * threads through the static listeners list. Other threads register a LatchRefreshListener and
 * block for up to 20 seconds. Every path finally sends the original request unchanged, whether or
 * not the config was obtained.
 */
package com.oplus.account.netrequest.intercepter;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.oplus.account.netrequest.bean.AcGetInitHostResponse;
import com.oplus.account.netrequest.bean.AcHostUrlConfig;
import com.oplus.account.netrequest.bean.CommonResponse;
import com.oplus.account.netrequest.mgr.HostConfigManager;
import com.oplus.account.netrequest.mgr.RetrofitManager;
import com.oplus.account.netrequest.service.AcInnerRequestService;
import com.oplus.account.netrequest.utils.SpHelper;

import java.io.IOException;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

import retrofit2.Retrofit;

public final class AcInitInterceptor extends BaseAcInterceptor {
    /**
     * Copy-on-write, so the notifying loop runs over a snapshot while each LatchRefreshListener
     * removes itself from the list during its callback.
     */
    public static final CopyOnWriteArrayList<RefreshListener> listeners = new CopyOnWriteArrayList<>();
    public Context context;
    /**
     * True while one thread owns the fetch; it is static, so the fetch is coordinated across all
     * instances of this interceptor.
     */
    public static volatile AtomicBoolean configRequesting = new AtomicBoolean(false);
    /**
     * Outcome of the most recent finished attempt, read by waiting threads once they wake.
     */
    public static volatile AtomicBoolean configSuccess = new AtomicBoolean(false);

    public interface RefreshListener {
        void onConfigRefreshed(boolean success);
    }

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        AcGetInitHostResponse initHostResponse;
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Request request = realChain.request;
        if (isIgnoreIntercept(request)) {
            androidx.webkit.internal.c.e("AcIntercept.Init", "ignore intercept!");
            return realChain.proceed(request);
        }
        AtomicBoolean atomicBoolean = configRequesting;
        // Starts true, so the paths that need no network call (config already in memory, or fresh
        // in preferences) count as success.
        boolean success = true;
        // Only one request fetches the host config; the others wait for its result.
        if (atomicBoolean.compareAndSet(false, true)) {
            androidx.webkit.internal.c.e("AcIntercept.Init", Thread.currentThread() + ", isGetHostConfigRequesting:" + configRequesting.get());
            String str = request.url().a_5 + request.url.d;
            HostConfigManager hostConfigManager = HostConfigManager.Holder.INSTANCE;
            Context context = this.context;
            // The network and preferences are consulted only when no config for this key is
            // already held in memory.
            if (!hostConfigManager.configMap.containsKey(str)) {
                long lastFetchTime = SpHelper.getInstance(context).preferences.getLong("key_last_fetch_config_time", 0L);
                long refreshInterval = SpHelper.getInstance(context).preferences.getLong("key_refresh_config_interval", 0L);
                long elapsed = TimeUtils.now() - lastFetchTime;
                // Example: last fetch at 1,000, now 61,000, interval 120,000 gives elapsed 60,000,
                // which is within the interval, so the stored config is reused. An interval of 0
                // or a non-positive elapsed time forces a network fetch.
                if (elapsed > 0L && elapsed <= refreshInterval) {
                    // The stored config is still fresh, reuse it.
                    SpHelper spHelper = SpHelper.getInstance(context);
                    AcHostUrlConfig config = AcHostUrlConfig.parse(spHelper.preferences.getString("key_host_config" + str, ""));
                    hostConfigManager.configMap.put(str, config);
                    hostConfigManager.userRegion = SpHelper.getInstance(context).preferences.getString("key_user_region", "");
                } else {
                    RetrofitManager retrofitManager = RetrofitManager.Holder.INSTANCE;
                    Retrofit retrofit = retrofitManager.retrofit;
                    // The shared Retrofit instance is built on first use and stored back into the
                    // manager for later calls.
                    if (retrofit == null) {
                        synchronized (retrofitManager) {
                            if (retrofit == null) {
                                retrofit = retrofitManager.createRetrofit();
                                retrofitManager.retrofit = retrofit;
                            }
                        }
                    }
                    AcInnerRequestService service = retrofit.create(AcInnerRequestService.class);
                    try {
                        // A synchronous call, so this thread, and every thread waiting on it,
                        // blocks until the config request finishes.
                        retrofit2.Response execute = service.requestInitHostConfig().execute();
                        if (200 == execute.rawResponse.code()) {
                            CommonResponse commonResponse = (CommonResponse) execute.body;
                            // Success needs HTTP 200, body code 200, non-null data and, below, a
                            // non-empty hostUrlMap; anything else marks the attempt failed.
                            if (commonResponse != null && 200 == commonResponse.code && (initHostResponse = (AcGetInitHostResponse) commonResponse.data) != null) {
                                Map<String, String> map = initHostResponse.hostUrlMap;
                                if (map != null && !map.isEmpty()) {
                                    hostConfigManager.saveHostConfig(context, str, initHostResponse.region, initHostResponse.hostUrlMap);
                                    long newInterval = initHostResponse.refreshInterval;
                                    SpHelper spHelper = SpHelper.getInstance(context);
                                    SharedPreferences.Editor editor = spHelper.editor;
                                    // The server-provided interval is what the freshness check
                                    // above compares elapsed time against on later calls.
                                    editor.putLong("key_refresh_config_interval", newInterval);
                                    editor.commit();
                                } else {
                                    success = false;
                                }
                            } else {
                                success = false;
                            }
                        } else {
                            success = false;
                        }
                    } catch (Exception e) {
                        Log.e("AcHostConfigMgr", String.valueOf(e.getMessage()));
                        success = false;
                    }
                }
            }
            // The flag is cleared before listeners are notified. A thread that registers after
            // this point is never notified, so it checks this flag after registering.
            configRequesting.set(false);
            configSuccess.set(success);
            androidx.webkit.internal.c.e("AcIntercept.Init", Thread.currentThread() + ", isGetHostConfigSuccess:" + configSuccess.get());
            // The value is read once so every listener in this pass is given the same result.
            boolean refreshed = configSuccess.get();
            try {
                for (RefreshListener listener : listeners) {
                    listener.onConfigRefreshed(refreshed);
                }
            } catch (Throwable th) {
                androidx.webkit.internal.c.d("AcIntercept.Init", Thread.currentThread() + " triggerRefreshListener exception " + th.getMessage());
            }
            // The fetching thread sends its own request whatever the outcome.
            return realChain.proceed(request);
        }
        try {
            androidx.webkit.internal.c.e("AcIntercept.Init", Thread.currentThread() + " prepare to wait");
            // A single count: one callback is enough to release this waiter.
            CountDownLatch countDownLatch = new CountDownLatch(1);
            LatchRefreshListener latchListener = new LatchRefreshListener(countDownLatch);
            listeners.add(latchListener);
            // If the fetch finished between the failed compare-and-set and registration, no
            // callback will arrive, so this thread releases itself with the stored result.
            if (!configRequesting.get()) {
                latchListener.onConfigRefreshed(configSuccess.get());
            }
            // The boolean result is not checked, so after 20 seconds the thread goes on even
            // without a result; its listener stays registered until a later fetch notifies and
            // removes it.
            countDownLatch.await(20L, TimeUnit.SECONDS);
        } catch (InterruptedException e2) {
            androidx.webkit.internal.c.d("AcIntercept.Init", Thread.currentThread() + "get interrupted exception: " + e2.getMessage());
            e2.printStackTrace();
            // Restores the interrupt status that catching InterruptedException cleared, so callers
            // can still see it.
            Thread.currentThread().interrupt();
        }
        androidx.webkit.internal.c.e("AcIntercept.Init", Thread.currentThread() + " other request, after await, wait size:" + listeners.size() + ", isGetHostConfigSuccess:" + configSuccess.get());
        // Both branches only log; the request below is sent either way.
        if (configSuccess.get()) {
            androidx.webkit.internal.c.e("AcIntercept.Init", Thread.currentThread() + ", other request retry same request");
        } else {
            androidx.webkit.internal.c.e("AcIntercept.Init", Thread.currentThread() + ", other request get host config failed, not retry");
        }
        return realChain.proceed(request);
    }
}
