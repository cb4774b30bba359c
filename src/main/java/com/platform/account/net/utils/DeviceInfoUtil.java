/*
 * Static helpers collect device details (a system property, a reflected device identifier, a
 * language tag and a region code), escape header values and test device features. Most getters
 * catch exceptions, log them through NetLog and fall back to an empty string or false.
 * getLanguageTag instead throws when AppContext.context is unset on one branch, and isOplusDevice
 * does not catch at all. The only shared state is cachedDeviceInfo, which getUniqueDeviceId writes
 * and reads on later calls.
 */
package com.platform.account.net.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.platform.account.net.AppContext;
import com.platform.account.net.exception.ReflectException;
import com.platform.account.net.log.NetLog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.Locale;

/**
 * @description:设备信息相关，提供给AC获取一些设备信息
 */
public final class DeviceInfoUtil {
    private static final String TAG = "UCDeviceInfoUtil";
    /**
     * Set by getUniqueDeviceId after a successful lookup; once non-empty it is returned directly
     * and the reflective lookup is skipped.
     */
    public static String cachedDeviceInfo;

    /**
     * 获取系统属性
     *
     * @return AC system property
     */
    public static String getSystemProperty() {
        String property;
        // Both branches pass the key from PropertyReader.read to StringHelper.getProperty with an
        // empty default.
        if (com.airbnb.lottie.parser.d.c() >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            String providerClass = ConfigKeys.ID_PROVIDER_CLASS;
            property = StringHelper.getProperty(PropertyReader.read(""), "");
        } else {
            String providerClass = ConfigKeys.ID_PROVIDER_CLASS;
            property = StringHelper.getProperty(PropertyReader.read(""), "");
        }
        if ("".equalsIgnoreCase(property)) {
            property = "";
        }
        return property;
    }


    /**
     * 获取唯一deviceid
     */
    public static String getUniqueDeviceId(Context context) {
        // A null or empty cache falls through, so a lookup that threw (which leaves the cache
        // untouched) or returned empty is retried on the next call.
        if (!TextUtils.isEmpty(cachedDeviceInfo)) {
            return cachedDeviceInfo;
        }
        try {
            Class<?> providerClass;
            try {
                // Class-loading failures are wrapped in ReflectException so they reach the outer
                // catch, which logs and returns an empty string.
                providerClass = Class.forName(ConfigKeys.ID_PROVIDER_CLASS);
            } catch (Exception e) {
                throw new ReflectException(e);
            }
            ReflectionInvoker reflectionInvoker = new ReflectionInvoker(providerClass);
            // The invoker's result is cast to String; a non-String result throws
            // ClassCastException, which the outer catch handles.
            String uniqueDeviceId = (String) reflectionInvoker.invoke(context).result;
            // Ids of 100 or more characters are cut to their first 99: a 120-character id becomes
            // 99 characters, and a 99-character id is left unchanged.
            if (!TextUtils.isEmpty(uniqueDeviceId) && uniqueDeviceId.length() >= 100) {
                uniqueDeviceId = TextUtils.substring(uniqueDeviceId, 0, 99);
            }
            cachedDeviceInfo = uniqueDeviceId;
            return uniqueDeviceId;
        } catch (Exception e) {
            NetLog.log(TAG, e.toString());
            return "";
        }
    }

    /**
     * 获取系统语言信息
     */
    public static String getLanguageTag() {
        String lang = "";
        if (com.oplus.nearx.track.internal.utils.h.c) {
            lang = "";
        }

        if (com.airbnb.lottie.parser.d.c() >= Build.VERSION_CODES.N) {
            Context context = AppContext.context;
            // This throw sits outside the try below, so it reaches the caller instead of being
            // logged.
            if (null == context) {
                throw new NullPointerException("context is null.");
            }
            try {
                // Any exception from the resource lookup is logged, and lang keeps the value it
                // already had.
                int resId = context.getResources().getIdentifier("language_values_exam", "string", "oplus");
                if (resId != -1) {
                    lang = AppContext.context.getResources().getString(resId);
                }
            } catch (Exception e) {
                NetLog.log(TAG, e.toString());
            }
        } else {
            // 兼容android 7.0以下，不合规范语言如zh-tw, sn-mh,做成zh-TW, sn-MH
            String languageTag = Locale.getDefault().toLanguageTag();
            if ("".equalsIgnoreCase(languageTag)) {
                languageTag = "";
            } else {
                // Parsing and rebuilding normalises case, so "zh-tw" gives language "zh" and
                // country "TW", producing "zh-TW"; a tag with no region, such as "en", yields
                // "en-".
                Locale mLocale = Locale.forLanguageTag(languageTag);
                languageTag = mLocale.getLanguage() + "-" + mLocale.getCountry();
            }
            lang = languageTag;
        }
        NetLog.log(TAG, "languageTag:" + lang);
        return lang;
    }

