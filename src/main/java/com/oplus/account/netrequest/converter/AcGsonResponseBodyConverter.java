/*
 * Turns a Retrofit response body into an object of the captured type by reading the whole body as
 * a string and parsing it with Gson. A parse failure is logged and yields null instead of an
 * exception.
 */
package com.oplus.account.netrequest.converter;

import com.google.gson.Gson;

import java.io.IOException;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public final class AcGsonResponseBodyConverter<T> implements Converter<ResponseBody, Object> {
    public Gson gson;
    public Type type;

    @Override
    public final Object convert(ResponseBody value) throws IOException {
        ResponseBody responseBody = value;
        // The whole body is buffered into memory here; a read failure throws before the try, so it
        // reaches the caller as an IOException.
        String json = responseBody.string();
        try {
            return this.gson.fromJson(json, this.type);
        } catch (Exception e) {
            androidx.webkit.internal.c.d("AcIntercept.RespBodyConverter", "convert Exception " + e.getMessage());
            // Callers must handle null, because malformed JSON or a type mismatch ends up here.
            return null;
        } finally {
            // Closing in finally releases the body whether parsing succeeded or failed.
            responseBody.close();
        }
    }
}
