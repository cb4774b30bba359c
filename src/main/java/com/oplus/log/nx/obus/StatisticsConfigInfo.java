/*
 * Holds a fixed set of logging and statistics settings (app identity, user id, area code, storage
 * directory, send URL, log level and flags), assembled through the nested Builder. Callers chain
 * Builder setters, then call build. build copies every Builder field into the final fields of a
 * new instance through the Builder's static accessors, and rejects a result without an application
 * context. Settings never set keep Java defaults: null for references and false for booleans.
 * Later changes to the Builder do not reach an instance already built.
 */
package com.oplus.log.nx.obus;

import android.content.Context;

import xg.ContextProvider;

public class StatisticsConfigInfo {
    public final String appName;
    public final String appVersion;
    public final String userId;
    public final AreaCodeInfo areaCode;
    public final boolean debuggable;
    public final boolean fileEnabled;
    /**
     * Holds the Builder's application context or its ContextProvider fallback; build guarantees it
     * is non-null.
     */
    public final Context appContext;
    public final String storageDir;
    public final String processName;
    public final String sendUrl;
    public final LogLevel logLevel;
    public final boolean realTime;
    public final String encryptKey;

    /**
     * Copies each field once from the Builder. Only references are copied, so a mutable value such
     * as the Context is the same object in both.
     */
    public StatisticsConfigInfo(Builder builder) {
        this.appName = Builder.getAppName(builder);
        this.appVersion = Builder.getAppVersion(builder);
        this.userId = Builder.getUserId(builder);
        this.areaCode = Builder.getAreaCode(builder);
        this.debuggable = Builder.isDebuggable(builder);
        this.fileEnabled = Builder.isFileEnabled(builder);
        this.appContext = Builder.getAppContext(builder);
        this.storageDir = Builder.getStorageDir(builder);
        this.processName = Builder.getProcessName(builder);
        this.sendUrl = Builder.getSendUrl(builder);
        this.logLevel = Builder.getLogLevel(builder);
        this.realTime = Builder.isRealTime(builder);
        this.encryptKey = Builder.getEncryptKey(builder);
    }

    public Context getAppContext() {
        return this.appContext;
    }

    public AreaCodeInfo getAreaCode() {
        return this.areaCode;
    }

    public String getProcessName() {
        return this.processName;
    }

    public String getStorageDir() {
        return this.storageDir;
    }

    public String getSendUrl() {
        return this.sendUrl;
    }

    public LogLevel getLogLevel() {
        return this.logLevel;
    }

    public String getUserId() {
        return this.userId;
    }

    public String getEncryptKey() {
        return this.encryptKey;
    }

    public String getAppVersion() {
        return this.appVersion;
    }

    public String getAppName() {
        return this.appName;
    }

    public boolean isRealTime() {
        return this.realTime;
    }

    public boolean isFileEnabled() {
        return this.fileEnabled;
    }

    public boolean isDebuggable() {
        return this.debuggable;
    }

    public enum AreaCodeInfo {
        CN, EU, SA, SEA
    }

    public enum LogLevel {
        LEVEL_VERBOSE, LEVEL_NONE
    }

    /**
     * Mutable holder for the settings. Its fields are public, so they can also be assigned
     * directly, which bypasses setAppContext's application-context handling.
     */
    public static final class Builder {
        public String appName;
        public String appVersion;
        public String userId;
        public AreaCodeInfo areaCode;
        public boolean debuggable;
        public boolean fileEnabled;
        public Context appContext;
        public String storageDir;
        public String processName;
        public String sendUrl;
        public LogLevel logLevel;
        public boolean realTime;
        public String encryptKey;

        public Builder() {
        }

        /**
         * Static readers the outer constructor uses to pull each value out of a Builder; a null
         * builder throws NullPointerException.
         */
        public static String getAppName(Builder builder) {
            return builder.appName;
        }

        public static String getAppVersion(Builder builder) {
            return builder.appVersion;
        }

        public static LogLevel getLogLevel(Builder builder) {
            return builder.logLevel;
        }

        public static boolean isRealTime(Builder builder) {
            return builder.realTime;
        }

        public static String getEncryptKey(Builder builder) {
            return builder.encryptKey;
        }

        public static String getUserId(Builder builder) {
            return builder.userId;
        }

        public static AreaCodeInfo getAreaCode(Builder builder) {
            return builder.areaCode;
        }

        public static boolean isDebuggable(Builder builder) {
            return builder.debuggable;
        }

        public static boolean isFileEnabled(Builder builder) {
            return builder.fileEnabled;
        }

        public static Context getAppContext(Builder builder) {
            return builder.appContext;
        }

        public static String getStorageDir(Builder builder) {
            return builder.storageDir;
        }

        public static String getProcessName(Builder builder) {
            return builder.processName;
        }

        public static String getSendUrl(Builder builder) {
            return builder.sendUrl;
        }

        /**
         * Each setter stores its argument without checking it and returns this, so calls can be
         * chained.
         */
        public Builder setAppName(String appName) {
            this.appName = appName;
            return this;
        }

        /**
         * Keeps the application context rather than the given one, and falls back to
         * ContextProvider.getContext() when getApplicationContext returns null. A null context
         * argument throws NullPointerException here.
         */
        public Builder setAppContext(Context context) {
            if (context.getApplicationContext() == null) {
                this.appContext = ContextProvider.getContext();
            } else {
                this.appContext = context.getApplicationContext();
            }
            return this;
        }

        public Builder setEncryptKey(String encryptKey) {
            this.encryptKey = encryptKey;
            return this;
        }

        public Builder setAreaCode(AreaCodeInfo areaCode) {
            this.areaCode = areaCode;
            return this;
        }

        /**
         * The instance is built before the check, so a missing context surfaces as
         * IllegalStateException. setAppContext must run first, and a ContextProvider fallback that
         * yields null also fails here.
         */
        public StatisticsConfigInfo build() {
            StatisticsConfigInfo configInfo = new StatisticsConfigInfo(this);
            if (configInfo.getAppContext() == null) {
                throw new IllegalStateException("hlog: AppContext is not initialization");
            }
            return configInfo;
        }

        public Builder setProcessName(String processName) {
            this.processName = processName;
            return this;
        }

        public Builder setStorageDir(String storageDir) {
            this.storageDir = storageDir;
            return this;
        }

        public Builder setSendUrl(String sendUrl) {
            this.sendUrl = sendUrl;
            return this;
        }

        /**
         * realTime, fileEnabled and debuggable stay false when their setters are never called.
         */
        public Builder setRealTime(boolean realTime) {
            this.realTime = realTime;
            return this;
        }

        public Builder setFileEnabled(boolean fileEnabled) {
            this.fileEnabled = fileEnabled;
            return this;
        }

        public Builder setDebuggable(boolean debuggable) {
            this.debuggable = debuggable;
            return this;
        }

        /**
         * Left unset, the level stays null; nothing here substitutes a default.
         */
        public Builder setLogLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public Builder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            this.appVersion = appVersion;
            return this;
        }
    }
}
