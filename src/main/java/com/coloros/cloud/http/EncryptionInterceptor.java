/*
 * Encrypts only requests whose marker header is exactly "true" and passes all others through
 * unchanged. For a marked request the header is stripped and any body is replaced by the session
 * key followed by the encrypted body. The response is first checked for the public-key error code,
 * which stores the returned key and ends the call with an exception. Only a 200 response then has
 * its body decrypted.
 */
package com.coloros.cloud.http;

import android.content.Context;

import com.coloros.cloud.exceptions.ConnectServerException;
import com.oplus.cloud.utils.AppSecurityUtils;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;

import okio.Buffer;
import okio.BufferedSink;

public class EncryptionInterceptor implements Interceptor {

    public static final String HEADER_IS_ENCRYPTED = "Encryption-Interceptor-Is-Encrypted";
    public static final MediaType CONTENT_TYPE = MediaType.get("application/json;charset=UTF-8");

    private final Context mContext;

    public EncryptionInterceptor(Context context) {
        mContext = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // A missing header gives null, which never equals "true"; the comparison is also
        // case-sensitive.
        if (!String.valueOf(true).equals(request.header(HEADER_IS_ENCRYPTED))) {
            return chain.proceed(request);
        }

        Response response = chain.proceed(processRequest(request));
        updatePublicKey(response);
        return processResponse(response);
    }

    private Request processRequest(Request request) throws IOException {
        Request.Builder requestBuilder = request.newBuilder();
        // Removed so the marker header never reaches the server.
        requestBuilder.removeHeader(HEADER_IS_ENCRYPTED);

        RequestBody body = request.body();
        if (null != body) {
            RequestBody encryptedRequestBody = encryptRequestBody(body);
            // Keeps the original method with the new body; a request without a body is forwarded
            // with only the marker removed.
            requestBuilder.method(request.method(), encryptedRequestBody);
        }
        return requestBuilder.build();
    }

    private Response processResponse(Response response) throws IOException {
        // Any other code, error bodies included, is returned exactly as received.
        if (response.code() == 200) {
            response = decryptResponse(response);
        }
        return response;
    }

    private RequestBody encryptRequestBody(RequestBody body) throws IOException {
        // Both the key and the ciphertext are produced here, once, so every call to writeTo on the
        // returned body sends the same bytes.
        byte[] sessionKey = AppSecurityUtils.getEncryptSessionKey(mContext);
        Buffer buffer = new Buffer();
        body.writeTo(buffer);
        byte[] encryptedBody = AppSecurityUtils
            .encryptBody(buffer.readString(CONTENT_TYPE.charset(null)));
        // The encrypted body is sent prefixed with the encrypted session key
        return new RequestBody() {
            @Override
            public MediaType contentType() {
                return CONTENT_TYPE;
            }

            @Override
            public void writeTo(BufferedSink bufferedSink) throws IOException {
                bufferedSink.write((sessionKey));
                bufferedSink.write(encryptedBody);
            }
        };
    }

    private Response decryptResponse(Response response) throws IOException {
        Response.Builder builder = response.newBuilder();
        ResponseBody body = response.body();
        if (body != null) {
            builder.body(decryptResponseBody(body));
        }
        return builder.build();
    }

    private ResponseBody decryptResponseBody(ResponseBody body) throws IOException {
        // bytes() reads the encrypted body fully and closes it; the replacement body is built from
        // the decrypted string and keeps the original content type.
        String decryptedBody = AppSecurityUtils.decryptBody(body.bytes());
        return ResponseBody.create(decryptedBody, body.contentType());
    }

    private void updatePublicKey(Response response) throws IOException {
        // Called before processResponse, so a key-update response never reaches decryption.
        if (response.code() == ConnectServerException.PUBLIC_KEY_ERROR) {
            try {
                AppSecurityUtils.updatePublicKey(mContext, response.body().bytes());
            } catch (IOException e) {
                // A failure while reading the key body is reported as RSP_BODY_ERROR instead.
                throw new ConnectServerException(ConnectServerException.RSP_BODY_ERROR, e);
            }
            // Thrown even after the key is stored, so this call always ends with PUBLIC_KEY_ERROR.
            throw new ConnectServerException(ConnectServerException.PUBLIC_KEY_ERROR);
        }
    }
}
