/*
 * Encrypts outgoing POST bodies with a hybrid scheme before they reach the network. A request is
 * sent unchanged unless d.b returns AcNeedEncrypt, a GET or POST annotation is found and the debug
 * skip is off. GET requests are resent without a body. For POST, CryptoUtils.encrypt ciphers the
 * body text with the shared AES key and IV. The key and the IV are each RSA-OAEP encrypted under
 * the public key that PublicKeyUtils returns as hex for context, and the three Base64 parts are
 * sent together as one JSON body.
 */
package com.oplus.account.netrequest.intercepter;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.airbnb.lottie.parser.d;
import com.oplus.account.netrequest.annotation.AcNeedEncrypt;
import com.oplus.account.netrequest.utils.CryptoUtils;
import com.oplus.account.netrequest.utils.PublicKeyUtils;

import androidx.webkit.internal.c;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import retrofit2.http.GET;
import retrofit2.http.POST;

public final class EncryptInterceptor extends BaseAcInterceptor {
    private static final String TAG = "AcIntercept.Encrypt";

    /**
     * Passed to PublicKeyUtils.getPublicKeyHex on each POST encryption; nothing in this class
     * assigns it, so it must be set before the chain runs.
     */
    public Context context;


    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request request = chain.request();
        if (isIgnoreIntercept(request)) {
            c.e(TAG, "ignore intercept!");
            return chain.proceed(request);
        }

        AcNeedEncrypt acNeedEncrypt = (AcNeedEncrypt) d.b(request, AcNeedEncrypt.class);
        if (acNeedEncrypt == null) {
            c.e(TAG, "ignore intercept! AcNeedEncrypt null");
            return chain.proceed(request);
        }

        // The GET lookup runs first. If it returns null, the POST lookup decides, and a request
        // with neither annotation ends with null here.
        Annotation httpMethodAnno = null;
        if (null != d.b(request, GET.class)) {
            httpMethodAnno = d.b(request, GET.class);
        } else {
            httpMethodAnno = d.b(request, POST.class);
        }
        if (null == httpMethodAnno) {
            c.e(TAG, "ignore intercept! httpMethodAnno null");
            return chain.proceed(request);
        }

        if (isDebugSkipInterceptor(request)) {
            c.e(TAG, "ignore intercept! debug skip");
            return chain.proceed(request);
        }

        if (httpMethodAnno instanceof GET) {
            c.e(TAG, "ignore intercept! Get Method Request");
            // The request is rebuilt with method GET and a null body, which drops any body it
            // held.
            return chain.proceed(request.newBuilder().method("GET", null).build());
        }

        c.e(TAG, "Post Method Request prepare to encrypt body:" + request.body());

        // Always true at this point, because a GET value has already returned and null was ruled
        // out; a POST with a null body falls through to the plain proceed at the end.
        if (httpMethodAnno instanceof POST) {
            RequestBody body = request.body();
            if (null != body) {
                c.e(TAG, "begin encrypt........");
                String encryptBody;
                MediaType mediaType = MediaType.Companion.b("application/json; charset=UTF-8");
                c.e(TAG, "generateEncryptV1Body begin!!!!");
                try {
                    Buffer buffer = new Buffer();
                    body.writeTo(buffer);
                    // The whole body is read into memory as UTF-8 text before it is encrypted.
                    String content = buffer.readString(StandardCharsets.UTF_8);
                    buffer.close();
                    c.e(TAG, "read body content length:" + content.length());
                    byte[] publicKeyBytes = null;
                    String publicKeyHex = PublicKeyUtils.getPublicKeyHex(context);
                    if (!TextUtils.isEmpty(publicKeyHex)) {
                        // hex string of the public key to bytes
                        String upperHex = publicKeyHex.toUpperCase();
                        // Each pair of hex digits becomes one byte: "3f" uppercases to "3F", high
                        // = 3 << 4 = 48, low = 15, byte = 48 | 15 = 63. For an odd-length string,
                        // the integer division drops the last digit.
                        int length = upperHex.length() / 2;
                        char[] hexChars = upperHex.toCharArray();
                        publicKeyBytes = new byte[length];
                        for (int i = 0; i < length; i++) {
                            int pos = i * 2;
                            int high = (byte) "0123456789ABCDEF".indexOf(hexChars[pos]) << 4;
                            publicKeyBytes[i] = (byte) ((byte) "0123456789ABCDEF".indexOf(hexChars[pos + 1]) | high);
                        }
                    }
                    // An empty hex string leaves publicKeyBytes null, so building the key spec
                    // fails and control goes to the catch block.
                    X509EncodedKeySpec keySpec = new X509EncodedKeySpec(publicKeyBytes);
                    PublicKey publicKey = KeyFactory.getInstance("RSA").generatePublic(keySpec);
                    Cipher keyCipher = Cipher.getInstance("RSA/NONE/OAEPPadding");
                    keyCipher.init(Cipher.ENCRYPT_MODE, publicKey);
                    // OAEP padding is randomized, so the encrypted key differs from one request to
                    // the next even though the AES key stays the same.
                    String encryptedKey = Base64.encodeToString(keyCipher.doFinal(CryptoUtils.aesKey), Base64.NO_WRAP);
                    // The IV gets its own cipher, built from the same key bytes, so both RSA parts
                    // depend on the one public key.
                    X509EncodedKeySpec ivKeySpec = new X509EncodedKeySpec(publicKeyBytes);
                    PublicKey ivPublicKey = KeyFactory.getInstance("RSA").generatePublic(ivKeySpec);
                    Cipher ivCipher = Cipher.getInstance("RSA/NONE/OAEPPadding");
                    ivCipher.init(Cipher.ENCRYPT_MODE, ivPublicKey);
                    // RSA-encrypted key, RSA-encrypted iv and AES-encrypted body, joined by dots
                    encryptBody = encryptedKey + "." + Base64.encodeToString(ivCipher.doFinal(CryptoUtils.iv), Base64.NO_WRAP) + "."
                            + CryptoUtils.encrypt(content, CryptoUtils.aesKey, CryptoUtils.iv);
                    c.e(TAG, "Encrypt result is:" + encryptBody);
                } catch (Exception e) {
                    c.e(TAG, "generateEncryptV1Body error\uff1a" + e.getMessage());
                    e.printStackTrace();
                    // Any failure, such as a missing public key or an RSA error, sends an empty
                    // string as the body instead of the plaintext.
                    encryptBody = "";
                }
                // The body is labelled as JSON even though its content is the dotted Base64
                // string.
                RequestBody newBody = RequestBody.create(mediaType, encryptBody);
                return chain.proceed(request.newBuilder().f(newBody).build());
            }
        }

        // Reached only by a POST whose body is null; that request is sent unchanged.
        return chain.proceed(request);
    }
}
