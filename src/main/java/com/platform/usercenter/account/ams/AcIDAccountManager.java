/*
 * Singleton manager that implements AcIAccountManager on top of the AccountAgent SDK and related
 * helpers. init must run first: getClient throws IllegalStateException without it, and other calls
 * pass appContext on to the SDK. The first init hands SDK setup to AcThreadPoolUtils.runInBlock
 * with config.timeout; the setup is posted to the main thread and reports completion through a
 * Submitter. Logout callbacks live in a static collection on AcIDAccountOperateReceiver, and the
 * login status combines AccountStatusHelper's code with an AccountAgent fallback.
 */
package com.platform.usercenter.account.ams;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;

import com.calnotec.AccountClientFactory;
import com.calnotec.AccountSettings;
import com.calnotec.AccountStatusHelper;
import com.calnotec.OldAccountClient;
import com.heytap.usercenter.accountsdk.AccountAgent;
import com.heytap.usercenter.accountsdk.AccountAgentClient;
import com.heytap.usercenter.accountsdk.AccountSDKConfig;
import com.heytap.usercenter.accountsdk.helper.AccountHelper;
import com.platform.usercenter.account.ams.apis.AcCallback;
import com.platform.usercenter.account.ams.apis.beans.AcAccountToken;
import com.platform.usercenter.account.ams.apis.beans.AcApiResponse;
import com.platform.usercenter.account.ams.broadcast.AcIDAccountOperateReceiver;
import com.platform.usercenter.account.ams.clients.IAcAccountClient;
import com.platform.usercenter.common.constants.AccountLoginStatus;
import com.platform.usercenter.common.util.AcAppHelper;
import com.platform.usercenter.common.util.AcLogUtil;
import com.platform.usercenter.common.util.AcThreadPoolUtils;
import com.platform.usercenter.common.util.Submitter;

import kotlin.Unit;

@Keep
public class AcIDAccountManager extends AcIAccountManager {

    private static final String TAG = "AcIDAccountManager";

    /**
     * The instance is created when InstanceHolder is first touched, and JVM class initialisation
     * runs only once.
     */
    public static class InstanceHolder {
        public static AcIDAccountManager instance = new AcIDAccountManager();
    }

    public static AcIDAccountManager getInstance() {
        return InstanceHolder.instance;
    }

    private AcAccountConfig idConfig;

    @Override
    public int getVersionCode() {
        return 10300;
    }

    @Override
    public String getVersionName() {
        return "1.3.0";
    }

    @Override
    public boolean isOpen() {
        return false;
    }

    private Context appContext;

    @Override
    public void init(@NonNull Context context, @NonNull AcAccountConfig config) {
        // Only the first call captures the application context and runs the main-thread setup.
        // Later calls replace idConfig and rerun AcAppHelper.init, but a new timeout in a later
        // config has no effect.
        if (appContext == null) {
            appContext = context.getApplicationContext();
            initInMain(appContext, config.timeout);
        }
        idConfig = config;
        AcAppHelper.init(appContext);
        AccountSettings.initialized = true;
        AcLogUtil.i(TAG, "init by appId: ${config.appId}");
    }

    private void initInMain(Context context, long timeout) {
        // The lambda returns null; completion is signalled instead through the submitter passed to
        // finishInitInMain.
        AcThreadPoolUtils.<Boolean>runInBlock(timeout, submitter -> {
            AcLogUtil.i(TAG, "ready to init in main thread");
            AcThreadPoolUtils.runOnMainThread(() -> {
                finishInitInMain(context, submitter);
            });
            return null;
        });
    }

    private void finishInitInMain(Context context, Submitter<Boolean> submitter) {
        // The SDK config is built only when AccountAgentClient has none, so an existing config is
        // never overwritten.
        if (AccountAgentClient.get().getConfig() == null) {
            AccountSDKConfig accountSDKConfig =
                    new AccountSDKConfig.Builder().context(context)
                            .create();
            AccountAgentClient.get().init(accountSDKConfig);
        }
        AcLogUtil.i(TAG, "init in main thread finish");
        // Completes the submitter from runInBlock; this line is reached only if the setup above
        // does not throw.
        submitter.submit(null);
    }

    @Override
    public void registerLogoutCallback(@NonNull ILogoutCallback callback) {
        AcLogUtil.i(TAG, "registerLogoutCallback");
        // The callback is stored in the static field a of AcIDAccountOperateReceiver.
        // unregisterLogoutCallback removes it from that same field, so the same instance must be
        // passed to both.
        AcIDAccountOperateReceiver.a.add(callback);
    }

    @Override
    public void unregisterLogoutCallback(@NonNull ILogoutCallback callback) {
        AcLogUtil.i(TAG, "unregisterLogoutCallback");
        AcIDAccountOperateReceiver.a.remove(callback);
    }

    @Override
    public AccountLoginStatus getAccountLoginStatus() {
        // Code 1 maps to LOGIN and 2 to LOGOUT; any other code falls back to AccountAgent.isLogin,
        // so status 0 with isLogin true gives LOGIN.
        int status = AccountStatusHelper.getStatus(appContext);
        AcLogUtil.i(TAG, "getAccountLoginStatus " + status);
        if (status == 1) {
            return AccountLoginStatus.LOGIN;
        } else if (status == 2) {
            return AccountLoginStatus.LOGOUT;
        } else if (AccountAgent.isLogin(appContext, "")) {
            return AccountLoginStatus.LOGIN;
        }
        return AccountLoginStatus.LOGOUT;
    }

    @Override
    @Deprecated
    public void refreshOldToken(@NonNull AcCallback<AcApiResponse<AcAccountToken>> callback) {
        AcLogUtil.i(TAG, "refreshOldToken");
        // Delegates to OldAccountClient bound to appContext, and the result arrives through the
        // callback.
        OldAccountClient.Companion.getInstance(appContext).refreshToken(callback);
    }

    @Override
    @Deprecated
    public String getOldToken(@NonNull Context context) {
        AcLogUtil.i(TAG, "getOldToken");
        // Uses the caller's context rather than appContext.
        return AccountAgent.getToken(context, "");
    }

    @Override
    public Intent getAccountSettingIntent(@NonNull Context context) {
        return AccountHelper.getUserCenterIntent(context);
    }

    @Override
    public IAcAccountClient getClient(@NonNull String appId) {
        if (appContext == null) {
            throw new IllegalStateException("Please init context first!");
        }
        // A new factory is built on every call, and nothing is cached per appId.
        return new AccountClientFactory(appId, appContext);
    }

    public AcAccountConfig getConfig() {
        // Null until init has been called.
        return idConfig;
    }
}
