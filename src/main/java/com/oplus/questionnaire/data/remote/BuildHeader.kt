/*
 * Builds the header map sent with questionnaire requests. It holds a timestamp in seconds, OS
 * version, Android version and model entries, the caller's package as both client package and app
 * id, the open id, the brand and the locale language.
 */
package com.oplus.questionnaire.data.remote

import android.content.Context
import android.os.Build

import g.o.b0.f.a_2
import g.o.b0.f.i_2

import java.util.HashMap
import java.util.Locale

object BuildHeader {

    const val TS = "ts"

    const val SIGN = "sign"

    const val CONNECT_CHAR = "&"

    const val SECOND = 1000L

    private const val APP_ID = "appId"

    private const val OPENID = "openId"

    private const val BRAND = "brand"

    private const val LANGUAGE = "uLang"

    private const val OPLUS_OS_VERSION = "valbeRenVersion"

    private const val ANDROID_VERSION = "androidVersion"

    private const val MODEL = "model"

    private const val CLIENT_VERSION_CODE = "clientVersionCode"

    private const val CLIENT_PACKAGE = "clientPackage"

    fun generateHeader(appContext: Context, dUid: String?): HashMap<String, String> {
        val headerMap = HashMap<String, String>()
        // Converts milliseconds to whole seconds by integer division; for example, 1700000123456
        // ms becomes "1700000123".
        headerMap[TS] = (System.currentTimeMillis() / SECOND).toString()
        headerMap[OPLUS_OS_VERSION] = i_2.d()
        headerMap[ANDROID_VERSION] = i_2.b()
        headerMap[MODEL] = i_2.h()
        headerMap[CLIENT_VERSION_CODE] = a_2.a(appContext).toString()
        headerMap[CLIENT_PACKAGE] = appContext.packageName
        headerMap[APP_ID] = appContext.packageName
        // A null dUid is sent as an empty openId rather than leaving the key out.
        headerMap[OPENID] = dUid ?: ""
        headerMap[SIGN] = ""
        headerMap[BRAND] = Build.BRAND
        headerMap[LANGUAGE] = Locale.getDefault().language
        return headerMap
    }
}
