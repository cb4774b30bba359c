/*
 * Adds device, system, locale, app and signing headers to each outgoing OkHttp request, then
 * passes the rebuilt request on down the chain. Most device values are read once and stored in
 * static fields of AcDeviceInfoUtil, so later requests reuse them. Lookups try fallback chains of
 * system properties, package manager, UI mode and settings queries, and most failures are logged
 * and replaced by an empty or zero value instead of aborting the request. The signature built last
 * covers a digest of the body, the request time and appKey, keyed with secretKey, so the static
 * keys and the context field must be set before the first request.
 */
package com.oplus.account.netrequest.intercepter;

import app.ErrorLogUtil;
import app.sync.util.FileListFunction;

import android.app.UiModeManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.WindowManager;

import com.heytap.common.util.ContextUtil;
import com.oplus.account.netrequest.annotation.AcNeedEncrypt;
import com.oplus.account.netrequest.utils.AcDeviceInfoUtil;

import java.io.IOException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Locale;
import java.util.TreeMap;
import java.util.stream.Collectors;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.r;
import okhttp3.u;
import okhttp3.y;
import okhttp3.z;

import okio.Buffer;

import unnamed.ExceptionLogUtil;

/**
 * Configuration lives in public fields: the two keys and the oversea flag are static and shared by
 * every instance in the process, while context belongs to each instance.
 */
public final class DeviceHeaderInterceptor extends BaseAcInterceptor {
    /**
     * Sent as both X-Sign-Key and X-App-AcAppKey, and also appended to the signed content, so the
     * server can check the signature against the key it was sent with.
     */
    public static String appKey;
    /**
     * Sent as the text true or false in X-App-OverseaClient.
     */
    public static boolean overseaClient;
    /**
     * HMAC-SHA1 key, turned into UTF-8 bytes at signing time; if it is null, getBytes throws
     * inside the signing try block and X-Sign is sent empty.
     */
    public static String secretKey;

    /**
     * Must be non-null before intercept runs: the content provider lookup for X-App-AcPackage uses
     * it on every call, so a null context throws, and that exception is rethrown through
     * sneakyThrow.
     */
    public Context context;

