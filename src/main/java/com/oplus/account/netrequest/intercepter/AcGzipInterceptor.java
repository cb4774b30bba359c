/*
 * OkHttp interceptor that gzip-compresses outgoing request bodies. A request with a body and no
 * Content-Encoding header is rebuilt with a Content-Encoding: gzip header and its body wrapped in
 * GzipRequestBody. Ignored requests, bodiless requests and requests that already declare an
 * encoding pass through unchanged.
 */
package com.oplus.account.netrequest.intercepter;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.http.RealInterceptorChain;

public final class AcGzipInterceptor extends BaseAcInterceptor {
    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        GzipRequestBody gzipRequestBody;
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Request request = realChain.request;
        if (isIgnoreIntercept(request)) {
            androidx.webkit.internal.c.e("AcIntercept.Gzip", "ignore intercept!");
            return realChain.proceed(request);
        } else if (request.body == null || request.header("Content-Encoding") != null) {
            androidx.webkit.internal.c.e("AcIntercept.Gzip", "not interceptor!");
            return realChain.proceed(request);
        } else {
            RequestBody requestBody = request.body;
            long contentLength = requestBody.contentLength();
            Request.Builder builder = request.newBuilder();
            builder.c("Content-Encoding", "gzip");
            gzipRequestBody = new GzipRequestBody(requestBody);
            // The HTTP method is kept; only the body is swapped for the wrapping one.
            builder.method(request.method, gzipRequestBody);
            Request newRequest = builder.build();
            // Both sizes are read only for the log line comparing the original and wrapped body
            // lengths.
            long contentLength2 = newRequest.body.contentLength();
            androidx.webkit.internal.c.e("AcIntercept.Gzip", "compressed, body size from " + contentLength + " to " + contentLength2);
            return realChain.proceed(newRequest);
        }
    }
}
