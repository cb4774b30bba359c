/*
 * Holds static helpers that report device and app facts: the package name, version code, Android
 * release, ROM version property, model, locale and system user id. It also derives two device
 * identifiers. getDeviceIMEI uses the telephony device ID before Android Q, and from Q onward
 * builds an OPENID string from the guid set through setGuid. getOldImei hashes the IMEI from
 * ImeiProvider with SHA-256. Both identifiers are cached in static fields for the life of the
 * process, so setGuid has to run before the first getDeviceIMEI call on Q and later for its value
 * to be used.
 */
package com.coloros.cloud.status;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.coloros.cloud.agent.note.NoteAgentLogHelper;
import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.protocol.ExceptionLogger;
import com.coloros.cloud.utils.AndroidVersionUtils;
import com.oplus.cloud.utils.AppSecurityUtils;
import com.coloros.cloud.utils.PrefUtils;
import com.coloros.forcealertcomponent.SystemProperties;
import imei.ImeiProvider;
import properties.PropertyException;

import java.util.Locale;

public class Device {

    private static final String TAG = "Device";

    private static final String OPPO_ROM_VERSION = "ro.build.version.opporom";
    private static final String CLOUD_ENCRYPT_IMEI_PRE = "SHA-";
    private static final String CLOUD_OPEN_ID_PRE = "OPENID-";

    /**
     * Cached SHA-prefixed digest from getOldImei; null until first computed, then an empty string
     * if no IMEI was available.
     */
    private static String sImei;
    /**
     * Process-wide cache for getDeviceIMEI; only a non-empty value short-circuits later calls.
     */
    private static String sDeviceImei;
    /**
     * Guid supplied by setGuid and used by getDeviceIMEI on Android Q and later to build the
     * OPENID identifier.
     */
    private static String mGuid;

    /**
     * Cloud internal,convert uid to system userId
     */
    private static final int CLOUD_PER_USER_RANGE = 100000;

    /**
     * to delete cache deviceIMEI
     *
     * @param context APPLICATION Context
     */
    public static void clearDeviceIMEICache(Context context) {
        // Only the stored preference value is blanked; the in-memory sDeviceImei and sImei caches
        // are left as they are.
        PrefUtils.putString(context, "key_devices_id", "");
    }

    /**
     * get application package name
     *
     * @param context APPLICATION Context
     * @return application package name
     */
    public static String getAPPPackageName(Context context) {
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        // Stays empty when there is no PackageManager or the package lookup throws, so callers get
        // "" rather than null.
        String uPkgName = "";
        PackageInfo uPkgInfo;
        if (packageManager != null) {
            try {
                uPkgInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                uPkgName = uPkgInfo.packageName;
            } catch (PackageManager.NameNotFoundException e) {
                AppLogger.BASIC.e(TAG, "getAPPPackageName catch = " + e);
            }
        }
        return uPkgName;
    }

    /**
     * get application version
     *
     * @param context APPLICATION Context
     * @return application version
     */
    public static String getAPPVersion(Context context) {
        return Integer.toString(getAPPVersionCode(context));
    }

    /**
     * get application version code
     *
     * @param context APPLICATION Context
     * @return application version code
     */
    private static int getAPPVersionCode(Context context) {
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        // -1 is returned when the version can't be read, which getAPPVersion turns into the string
        // "-1".
        int result = -1;
        PackageInfo packageInfo;
        if (packageManager != null) {
            try {
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
                result = packageInfo.versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                AppLogger.BASIC.e(TAG, "getAPPVersionCode catch = " + e);
            }
        }
        return result;
    }

    /**
     * Android version
     *
     * @return string
     */
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Get the version number of ColorOS
     *
     * @return String ColorOS Version
     */
    public static String getColorOSVersion() {
        String result = null;

        try {
            // A PropertyException is logged and leaves result null, which the check below replaces
            // with the default string.
            result = SystemProperties.get(OPPO_ROM_VERSION);
        } catch (PropertyException e) {
            AppLogger.BASIC.e(TAG, "getColorOSVersion failed:" + e);
        }
        // Both a missing property (null) and an empty one fall back to "V1.0.0".
        if (result == null || result.length() == 0) {
            result = "V1.0.0";
        }
        return result;
    }

