/*
 * Decrypts response bodies on an OkHttp chain. The request is sent first. When d.b returns an
 * AcNeedEncrypt for the request and no skip applies, the whole response body is read as Base64
 * text, deciphered with AES in CTR mode under the key and IV from CryptoUtils, and placed into a
 * copy of the response as a JSON body. Every other response passes through unchanged.
 */
package com.oplus.account.netrequest.intercepter;

import android.text.TextUtils;
import android.util.Base64;

import com.airbnb.lottie.parser.d;
import com.oplus.account.netrequest.annotation.AcNeedEncrypt;
import com.oplus.account.netrequest.utils.CryptoUtils;

import androidx.webkit.internal.c;

import java.io.IOException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class DecryptInterceptor extends BaseAcInterceptor {
    private static final String TAG = "AcIntercept.Decrypt";

    /**
     * Key and IV are the same CryptoUtils values that EncryptInterceptor sends, so both
     * interceptors use one AES key and IV.
     */
    public static final byte[] aesKey = CryptoUtils.aesKey;
    public static final byte[] iv = CryptoUtils.iv;
    public final MediaType mediaType = MediaType.Companion.b("application/json; charset=UTF-8");

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (isIgnoreIntercept(request)) {
            c.e(TAG, "ignore intercept!");
            return chain.proceed(request);
        }

        // The request is sent before the remaining checks, so the pass-through paths and the
        // decrypt path all reuse this one response instead of proceeding twice.
        Response proceed = chain.proceed(request);
        AcNeedEncrypt acNeedEncrypt = (AcNeedEncrypt) d.b(request, AcNeedEncrypt.class);
        if (acNeedEncrypt == null) {
            c.e(TAG, "ignore intercept! AcNeedEncrypt null");
            return proceed;
        }

        if (isDebugSkipInterceptor(request)) {
            c.e(TAG, "ignore intercept! debug skip");
            return proceed;
        }

        // Responses with status 233 or 222 skip decryption and keep their original body.
        if (233 == proceed.code()) {
            c.e(TAG, "not intercept!, response http code is: " + proceed.code());
            return proceed;
        }

        if (222 == proceed.code()) {
            return proceed;
        }

        // string() consumes the body, so from here on the response can only be returned with a
        // replacement body.
        String body = proceed.body().string();
        String decryptedBody;
        try {
            byte[] encryptedBytes = Base64.decode(body, Base64.NO_WRAP);
            SecretKeySpec keySpec = new SecretKeySpec(aesKey, "AES");
            Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(iv));
            // CTR with no padding yields as many bytes as it receives: a 24-character Base64 body
            // decodes to 18 bytes and deciphers to 18 bytes of text.
            byte[] decryptedBytes = cipher.doFinal(encryptedBytes);
            decryptedBody = new String(decryptedBytes, CryptoUtils.charset);
        } catch (Exception e) {
            c.d("AcIntercept.Aes", "decrypt base64Data:" + body);
            c.d("AcIntercept.Aes", "decrypt Exception:" + e.getMessage());
            e.printStackTrace();
            // Any failure, including invalid Base64, leaves an empty string, so the caller gets an
            // empty body instead of an exception.
            decryptedBody = "";
        }

        if (TextUtils.isEmpty(decryptedBody)) {
            c.d(TAG, "intercept decryptedBody is empty");
        }

        ResponseBody responseBody = ResponseBody.create(mediaType, decryptedBody);

        // The copy keeps the status and headers of the original response, and only the body is
        // replaced.
        Response.Builder newResponseBuilder = proceed.newBuilder();
        newResponseBuilder.body(responseBody);
        return newResponseBuilder.build();
    }
}
