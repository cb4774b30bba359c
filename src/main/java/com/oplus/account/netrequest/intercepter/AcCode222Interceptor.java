/*
 * OkHttp interceptor that reacts to HTTP status 222 by treating the response body as a new
 * Base64-encoded key. It sends the request first, and if the status is 222 and the body decodes to
 * something, it stores the key as a lowercase hex string in shared preferences and clears
 * AiUnitUtils.publicKeyCached. It then sends the same request once more and returns that second
 * response.
 */
package com.oplus.account.netrequest.intercepter;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.RealInterceptorChain;

import com.oplus.account.netrequest.utils.AiUnitUtils;
import com.oplus.account.netrequest.utils.SpHelper;

public final class AcCode222Interceptor extends BaseAcInterceptor {
    public Context context;

    @Override
    public final Response intercept(Interceptor.Chain chain) throws IOException {
        RealInterceptorChain realChain = (RealInterceptorChain) chain;
        Request request = realChain.request;
        if (isIgnoreIntercept(request)) {
            androidx.webkit.internal.c.e("AcIntercept.Code222", "ignore intercept!");
            return realChain.proceed(request);
        }
        Response response = realChain.proceed(request);
        // Any status other than 222, including ordinary success, is returned untouched.
        if (222 != response.code()) {
            androidx.webkit.internal.c.e("AcIntercept.Code222", "not intercept!, response http code is: " + response.code());
            return response;
        }
        ResponseBody responseBody = response.body;
        if (responseBody == null) {
            androidx.webkit.internal.c.e("AcIntercept.Code222", "Server Code 222 but body null return.");
            return response;
        }
        // The body carries a Base64 public key; store it hex-encoded and retry the request.
        byte[] keyBytes = Base64.decode(responseBody.bytes(), 2);
        StringBuilder sb = new StringBuilder("");
        for (int i = 0; i < keyBytes.length; i++) {
            // Masking with 255 turns a signed byte into 0 to 255, so byte -1 becomes "ff" rather
            // than a negative value.
            String hexString = Integer.toHexString(keyBytes[i] & 255);
            // Pads single digits so each byte is exactly two characters; byte 10 gives "a" and is
            // stored as "0a".
            if (hexString.length() == 1) {
                hexString = "0".concat(hexString);
            }
            sb.append(hexString);
        }
        String key = sb.toString();
        // The hex string is empty only when decoding produced no bytes, such as an empty body.
        if (TextUtils.isEmpty(key)) {
            androidx.webkit.internal.c.e("AcIntercept.Code222", "decode key failed then return");
            return response;
        }
        Context context = this.context;
        // Writing the preference and clearing the cached flag under the class lock keeps the two
        // steps together for any code that locks the same class object.
        synchronized (AiUnitUtils.class) {
            if (!TextUtils.isEmpty(key)) {
                androidx.webkit.internal.c.e("AcIntercept.Rsa", "setNetRequestRsaPublicKey success:" + Thread.currentThread());
                SharedPreferences.Editor editor = SpHelper.getInstance(context).editor;
                editor.putString("key_rsa_pubkey", key);
                // commit() writes synchronously, so the key is persisted before the retry below is
                // sent.
                editor.commit();
                AiUnitUtils.publicKeyCached = false;
            }
        }
        androidx.webkit.internal.c.e("AcIntercept.Code222", "Server Code 222 create newRequest proceed request.");
        Request.Builder builder = request.newBuilder();
        // Only one retry is made; its response is returned as is, even if it is again 222.
        return realChain.proceed(builder.build());
    }
}