    /**
     * 根据Uid计算当前Android系统的UserId
     *
     * @return System UserId
     */
    public static int getCurrentSystemUserId() {
        int uid = Process.myUid();
        // Integer division by the per-user range strips the app id, e.g. uid 1010123 / 100000 =
        // 10, while an app uid in the primary user such as 10123 gives 0.
        int systemUserId = uid / CLOUD_PER_USER_RANGE;
        NoteAgentLogHelper.log("getCurrentSystemUserId() systemUserId = ", systemUserId,
                AppLogger.BASIC, TAG);
        return systemUserId;
    }

    /**
     * 获取设备唯一识别号，如IMEI,前提是已经获得READ_PHONE_STATE权限
     *
     * @param context Context
     * @return deviceIMEI
     */
    @SuppressLint("MissingPermission")
    public static String getDeviceIMEI(Context context) {
        // An empty cached value is not returned, so a failed lookup is retried on the next call.
        if (!TextUtils.isEmpty(sDeviceImei)) {
            AppLogger.BASIC.d(TAG, "cached IMEI length = " + sDeviceImei.length());
            return sDeviceImei;
        }

        // Before Android Q the telephony device ID is read directly; any exception is logged and
        // the null result becomes "".
        if (!AndroidVersionUtils.isHigherAndroidQ()) {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            try {
                sDeviceImei = tm.getDeviceId();
            } catch (Exception e) {
                ExceptionLogger.log("getDeviceIMEI e=", e, AppLogger.BASIC, TAG);
            }
            if (sDeviceImei == null) {
                sDeviceImei = "";
            }
        } else {
            // Android Q及以上使用OPENID标识设备
            if (!TextUtils.isEmpty(mGuid)) {
                // For example, guid "abc" in user 0 yields "OPENID-abc-0"; the user id suffix
                // keeps the value distinct per Android user.
                sDeviceImei = CLOUD_OPEN_ID_PRE + mGuid + "-" + getCurrentSystemUserId();
            } else {
                // Without a guid the result is empty and stays uncached, so a later call after
                // setGuid can still build the OPENID.
                sDeviceImei = "";
            }
        }
        AppLogger.BASIC.d(TAG, "imei length = " + sDeviceImei.length());
        return sDeviceImei;
    }

    /**
     * get device's model
     *
     * @return String deviceModel
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 获取guid
     *
     * @return guid
     */
    public static String getGuid() {
        return mGuid;
    }

    /**
     * 获取当前语言区域
     *
     * @return language
     */
    public static String getLanguage() {
        return Locale.getDefault().toString();
    }

    /**
     * 获取设备唯一标识
     *
     * @param context Context
     * @return 带SHA-前缀的IMEI摘要，获取失败时为空字符串
     */
    public synchronized static String getOldImei(Context context) {
        // Synchronized so concurrent first calls compute and assign the digest once; an empty
        // deviceId leaves sImei unset and the lookup repeats on the next call.
        if (TextUtils.isEmpty(sImei)) {
            String deviceId = ImeiProvider.INSTANCE.getImei(context.getApplicationContext(), 0);
            if (!TextUtils.isEmpty(deviceId)) {
                sImei = CLOUD_ENCRYPT_IMEI_PRE + AppSecurityUtils.getSHA256(deviceId);
            }
        }
        // Normalizes a failed lookup to "" so the length log and the caller never see null.
        if (sImei == null) {
            sImei = "";
        }
        // Only the identifier's length is logged, not its value.
        AppLogger.BASIC.d(TAG, "getOldId() id = " + sImei.length());
        return sImei;
    }

    /**
     * 设置guid
     *
     * @param guid Global Unique Identifier
     */
    public static void setGuid(String guid) {
        mGuid = guid;
    }

}
