/*
 * Holds process-wide state for finding and checking an installed web engine core under the app's
 * private directory. The version in use is resolved lazily by getVersionCode. It tries the cached
 * field first, then a version record in the base directory via FileUtils2, then SharedPreferences,
 * and last a scan of subdirectories; the result feeds getCoreDir and getVersionDir. Manifest
 * metadata is read into a cached Bundle, and the mode getters cache their derived Booleans in
 * static fields. Directory and preference names switch on is64Bit, so 32- and 64-bit runtimes keep
 * separate state.
 */
package com.oplus.tbl.webview.sdk;

import app.sync.util.FileListFunction;
import app.sync.util.TempFileFactory;

import com.heytap.common.util.ContextUtil;
import com.heytap.common.util.LogUtil2;
import com.heytap.tbl.webkit.ExceptionLogger;
import com.oplus.tbl.webview.report.EventReporter;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class CoreEnv {
    /**
     * Cached metadata-derived values; null means not yet read, and the getters below fill them on
     * first use.
     */
    public static String applicationType;
    public static String apkUrl;
    public static String coreDir;
    /**
     * Tri-state caches: null until the matching getter first derives them from manifest metadata.
     */
    public static Boolean copyModeFlag;
    public static Boolean downloadModeFlag;
    public static Boolean newVersionFlag;
    public static Boolean singleProcessFlag;
    public static Boolean verifyEnabledFlag;
    public static Bundle bundle;
    public static final Object lock = new Object();
    /**
     * Zero means unresolved, so getVersionCode repeats the whole lookup on every call while the
     * value stays 0.
     */
    public static int versionCode = 0;

    /**
     * Writes the version both to the base directory record and to SharedPreferences under the
     * lock. The return value reflects only the preference write, and the cached versionCode field
     * is not updated.
     */
    public static boolean setVersion(int version) {
        synchronized (lock) {
            FileUtils2.saveVersion(getEnvBaseDir(), version);
            return saveVersionCode(version);
        }
    }

    /**
     * Returns the highest version parsed from entries accepted by OatDirFilter. With a single
     * entry its parsed value is used directly, and -1 becomes 0 at the end. With several entries,
     * any entry parsing to -1 makes the result 0: entries 3 and 7 give 7, while 3 and an
     * unparsable name give 0. A missing or empty directory also gives 0.
     */
    public static int findLatestVersionCode() {
        String envBaseDir = getEnvBaseDir();
        String[] list = new File(envBaseDir).list(new OatDirFilter());
        int iMax = 0;
        if (list != null && list.length != 0) {
            if (list.length == 1) {
                iMax = FileUtils2.parseVersion(list[0]);
            } else {
                for (String name : list) {
                    int version = FileUtils2.parseVersion(name);
                    if (version == -1) {
                        return 0;
                    }
                    if (version > iMax) {
                        iMax = version;
                    }
                }
            }
        }
        return iMax != -1 ? iMax : 0;
    }

    /**
     * Lookup order is the cache, then readVersion, then the preference (-1 when absent or on
     * error), then a directory scan. The preference is consulted only when readVersion yields 0,
     * and the scan only when the value is -1. A positive scan result sets newVersionFlag and is
     * saved to preferences, so later lookups skip the scan. For example, readVersion 0 with no
     * preference gives -1; a scan finding 7 then saves and returns 7.
     */
    public static int getVersionCode() {
        synchronized (lock) {
            int i = versionCode;
            if (i != 0) {
                return i;
            }
            int iReadVersion = FileUtils2.readVersion(getEnvBaseDir());
            versionCode = iReadVersion;
            if (iReadVersion == 0) {
                int storedVersion;
                try {
                    SharedPreferences sp = ContextUtil.appContext.getSharedPreferences(is64Bit().booleanValue() ? "TBLCorePrefs64" : "TBLCorePrefs", 0);
                    storedVersion = sp.getInt("currentVersionCodeUsed", -1);
                } catch (Exception e) {
                    LogUtil2.error("TBLSdk.EnvUtils", "getIntValueFromSP for currentVersionCodeUsed failed, " + e);
                    storedVersion = -1;
                }
                versionCode = storedVersion;
            }
            int i2 = versionCode;
            if (i2 != -1) {
                return i2;
            }
            int latestVersionCode = findLatestVersionCode();
            versionCode = latestVersionCode;
            if (latestVersionCode > 0) {
                newVersionFlag = Boolean.TRUE;
                LogUtil2.info("TBLSdk.EnvUtils", "Try to set new version code");
                saveVersionCode(versionCode);
            }
            return versionCode;
        }
    }

    /**
     * Uses apply, so the write is asynchronous and true only means the edit was queued without
     * throwing.
     */
    public static boolean saveVersionCode(int version) {
        try {
            SharedPreferences sf = ContextUtil.appContext.getSharedPreferences(is64Bit().booleanValue() ? "TBLCorePrefs64" : "TBLCorePrefs", 0);
            sf.edit().putInt("currentVersionCodeUsed", version).apply();
            return true;
        } catch (Exception e) {
            ExceptionLogger.logError("setIntValueToSP for currentVersionCodeUsed failed, ", e, "TBLSdk.EnvUtils");
            return false;
        }
    }

    /**
     * Context.getDir creates the directory if needed; 64-bit runtimes use a different directory
     * name.
     */
    public static String getEnvBaseDir() {
        return ContextUtil.appContext.getDir(is64Bit().booleanValue() ? "files_tbl_64" : "files_tbl", 0).getAbsolutePath();
    }

    /**
     * Returns base/<version>, or null if any step throws; callers must handle null.
     */
    public static String getVersionDir(int version) {
        try {
            String baseDir = getEnvBaseDir();
            return FileUtils2.joinPathOrDefault(baseDir, Integer.toString(version));
        } catch (Exception e) {
            ExceptionLogger.logError("buildTBLCoreDir exception: ", e, "TBLSdk.EnvUtils");
            return null;
        }
    }

    /**
     * Has two modes. A nonzero version creates the flag file in the base directory and reports
     * whether that succeeded, without writing the version into it. A zero version only queries
     * whether the flag is set.
     */
    public static boolean checkOrWriteUpdateFlag(int version) {
        if (version != 0) {
            File flagFile = new File(getEnvBaseDir(), "tbl_core_update_flag");
            boolean result = FileUtils2.ensureFileExists(flagFile);
            if (!result) {
                LogUtil2.error("TBLSdk.FileUtils", "Failed to set update version flag");
            }
            return result;
        }
        String flagPath = FileUtils2.joinPathOrDefault(getEnvBaseDir(), "tbl_core_update_flag");
        return FileUtils2.isDownloadFlagSet(flagPath);
    }

    /**
     * Validates a core directory against tbl_check_info, a JSON object mapping file names to
     * expected byte lengths. Load failures set FileUtils2.errorCode (501 missing file, 502 empty,
     * 503 bad JSON, 504 null object) and report it. Each name in CoreFileList.coreFiles must then
     * exist, appear in the map and match the recorded length exactly, or code 506, 507 or 508 is
     * reported. Extra map entries are ignored.
     */
    public static boolean verifyCheckInfo(String path) {
        HashMap<String, Long> map = null;
        File checkInfoFile = new File(FileUtils2.joinPathOrDefault(path, "tbl_check_info"));
        if (checkInfoFile.exists() && checkInfoFile.isFile()) {
            String json = null;
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            FileInputStream in = null;
            try {
                in = new FileInputStream(checkInfoFile);
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) >= 0) {
                    out.write(buffer, 0, read);
                }
                // An empty file or a read error leaves json null, which the check below reports as
                // code 502.
                if (out.size() > 0) {
                    json = out.toString();
                }
            } catch (IOException e) {
                LogUtil2.error("TBLSdk.FileUtils", "readFromFile failed, " + e);
            } finally {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            if (FileUtils2.isNullOrEmpty(json)) {
                LogUtil2.error("TBLSdk.FileUtils", "Check info is empty.");
                FileUtils2.errorCode = 502;
            } else {
                try {
                    JSONObject jsonObj = new JSONObject(json);
                    if (jsonObj == JSONObject.NULL) {
                        LogUtil2.error("TBLSdk.FileUtils", "JSONObject is NULL");
                        FileUtils2.errorCode = 504;
                    } else {
                        map = FileUtils2.jsonToLongMap(jsonObj);
                    }
                } catch (JSONException exp) {
                    LogUtil2.error("TBLSdk.FileUtils", "loadCheckInfo failed: " + exp);
                    FileUtils2.errorCode = 503;
                }
            }
        } else {
            LogUtil2.error("TBLSdk.FileUtils", "Check info file not exits.");
            FileUtils2.errorCode = 501;
        }
        if (map == null) {
            LogUtil2.error("TBLSdk.EnvUtils", "Load check info failed, path: " + path);
            EventReporter.reportEvent(9, String.valueOf(FileUtils2.errorCode));
            return false;
        } else {
            for (String fileName : CoreFileList.coreFiles) {
                File file = new File(path, fileName);
                if (!file.exists()) {
                    LogUtil2.error("TBLSdk.EnvUtils", "Core file not exists: " + fileName + ", path: " + path);
                    EventReporter.reportEvent(9, String.valueOf(506));
                    return false;
                }
                Long curLen = map.get(fileName);
                if (curLen == null) {
                    LogUtil2.error("TBLSdk.EnvUtils", "Get file length from map failed: " + fileName);
                    EventReporter.reportEvent(9, String.valueOf(507));
                    return false;
                }
                long fileLen = new File(path, fileName).length();
                if (curLen.longValue() != fileLen) {
                    LogUtil2.error("TBLSdk.EnvUtils", "Verify file length failed: " + fileName);
                    EventReporter.reportEvent(9, String.valueOf(508));
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Returns null if the resource APK is missing or no library path is found. Otherwise it builds
     * the result from the library path, File.pathSeparator and the APK path. The first successful
     * call records the APK path in FileUtils2.lastPath, and later calls leave it unchanged.
     */
    public static String resolveWebViewApk(String dir) {
        String coreJar = FileUtils2.joinPathOrDefault(dir, "tbl_webview_res.apk");
        File apkFile = new File(coreJar);
        if (!apkFile.isFile()) {
            return null;
        }
        String libPath = FileUtils2.findLibraryPaths(dir);
        if (FileUtils2.isNullOrEmpty(libPath)) {
            return null;
        }
        if (FileUtils2.isNullOrEmpty(FileUtils2.lastPath)) {
            FileUtils2.lastPath = coreJar;
        }
        return TempFileFactory.appendTwo(FileListFunction.newBuilder(libPath), File.pathSeparator, coreJar);
    }

    /**
     * With version 0 it returns whatever is cached, possibly null. Once coreDir is set it is never
     * recomputed, even if the version later changes.
     */
    public static String getCoreDir() {
        int version = getVersionCode();
        synchronized (lock) {
            if (version != 0) {
                if (coreDir == null) {
                    coreDir = getVersionDir(version);
                }
            }
            return coreDir;
        }
    }

    /**
     * Delegates to SysUtils under the lock; the result selects directory and preference names
     * throughout this class.
     */
    public static Boolean is64Bit() {
        Boolean bitAll;
        synchronized (lock) {
            bitAll = SysUtils.is64BitRuntime();
        }
        return bitAll;
    }

    /**
     * Accepts enable or true in any letter case; any other value, or no value, disables copy mode.
     */
    public static boolean isCopyMode() {
        if (copyModeFlag == null) {
            String copyMode = readMetaData("tbl_copy_mode");
            copyModeFlag = Boolean.valueOf(copyMode != null && (copyMode.equalsIgnoreCase("enable") || copyMode.equalsIgnoreCase("true")));
            LogUtil2.debug("TBLSdk.EnvUtils", "TBL copied mode: " + copyModeFlag);
        }
        return copyModeFlag.booleanValue();
    }

    /**
     * Loads the manifest metadata once and caches it. If the context is missing or the lookup
     * fails, bundle stays null and is retried on the next call. Absent keys return null.
     */
    public static String readMetaData(String key) {
        synchronized (lock) {
            if (bundle == null) {
                ApplicationInfo ai = null;
                Context context = ContextUtil.appContext;
                if (context != null) {
                    try {
                        ai = context.getPackageManager().getApplicationInfo(context.getPackageName(), 128);
                    } catch (PackageManager.NameNotFoundException e) {
                        LogUtil2.error("TBLSdk.EnvUtils", "Failed to get application info: " + e);
                    }
                }
                bundle = ai == null ? null : ai.metaData;
            }
            if (bundle == null) {
                return null;
            }
            return bundle.getString(key);
        }
    }

    /**
     * Download mode is on when the tbl_apk_url metadata is non-empty. apkUrl is taken from
     * metadata only if nothing set it earlier, and a missing value is stored as an empty string.
     */
    public static boolean isDownloadMode() {
        if (downloadModeFlag == null) {
            String downloadUrl = readMetaData("tbl_apk_url");
            if (apkUrl == null) {
                if (downloadUrl == null) {
                    downloadUrl = "";
                }
                apkUrl = downloadUrl;
            }
            downloadModeFlag = Boolean.valueOf(!TextUtils.isEmpty(downloadUrl));
            LogUtil2.debug("TBLSdk.EnvUtils", "TBL download mode: " + downloadModeFlag);
        }
        return downloadModeFlag.booleanValue();
    }

    /**
     * A missing type stays null and is read again on each call. Only the exact, case-sensitive
     * value QUICKAPP matches.
     */
    public static boolean isQuickApp() {
        if (applicationType == null) {
            String sApplicationType = readMetaData("tbl.webkit.APPLICATION_TYPE");
            applicationType = sApplicationType;
        }
        LogUtil2.debug("TBLSdk.EnvUtils", "Application type is: " + applicationType);
        String str = applicationType;
        return str != null && str.equals("QUICKAPP");
    }

    /**
     * Enabled only when the metadata value is true in any letter case; the result is cached after
     * the first call.
     */
    public static boolean isSingleProcess() {
        if (singleProcessFlag == null) {
            singleProcessFlag = Boolean.FALSE;
            if (!singleProcessFlag.booleanValue()) {
                String singleProcess = readMetaData("tbl.webkit.ENABLE_SINGLE_PROCESS");
                singleProcessFlag = Boolean.valueOf(singleProcess != null && singleProcess.equalsIgnoreCase("true"));
            }
            LogUtil2.debug("TBLSdk.EnvUtils", "TBL WebView single process: " + singleProcessFlag);
        }
        return singleProcessFlag.booleanValue();
    }

    /**
     * Verification is on by default: only disable or false, in any case, turns it off, so a
     * missing key keeps it on.
     */
    public static boolean isVerifyEnabled() {
        if (verifyEnabledFlag == null) {
            String verify = readMetaData("tbl_apk_verify");
            verifyEnabledFlag = Boolean.valueOf(verify == null || !verify.equalsIgnoreCase("disable") && !verify.equalsIgnoreCase("false"));
            LogUtil2.debug("TBLSdk.EnvUtils", "TBL verify: " + verifyEnabledFlag);
        }
        return verifyEnabledFlag.booleanValue();
    }
}
