/*
 * Resolves a server URL and a REST URL for the feedback SDK and passes both to a
 * CloudCtrlListener. In the DEV and TEST environments init takes fixed URLs from FlavorHelper and
 * returns at once. Otherwise it maps FeedbackHelper.mAreaCode to a region, builds a client from
 * the product id, that region, the channel, the app version and a country value, and subscribes to
 * UrlConfigApi.fetchUrlConfig, reporting the fetched pair or a failure through the same listener.
 * The static setters must run before init to take effect, and destroyCloudControl works only on
 * the handle kept by the last release-path init.
 */
package com.customer.feedback.sdk.request;

import android.content.Context;

import com.customer.feedback.sdk.FeedbackHelper;
import com.customer.feedback.sdk.FlavorHelper;
import com.customer.feedback.sdk.util.LogUtil;

import g.o.u.a.b_2;
import g.o.u.a.m.a_2;
import g.o.u.a.m.c_2;
import g.o.u.a.m.g_2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * 云control
 */
public class CloudCtrl {

    private static final String TAG = "CloudCtrl";

    /**
     * Static and shared by every instance. When true, init passes devCountryCode instead of the
     * area code's string as the country value.
     */
    private static boolean isDev = false;
    private static String devCountryCode;
    private Context mContext;
    private b_2 cloudConfigCtrl;
    private static final long MODULE_ID = 151998664095834112l;
    private static final String PRODUCT_ID = "49448";
    private static final String Config_Code = "swithUrl";
    private a_2 mDisposable;
    private g.o.u.a.g.b_2 mCloudAreaCode;
    /**
     * Defaults to "1" until setPkgChannel is called. It is static, so one call changes the channel
     * for every later init in the process.
     */
    private static String mPkgChannel = "1";

    /**
     * The Boolean is unboxed on assignment, so passing null throws NullPointerException.
     */
    public static void setDev(Boolean dev, String countryCode) {
        isDev = dev;
        devCountryCode = countryCode;
    }

    public static void setPkgChannel(String pkgChannel) {
        CloudCtrl.mPkgChannel = pkgChannel;
    }

    public CloudCtrl(Context context) {
        this.mContext = context;
    }

    /**
     * Does nothing when init never reached the release branch, for example in DEV or TEST, because
     * mDisposable is then still null.
     */
    public void destroyCloudControl() {
        if (mDisposable != null) {
            mDisposable.c();
        }
    }

    public void init(CloudCtrlListener urlListener) {
        LogUtil.d(TAG, "ctCode=" + FeedbackHelper.mAreaCode.toString());
        LogUtil.d(TAG, "mPkgChannel=" + mPkgChannel);
        LogUtil.d(TAG, "ENV=" + FlavorHelper.getEnv().toString());
        if (FlavorHelper.getEnv() == FeedbackHelper.ENV.DEV) {
            if (urlListener != null) {
                urlListener.setUrlContent(FlavorHelper.getDevServerUrl(), FlavorHelper.getDevRestUrl());
            }
            return;
        } else if (FlavorHelper.getEnv() == FeedbackHelper.ENV.TEST) {
            // Area codes other than CN and SG match no case, so the listener receives two empty
            // strings.
            String serverUrl = "";
            String restUl = "";
            switch (FeedbackHelper.mAreaCode) {
                case CN:
                    serverUrl = FlavorHelper.getTestServerCnUrl();
                    restUl = FlavorHelper.getTestRestCnUrl();
                    break;
                case SG:
                    serverUrl = FlavorHelper.getTestServerSgUrl();
                    restUl = FlavorHelper.getTestRestSgUrl();
                    break;
            }
            if (urlListener != null) {
                urlListener.setUrlContent(serverUrl, restUl);
            }
            return;
        }

        // VN and SG share the SEA region. Any area code not listed leaves mCloudAreaCode as it
        // was, which is null on a first call.
        switch (FeedbackHelper.mAreaCode) {
            case CN:
                mCloudAreaCode = g.o.u.a.g.b_2.CN;
                break;
            case FR:
                mCloudAreaCode = g.o.u.a.g.b_2.EU;
                break;
            case IN:
                mCloudAreaCode = g.o.u.a.g.b_2.SA;
                break;
            case VN:
            case SG:
                mCloudAreaCode = g.o.u.a.g.b_2.SEA;
                break;
        }

        // Country value example: after setDev(true, "IN"), "IN" is sent even when mAreaCode is CN.
        // With isDev false, mAreaCode.toString() is sent.
        b_2.a_2 mBuilder = new b_2.a_2().v(PRODUCT_ID).c(mCloudAreaCode).w(new g.o.u.a.j.a_2(mPkgChannel, FeedbackHelper.getAppVersion(), isDev ? devCountryCode : FeedbackHelper.mAreaCode.toString())).j(UrlConfigApi.class);
        if (LogUtil.isDebugMode) {
            mBuilder.s(g.o.k.a_2.LEVEL_VERBOSE);
        }
        // Uses the application context so the built client does not hold the Context passed to the
        // constructor.
        cloudConfigCtrl = mBuilder.e(mContext.getApplicationContext());
        mDisposable = cloudConfigCtrl.a(UrlConfigApi.class).fetchUrlConfig().o(g_2.g()).l(new Function1<UrlEntity, Unit>() {
            @Override
            public Unit invoke(UrlEntity urlEntity) {
                LogUtil.d(TAG, urlEntity.serverUrl);
                if (urlListener != null) {
                    urlListener.setUrlContent(urlEntity.serverUrl, urlEntity.restUrl);
                }
                return null;
            }
        }, new Function1<Throwable, Unit>() {
            @Override
            public Unit invoke(Throwable throwable) {
                // On failure the listener gets the four-character string "null" for both URLs, not
                // a Java null, so callers must compare against that text.
                LogUtil.e(TAG, "cloudctrl has no return:" + throwable);
                if (urlListener != null) {
                    urlListener.setUrlContent("null", "null");
                }
                return null;
            }
        });
    }

    /**
     * In every branch of init, the first argument is the server URL and the second is the REST
     * URL.
     */
    public interface CloudCtrlListener {

        void setUrlContent(String url, String Rest);
    }

    public static class UrlEntity {
        @g.o.u.a.f.d_2(index = 1)
        public String serverUrl;
        @g.o.u.a.f.d_2(index = 2)
        public String restUrl;
    }

    @g.o.u.a.f.b_2(configCode = Config_Code, type = 1)
    public interface UrlConfigApi {

        c_2<UrlEntity> fetchUrlConfig();
    }
}
