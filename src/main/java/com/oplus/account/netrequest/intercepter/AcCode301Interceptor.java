/*
 * OkHttp interceptor that follows application-level redirects carried inside an HTTP 200 JSON
 * body. It parses the body as CommonResponse<ErrorData>, and when the body code is 301 with a
 * non-empty domainConfigMap and a non-empty url, it saves the new host config through
 * HostConfigManager under a key built from the request URL. It then sends the original request
 * again. In every other case the first response is returned unchanged.
 */
package com.oplus.account.netrequest.intercepter;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.reflect.Type;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

import com.oplus.account.netrequest.bean.CommonResponse;
import com.oplus.account.netrequest.bean.ErrorData;
import com.oplus.account.netrequest.bean.ResponseData;
import com.oplus.account.netrequest.mgr.HostConfigManager;

public final class AcCode301Interceptor extends BaseAcInterceptor {
    public Context context;

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        CommonResponse commonResponse;
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Request request = realChain.request;
        if (isIgnoreIntercept(request)) {
            androidx.webkit.internal.c.e("AcIntercept.Code301", "ignore intercept!");
            return realChain.proceed(request);
        }
        Response response = realChain.proceed(request);
        // Only HTTP 200 is inspected; the redirect signal lives in the JSON code, not in the HTTP
        // status.
        if (200 != response.code) {
            androidx.webkit.internal.c.e("AcIntercept.Code301", "response null or code: " + response.code + " return response!");
            return response;
        }
        // The anonymous TypeToken subclass keeps the generic argument ErrorData, which a plain
        // class literal would lose.
        Type type = new TypeToken<CommonResponse<ErrorData>>() {
        }.getType();
        try {
            commonResponse = preParseResponse(response, type);
        } catch (Exception e) {
            androidx.webkit.internal.c.e("AcIntercept.Code301", "parse CommonResponse in 301 error:" + e.getMessage());
            commonResponse = null;
        }
        if (commonResponse != null) {
            ResponseData responseData = commonResponse.responseData;
            // All three are needed: parsed data, a data payload, and JSON code 301.
            if (responseData != null && responseData.data != null && 301 == commonResponse.code) {
                ErrorData errorData = (ErrorData) commonResponse.responseData.data;
                Map<String, String> map = errorData.domainConfigMap;
                if (map != null && !map.isEmpty()) {
                    if (TextUtils.isEmpty(errorData.url)) {
                        androidx.webkit.internal.c.e("AcIntercept.Code301", "errorData301 empty return response!");
                        return response;
                    }
                    // The key joins the URL's a_5 and d fields, the same key form
                    // AcInitInterceptor uses for configMap and stored configs.
                    String str = request.url.a_5 + request.url.d;
                    androidx.webkit.internal.c.e("AcIntercept.Code301", "redirect request go to update url by originUrl:" + str);
                    HostConfigManager.Holder.INSTANCE.saveHostConfig(this.context, str, errorData.url, errorData.domainConfigMap);
                    // The retry reuses the unchanged request object and is sent only once, with
                    // the config saved just before it.
                    return realChain.proceed(request);
                }
                androidx.webkit.internal.c.e("AcIntercept.Code301", "domainConfigMap null or empty return response!");
                return response;
            }
        }
        // Logs the JSON code when a response was parsed and an empty string when parsing failed.
        androidx.webkit.internal.c.e("AcIntercept.Code301", "response or error, errorData null return response! " + (commonResponse != null ? Integer.valueOf(commonResponse.code) : ""));
        return response;
    }
}