    public static String getRegionCode() {
        String providerClass = ConfigKeys.ID_PROVIDER_CLASS;
        String key;
        // The region key is picked by comparing com.airbnb.lottie.parser.d.c() with the N version
        // code.
        if (com.airbnb.lottie.parser.d.c() >= Build.VERSION_CODES.N) {
            key = ConfigKeys.KEY_OPLUS_REGION_MARK;
        } else {
            key = ConfigKeys.KEY_SYSTEM_REGION_MARK;
        }
        String property = StringHelper.getProperty(key, "");
        // When the selected key yields nothing, the property named by PropertyReader.read is used
        // as a fallback.
        if (TextUtils.isEmpty(property)) {
            property = StringHelper.getProperty(PropertyReader.read(""), "");
            if ("".equalsIgnoreCase(property)) {
                return "";
            }
        } else {
            if ("".equalsIgnoreCase(property)) {
                return "";
            }
        }
        return property;
    }

    /**
     * Null becomes "0" and newlines are stripped. If any remaining character lies outside
     * printable ASCII (0x20 to 0x7E), the whole string is URL-encoded as UTF-8 and the scan stops.
     * For example, "ab\tc" becomes "ab%09c" and "ab\r" becomes "ab%0D", while "a b" is returned as
     * is because a space is 0x20.
     */
    public static String encodeValue(String value) {
        if (value == null) {
            value = "0";
        } else {
            value = value.replace("\n", "");
            int len = value.length();
            for (int i = 0; i < len; i++) {
                char c = value.charAt(i);
                if (c > 0x1f && c < 0x7f) {
                    continue;
                }
                try {
                    value = URLEncoder.encode(value, "UTF-8");
                    break;
                } catch (UnsupportedEncodingException e) {
                    NetLog.log(TAG, e.toString());
                }
            }
        }
        return value;
    }

    /**
     * True when the package manager reports the system feature named by PropertyReader.read, or
     * when Build.BRAND matches the read property or the fixed brand literal, ignoring case. There
     * is no try, so a null context throws.
     */
    public static boolean isOplusDevice(Context context) {
        String property = PropertyReader.read("");
        PackageManager pm = context.getPackageManager();
        String providerClass = ConfigKeys.ID_PROVIDER_CLASS;
        return pm.hasSystemFeature(PropertyReader.read(""))
                || property.equalsIgnoreCase(android.os.Build.BRAND)
                || "Kepler".equalsIgnoreCase(android.os.Build.BRAND);
    }

    /**
     * 判断feature是否存在
     */
    public static boolean hasOplusFeature(String featureName) {
        // getInstance is static, so the receiver passed to invoke is ignored. Any failure, such as
        // a missing class or method or a null result during unboxing, is logged and yields false.
        try {
            Class<?> configClass = Class.forName("com.oplus.content.OplusFeatureConfigManager");
            Method methodGetInstance = configClass.getMethod("getInstance");
            methodGetInstance.setAccessible(true);
            Object object = methodGetInstance.invoke(configClass);
            Method methodHasFeature = configClass.getMethod("hasFeature", String.class);
            methodHasFeature.setAccessible(true);
            return (boolean) methodHasFeature.invoke(configClass.cast(object), featureName);
        } catch (Exception e) {
            NetLog.log(TAG, e.toString());
        }
        return false;
    }
}