    /**
     * Builds every header on a builder copied from the original request in a fixed order, computes
     * the signature last, and proceeds with the rebuilt request; any Throwable, checked or not,
     * leaves this method unchanged.
     */
    @Override
    public final z intercept(r.a_2 chain) {
        try {
            // The chain must be the concrete okhttp3.internal.http.g, whose field e is taken as
            // the original request; a chain of any other type fails here with ClassCastException.
            okhttp3.internal.http.g realChain = (okhttp3.internal.http.g) chain;
            u originRequest = realChain.e;
            u.a_2 requestBuilder = originRequest.c();
            String model = "" + Build.MODEL;
            Charset charset = StandardCharsets.UTF_8;
            // URL-encoding in UTF-8 keeps names with spaces or non-ASCII characters valid as
            // header values; a space, for example, becomes a plus sign.
            requestBuilder.a("X-Device-Model", URLEncoder.encode(model, charset.name()));
            StringBuilder heightBuilder = new StringBuilder("");
            int heightPixels = AcDeviceInfoUtil.heightPixels;
            Context context = this.context;
            // Zero or negative means the height is not yet cached, so the maximum window bounds
            // are read once and stored. getMaximumWindowMetrics exists only from API level 30.
            if (heightPixels <= 0) {
                heightPixels = ((WindowManager) context.getSystemService("window")).getMaximumWindowMetrics().getBounds().height();
                AcDeviceInfoUtil.heightPixels = heightPixels;
            }
            requestBuilder.a("X-Device-HT", heightBuilder.append(heightPixels).toString());
            StringBuilder widthBuilder = new StringBuilder("");
            int widthPixels = AcDeviceInfoUtil.widthPixels;
            // Width follows the same rule as height: it is read from the window bounds only while
            // the cached value is zero or negative.
            if (widthPixels <= 0) {
                widthPixels = ((WindowManager) context.getSystemService("window")).getMaximumWindowMetrics().getBounds().width();
                AcDeviceInfoUtil.widthPixels = widthPixels;
            }
            requestBuilder.a("X-Device-WD", widthBuilder.append(widthPixels).toString());
            requestBuilder.a("X-Device-Brand", URLEncoder.encode("" + Build.BRAND, charset.name()));
            StringBuilder categoryBuilder = new StringBuilder("");
            String deviceCategory;
            // Resolution order is the cached value, the watch feature, the PC feature, a
            // characteristics property containing tablet, the television UI mode, the fold
            // feature, and finally Mobile; the first match wins and is written back to the cache.
            if (!TextUtils.isEmpty(AcDeviceInfoUtil.deviceCategory)) {
                deviceCategory = AcDeviceInfoUtil.deviceCategory;
            } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
                deviceCategory = "Watch";
                AcDeviceInfoUtil.deviceCategory = "Watch";
            } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.pc")) {
                deviceCategory = "";
                AcDeviceInfoUtil.deviceCategory = "";
            } else {
                String characteristics;
                try {
                    // If b.h throws, the error is logged and characteristics is treated as absent,
                    // so detection falls through to the UI mode and fold checks.
                    characteristics = (String) com.airbnb.lottie.utils.b.h("android.os.SystemProperties", "get",
                            new Class[]{String.class}, new Object[]{"ro.build.characteristics"});
                } catch (Exception e) {
                    ErrorLogUtil.logError(e, new StringBuilder("getDeviceCategory padTag null error:"), "AcDeviceInfoUtil");
                    characteristics = null;
                }
                // The contains check is case-sensitive, so a value spelled Tablet would not match
                // here.
                if (!TextUtils.isEmpty(characteristics) && characteristics.contains("tablet")) {
                    deviceCategory = "";
                    AcDeviceInfoUtil.deviceCategory = "";
                } else if (4 == ((UiModeManager) context.getSystemService("uimode")).getCurrentModeType()) {
                    deviceCategory = "";
                    AcDeviceInfoUtil.deviceCategory = "";
                } else if (AcDeviceInfoUtil.hasFeature("oplus.hardware.type.fold")) {
                    deviceCategory = "foldPhone";
                    AcDeviceInfoUtil.deviceCategory = "foldPhone";
                } else {
                    deviceCategory = "Mobile";
                    AcDeviceInfoUtil.deviceCategory = "Mobile";
                }
            }
            requestBuilder.a("X-Device-HardwareType",
                    URLEncoder.encode(categoryBuilder.append(deviceCategory).toString(), StandardCharsets.UTF_8.name()));
            // Sent as the text true or false: true when any one of the large-screen feature, the
            // tablet hardware type or the fold hardware type is present. Unlike the category, this
            // is checked again on every request and never cached.
            requestBuilder.a("X-Device-LSD",
                    new StringBuilder("")
                    .append(context.getPackageManager().hasSystemFeature("oplus.feature.largescreen")
                    || AcDeviceInfoUtil.hasFeature("oplus.hardware.type.tablet")
                    || AcDeviceInfoUtil.hasFeature("oplus.hardware.type.fold")).toString());
            // When the cache is empty, persist.sys.oplus.region is tried first, then a key from
            // ContextUtil.resolveString, each only if the step before left the cache empty; a
            // throw at either step is logged and leaves the cache as it was.
            boolean regionEmpty = TextUtils.isEmpty(AcDeviceInfoUtil.region);
            String regionMark = "";
            String region;
            if (!regionEmpty) {
                region = AcDeviceInfoUtil.region;
            } else {
                if (TextUtils.isEmpty(AcDeviceInfoUtil.region)) {
                    try {
                        AcDeviceInfoUtil.region = (String) com.airbnb.lottie.utils.b.h("android.os.SystemProperties",
                                "get", new Class[]{String.class, String.class},
                                new Object[]{"persist.sys.oplus.region", ""});
                    } catch (Exception e) {
                        ErrorLogUtil.logError(e, new StringBuilder("getRegionUserSet error:"), "AcDeviceInfoUtil");
                    }
                }
                if (TextUtils.isEmpty(AcDeviceInfoUtil.region)) {
                    Object[] args = {ContextUtil.resolveString(""), ""};
                    try {
                        AcDeviceInfoUtil.region = (String) com.airbnb.lottie.utils.b.h("android.os.SystemProperties",
                                "get", new Class[]{String.class, String.class}, args);
                    } catch (Exception e) {
                        ErrorLogUtil.logError(e, new StringBuilder("getRegionUserSet error2:"), "AcDeviceInfoUtil");
                    }
                }
                if ("".equalsIgnoreCase(AcDeviceInfoUtil.region)) {
                    AcDeviceInfoUtil.region = "";
                }
                region = AcDeviceInfoUtil.region;
            }
            // The region is sent as is, without the URL encoding applied to model, brand and the
            // names further down.
            requestBuilder.a("X-Context-Country", region);
            // The time zone ID, for example Asia/Shanghai, comes from the default Calendar and is
            // read fresh on every request.
            String timeZoneId = Calendar.getInstance().getTimeZone().getID();
            requestBuilder.a("X-Context-TimeZone", timeZoneId);
            // On a cache miss, the mark is filled by a chain of up to five property lookups, each
            // tried only while mark is still empty and each logging its outcome under the
            // AcDeviceInfoUtil tag.
            if (!TextUtils.isEmpty(AcDeviceInfoUtil.regionMark)) {
                regionMark = AcDeviceInfoUtil.regionMark;
            } else {
                String mark;
                if (TextUtils.isEmpty("")) {
                    try {
                        mark = (String) com.airbnb.lottie.utils.b.h("android.os.SystemProperties", "get",
                                new Class[]{String.class, String.class}, new Object[]{"ro.oplus.pipeline.region", ""});
                    } catch (Exception e) {
                        ErrorLogUtil.logError(e, new StringBuilder("getRegionMark error1:"), "AcDeviceInfoUtil");
                        mark = "";
                    }
                    Log.i("AcDeviceInfoUtil", "getDeviceRegionMark in 12.1:" + mark);
                } else {
                    mark = "";
                }
                // A throw in the step above leaves mark at its earlier value, so this fallback
                // still runs when that value was empty.
                if (TextUtils.isEmpty(mark)) {
                    try {
                        mark = (String) com.airbnb.lottie.utils.b.h("android.os.SystemProperties", "get",
                                new Class[]{String.class, String.class}, new Object[]{"ro.vendor.oplus.regionmark", ""});
                    } catch (Exception e) {
                        ErrorLogUtil.logError(e, new StringBuilder("getRegionMark error2:"), "AcDeviceInfoUtil");
                    }
                    Log.i("AcDeviceInfoUtil", "getDeviceRegionMark in pure:" + mark);
                }
                if (TextUtils.isEmpty(mark)) {
                    Object[] args = {ContextUtil.resolveString(""), ""};
                    try {
                        mark = (String) com.airbnb.lottie.utils.b.h("android.os.SystemProperties", "get",
                                new Class[]{String.class, String.class}, args);
                    } catch (Exception e) {
                        ErrorLogUtil.logError(e, new StringBuilder("getRegionMark error3:"), "AcDeviceInfoUtil");
                    }
                    Log.i("AcDeviceInfoUtil", "getDeviceRegionMark in notpure:" + mark);
                }
                if (TextUtils.isEmpty(mark)) {
                    try {
                        mark = (String) com.airbnb.lottie.utils.b.h("android.os.SystemProperties", "get",
                                new Class[]{String.class, String.class},
                                new Object[]{"ro.vendor.oplus.aftersale.region", ""});
                    } catch (Exception e) {
                        ErrorLogUtil.logError(e, new StringBuilder("getRegionMark error4:"), "AcDeviceInfoUtil");
                    }
                    Log.i("AcDeviceInfoUtil", "getDeviceRegionMark in aftersalePure:" + mark);
                }
                if (TextUtils.isEmpty(mark)) {
                    Object[] args = {ContextUtil.resolveString(""), ""};
                    try {
                        mark = (String) com.airbnb.lottie.utils.b.h("android.os.SystemProperties", "get",
                                new Class[]{String.class, String.class}, args);
                    } catch (Exception e) {
                        ErrorLogUtil.logError(e, new StringBuilder("getRegionMark error5:"), "AcDeviceInfoUtil");
                    }
                    Log.i("AcDeviceInfoUtil", "getDeviceRegionMark in aftersaleNotPure:" + mark);
                }
                if (!"".equalsIgnoreCase(mark)) {
                    regionMark = mark;
                }
                AcDeviceInfoUtil.regionMark = regionMark;
            }
            requestBuilder.a("X-Context-MaskRegion", regionMark);
            // Locale.toString uses an underscore form such as en_US, while X-LanguageTag below
            // uses the BCP 47 form such as en-US.
            requestBuilder.a("X-Context-Locale", Locale.getDefault().toString());
            StringBuilder romVersionBuilder = new StringBuilder("");
            String romVersion;
            // Same two-step cached lookup as the region: ro.build.version.oplusrom first, then a
            // key from ContextUtil.resolveString; the result is URL-encoded before sending.
            if (!TextUtils.isEmpty(AcDeviceInfoUtil.valbeRenRomVersion)) {
                romVersion = AcDeviceInfoUtil.valbeRenRomVersion;
            } else {
                if (TextUtils.isEmpty(AcDeviceInfoUtil.valbeRenRomVersion)) {
                    try {
                        AcDeviceInfoUtil.valbeRenRomVersion = (String) com.airbnb.lottie.utils.b.h("android.os.SystemProperties",
                                "get", new Class[]{String.class}, new Object[]{"ro.build.version.oplusrom"});
                    } catch (Exception e) {
                        ErrorLogUtil.logError(e, new StringBuilder("getValbeRenRomVersion error1:"), "AcDeviceInfoUtil");
                    }
                }
                if (TextUtils.isEmpty(AcDeviceInfoUtil.valbeRenRomVersion)) {
                    Object[] args = {ContextUtil.resolveString("")};
                    try {
                        AcDeviceInfoUtil.valbeRenRomVersion = (String) com.airbnb.lottie.utils.b.h("android.os.SystemProperties",
                                "get", new Class[]{String.class}, args);
                    } catch (Exception e) {
                        ErrorLogUtil.logError(e, new StringBuilder("getValbeRenRomVersion error2:"), "AcDeviceInfoUtil");
                    }
                }
                romVersion = AcDeviceInfoUtil.valbeRenRomVersion;
            }
            requestBuilder.a("", URLEncoder.encode(romVersionBuilder.append(romVersion).toString(), StandardCharsets.UTF_8.name()));
            requestBuilder.a("", Build.VERSION.RELEASE);
            requestBuilder.a("X-Sys-AndroidVersion", String.valueOf(Build.VERSION.SDK_INT));
            requestBuilder.a("X-Sys-OsVersionCode", "" + AcDeviceInfoUtil.getOsVersionCode());
            // Build.TIME is the ROM build time in milliseconds since the epoch, sent as decimal
            // text.
            requestBuilder.a("X-Sys-OsBuildTime", "" + Build.TIME);
            StringBuilder productNameBuilder = new StringBuilder("");
            String productName;
            // The product name is read from ro.product.name only while the cache is empty, so a
            // failed lookup is tried again on the next request.
            if (!TextUtils.isEmpty(AcDeviceInfoUtil.osProductName)) {
                productName = AcDeviceInfoUtil.osProductName;
            } else {
                try {
                    AcDeviceInfoUtil.osProductName = (String) com.airbnb.lottie.utils.b.h("android.os.SystemProperties",
                            "get", new Class[]{String.class}, new Object[]{"ro.product.name"});
                } catch (Exception e) {
                    ErrorLogUtil.logError(e, new StringBuilder("getOsProductName error:"), "AcDeviceInfoUtil");
                }
                productName = AcDeviceInfoUtil.osProductName;
            }
            requestBuilder.a("", URLEncoder.encode(productNameBuilder.append(productName).toString(), StandardCharsets.UTF_8.name()));
            StringBuilder otaVersionBuilder = new StringBuilder("");
            String otaVersion;
            // The OTA version uses the same single-property cached lookup, with the key
            // ro.build.version.ota.
            if (!TextUtils.isEmpty(AcDeviceInfoUtil.osOtaVersion)) {
                otaVersion = AcDeviceInfoUtil.osOtaVersion;
            } else {
                try {
                    AcDeviceInfoUtil.osOtaVersion = (String) com.airbnb.lottie.utils.b.h("android.os.SystemProperties",
                            "get", new Class[]{String.class}, new Object[]{"ro.build.version.ota"});
                } catch (Exception e) {
                    ErrorLogUtil.logError(e, new StringBuilder("getOsOtaVersion error:"), "AcDeviceInfoUtil");
                }
                otaVersion = AcDeviceInfoUtil.osOtaVersion;
            }
            requestBuilder.a("X-Sys-Rotaver", URLEncoder.encode(otaVersionBuilder.append(otaVersion).toString(), StandardCharsets.UTF_8.name()));
            StringBuilder acPackageBuilder = new StringBuilder("");
            // The account app is found through the authority of its open content provider, and the
            // provider's package name becomes X-App-AcPackage.
            ProviderInfo providerInfo = context.getPackageManager()
                    .resolveContentProvider("com.usercenter.authorities.provider.open", 0);
            requestBuilder.a("X-App-AcPackage", acPackageBuilder.append(providerInfo != null ? providerInfo.packageName : null).toString());
            StringBuilder acVersionBuilder = new StringBuilder("");
            ProviderInfo accountProviderInfo = context.getPackageManager()
                    .resolveContentProvider("com.usercenter.authorities.provider.open", 0);
            String packageName;
            if (accountProviderInfo != null) {
                packageName = accountProviderInfo.packageName;
            } else {
                packageName = null;
            }
            int acVersionCode;
            // The version code falls back to 0 when no provider resolves, when the package has no
            // PackageInfo, or when the lookup throws, for example if the package was removed after
            // the provider was resolved.
            if (TextUtils.isEmpty(packageName)) {
                Log.e("AcDeviceInfoUtil", "accountAppPkgName is empty");
                acVersionCode = 0;
            } else {
                try {
                    PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
                    if (packageInfo != null) {
                        // The int versionCode field holds only the lower 32 bits of a long version
                        // code.
                        acVersionCode = packageInfo.versionCode;
                    } else {
                        acVersionCode = 0;
                    }
                } catch (Exception e) {
                    Log.e("AcDeviceInfoUtil", e.getMessage());
                    acVersionCode = 0;
                }
            }
            requestBuilder.a("X-App-AcVersion", acVersionBuilder.append(acVersionCode).toString());
            requestBuilder.a("X-App-OverseaClient", "" + overseaClient);
            String hostPackageName;
            // The host package comes from the application info of the application context and is
            // cached after the first read.
            if (!TextUtils.isEmpty(AcDeviceInfoUtil.hostPackageName)) {
                hostPackageName = AcDeviceInfoUtil.hostPackageName;
            } else {
                hostPackageName = context.getApplicationContext().getApplicationInfo().packageName;
                AcDeviceInfoUtil.hostPackageName = hostPackageName;
            }
            requestBuilder.a("X-App-HostPackage", hostPackageName);
            String hostVersionCode;
            // NameNotFoundException is logged and gives an empty version, which is still written
            // to the cache.
            if (!TextUtils.isEmpty(AcDeviceInfoUtil.hostVersionCode)) {
                hostVersionCode = AcDeviceInfoUtil.hostVersionCode;
            } else {
                String hostPackage = context.getPackageName();
                PackageManager packageManager = context.getPackageManager();
                try {
                    hostVersionCode = String.valueOf(packageManager.getPackageInfo(hostPackage, 0).versionCode);
                } catch (PackageManager.NameNotFoundException e) {
                    Log.e("AcDeviceInfoUtil", e.getMessage());
                    hostVersionCode = "";
                }
                AcDeviceInfoUtil.hostVersionCode = hostVersionCode;
            }
            requestBuilder.a("X-App-HostVersion", hostVersionCode);
            String foldingMode;
            try {
                // Settings.Global returns null when this key is not set, and null is sent as an
                // empty header; a thrown exception is logged and handled the same way.
                foldingMode = Settings.Global.getString(context.getContentResolver(), "oplus_system_folding_mode");
            } catch (Exception e) {
                Log.e("AcDeviceInfoUtil", e.getMessage());
                foldingMode = null;
            }
            requestBuilder.a("X-App-FoldMode", foldingMode == null ? "" : foldingMode);
            StringBuilder deviceNameBuilder = new StringBuilder("");
            String deviceName;
            // Calls getDeviceName on com.oplus.os.OplusBuild with the context through b.h first,
            // then the same method on a class named by ContextUtil.resolveString if the cache is
            // still empty.
            if (!TextUtils.isEmpty(AcDeviceInfoUtil.deviceName)) {
                deviceName = AcDeviceInfoUtil.deviceName;
            } else {
                if (TextUtils.isEmpty(AcDeviceInfoUtil.deviceName)) {
                    try {
                        AcDeviceInfoUtil.deviceName = (String) com.airbnb.lottie.utils.b.h("com.oplus.os.OplusBuild",
                                "getDeviceName", new Class[]{Context.class}, new Object[]{context});
                    } catch (Exception e) {
                        ErrorLogUtil.logError(e, new StringBuilder("getDeviceName error1:"), "AcDeviceInfoUtil");
                    }
                }
                if (TextUtils.isEmpty(AcDeviceInfoUtil.deviceName)) {
                    String buildClassName = ContextUtil.resolveString("");
                    try {
                        AcDeviceInfoUtil.deviceName = (String) com.airbnb.lottie.utils.b.h(buildClassName,
                                "getDeviceName", new Class[]{Context.class}, new Object[]{context});
                    } catch (Exception e) {
                        ErrorLogUtil.logError(e, new StringBuilder("getDeviceName error2:"), "AcDeviceInfoUtil");
                    }
                }
                deviceName = AcDeviceInfoUtil.deviceName;
            }
            requestBuilder.a("X-Safety-DeviceName",
                    URLEncoder.encode(deviceNameBuilder.append(deviceName).toString(), StandardCharsets.UTF_8.name()));
            StringBuilder marketNameBuilder = new StringBuilder("");
            String phoneMarketName;
            // The market name follows the same two-step lookup: ro.vendor.oplus.market.name first,
            // then a key from ContextUtil.resolveString.
            if (!TextUtils.isEmpty(AcDeviceInfoUtil.phoneMarketName)) {
                phoneMarketName = AcDeviceInfoUtil.phoneMarketName;
            } else {
                if (TextUtils.isEmpty(AcDeviceInfoUtil.phoneMarketName)) {
                    try {
                        AcDeviceInfoUtil.phoneMarketName = (String) com.airbnb.lottie.utils.b.h("android.os.SystemProperties",
                                "get", new Class[]{String.class}, new Object[]{"ro.vendor.oplus.market.name"});
                    } catch (Exception e) {
                        ErrorLogUtil.logError(e, new StringBuilder("getPhoneMarketName error1:"), "AcDeviceInfoUtil");
                    }
                }
                if (TextUtils.isEmpty(AcDeviceInfoUtil.phoneMarketName)) {
                    Object[] args = {ContextUtil.resolveString("")};
                    try {
                        AcDeviceInfoUtil.phoneMarketName = (String) com.airbnb.lottie.utils.b.h("android.os.SystemProperties",
                                "get", new Class[]{String.class}, args);
                    } catch (Exception e) {
                        ErrorLogUtil.logError(e, new StringBuilder("getPhoneMarketName error2:"), "AcDeviceInfoUtil");
                    }
                }
                phoneMarketName = AcDeviceInfoUtil.phoneMarketName;
            }
            requestBuilder.a("X-Safety-MarketName",
                    URLEncoder.encode(marketNameBuilder.append(phoneMarketName).toString(), StandardCharsets.UTF_8.name()));
            // The envelope version comes from an AcNeedEncrypt annotation obtained for this
            // request through d.b; requests without one send an empty version.
            AcNeedEncrypt needEncrypt = (AcNeedEncrypt) com.airbnb.lottie.parser.d.b(originRequest, AcNeedEncrypt.class);
            requestBuilder.a("X-Envelope-Version", needEncrypt != null ? needEncrypt.version() : "");
            requestBuilder.a("X-Sign-Key", appKey);
            requestBuilder.a("X-App-AcAppKey", appKey);
            // This name has to match the signAlgorithm entry placed in the signed map below, or
            // the server-side check sees a different algorithm from the one that was signed.
            requestBuilder.a("X-Sign-Algorithm", "HMAC1_SK");
            // One timestamp feeds both X-RequestTime and the signed requestTime, so the header and
            // the signature always refer to the same moment.
            long currentTimeMillis = System.currentTimeMillis();
            requestBuilder.a("X-RequestTime", "" + currentTimeMillis);
            StringBuilder signBuilder = new StringBuilder("");
            String requestTime = androidx.constraintlayout.core.state.e.c("", currentTimeMillis);
            // TreeMap sorts its String keys naturally, so the signed string lists requestBody,
            // requestTime and signAlgorithm in that order whatever the insertion order.
            TreeMap treeMap = new TreeMap<>();
            treeMap.put("signAlgorithm", "HMAC1_SK");
            y requestBody = originRequest.d;
            byte[] bodyBytes;
            // The body is written into an okio Buffer to get its bytes; a request without a body,
            // or one whose write fails, leaves bodyBytes null and the digest empty.
            if (requestBody != null) {
                bodyBytes = null;
                try {
                    // keeps the IOException handler valid when writeTo declares no checked exception
                    if (false) {
                        throw (IOException) null;
                    }
                    Buffer buffer = new Buffer();
                    requestBody.writeTo(buffer);
                    bodyBytes = buffer.getBuffer().readByteArray();
                    buffer.close();
                } catch (IOException e) {
                    Log.e("AcIntercept.AcHeader", "calculateBodyMd5 Exception " + e.getMessage());
                }
            } else {
                bodyBytes = null;
            }
            String bodyMd5;
            if (bodyBytes != null) {
                try {
                    // If the named digest algorithm is unavailable, NoSuchAlgorithmException is
                    // logged and an empty digest is signed.
                    MessageDigest digest = MessageDigest.getInstance("");
                    digest.update(bodyBytes);
                    byte[] digestBytes = digest.digest();
                    StringBuilder hexBuilder = new StringBuilder("");
                    // Each byte becomes two lowercase hex digits: Java bytes are signed, so adding
                    // 256 maps -1 to 255, which prints as ff, and values under 16 get a leading
                    // zero, so 10 prints as 0a and not a.
                    for (int index = 0; index < digestBytes.length; index++) {
                        int value = digestBytes[index];
                        if (value < 0) {
                            value += 256;
                        }
                        if (value < 16) {
                            hexBuilder.append("0");
                        }
                        hexBuilder.append(Integer.toHexString(value));
                    }
                    bodyMd5 = hexBuilder.toString();
                } catch (NoSuchAlgorithmException e) {
                    androidx.webkit.internal.c.d("AcIntercept.MD5", "calcMd5 fail, " + e.getMessage());
                    bodyMd5 = "";
                }
                Log.i("AcIntercept.AcHeader", "calculate  bytes.length:" + bodyBytes.length + "" + bodyMd5);
            } else {
                Log.e("AcIntercept.AcHeader", "calculateBodyMd5 readByteArray empty");
                bodyMd5 = "";
            }
            treeMap.put("requestBody", bodyMd5);
            treeMap.put("requestTime", requestTime);
            // Entries that pass NonNullEntryPredicate are mapped through e(6) and joined with an
            // ampersand; the joined text is passed to FileListFunction.builderOf and appKey is
            // appended to the result.
            String signContent = FileListFunction.builderOf((String) treeMap.entrySet().stream().filter(new NonNullEntryPredicate())
                    .map(new com.google.android.material.color.utilities.e(6)).collect(Collectors.joining("&")))
                    .append(appKey).toString();
            String key = secretKey;
            String sign;
            // HMAC-SHA1 runs over the UTF-8 bytes of the content. Base64 flag 2 is NO_WRAP, so the
            // 28-character result has no line break that would break the header. Any failure,
            // including a null key, sends an empty X-Sign.
            try {
                Charset utf8 = StandardCharsets.UTF_8;
                byte[] bytes = key.getBytes(utf8);
                SecretKeySpec secretKeySpec = new SecretKeySpec(bytes, "HmacSHA1");
                Mac instance = Mac.getInstance("HmacSHA1");
                instance.init(secretKeySpec);
                sign = Base64.encodeToString(instance.doFinal(signContent.getBytes(utf8)), 2);
            } catch (Exception e) {
                ExceptionLogUtil.logError(e, new StringBuilder("hmacSHA1Encrypt Exception "), "AcIntercept.AcHeader");
                sign = "";
            }
            requestBuilder.a("X-Sign", signBuilder.append(sign).toString());
            requestBuilder.a("X-LanguageTag", "" + Locale.getDefault().toLanguageTag());
            StringBuilder languageBuilder = new StringBuilder("");
            String language = overseaClient ? "" : "";
            // With OS version code 24 or higher, the string resource language_values_exam from
            // package oplus is used if found. Otherwise language and country come from the default
            // locale, so the tag zh-Hans-CN gives zh-CN and drops the script.
            if (AcDeviceInfoUtil.getOsVersionCode() >= 24) {
                try {
                    int identifier = context.getResources().getIdentifier("language_values_exam", "string", "oplus");
                    if (-1 != identifier) {
                        language = context.getResources().getString(identifier);
                    }
                } catch (Exception e) {
                    ErrorLogUtil.logError(e, new StringBuilder("getResource Error:"), "AcDeviceInfoUtil");
                }
            } else {
                String languageTag = Locale.getDefault().toLanguageTag();
                if ("".equalsIgnoreCase(languageTag)) {
                    language = "";
                } else {
                    Locale locale = Locale.forLanguageTag(languageTag);
                    language = locale.getLanguage() + "-" + locale.getCountry();
                }
            }
            requestBuilder.a("Accept-Language", languageBuilder.append(language).toString());
            // The request built by b() holds every header added above, in the order added, and the
            // result of realChain.a is returned as the response.
            return realChain.a(requestBuilder.b());
        } catch (Throwable thrown) {
            // Catching Throwable lets checked exceptions raised by the chain leave intercept,
            // whose signature declares none.
            throw sneakyThrow(thrown);
        }
    }

    // rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // At the call site T is inferred as RuntimeException, and the cast is unchecked after
        // erasure, so the original Throwable is thrown unchanged and the caller's throw of the
        // return value is never reached.
        throw (T) thrown;
    }
}
