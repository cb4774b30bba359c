/*
 * Retrofit converter factory that serializes request bodies and deserializes response bodies with
 * one shared Gson instance. Every converter it creates reads the factory's gson field, and request
 * converters also resolve a Gson type adapter for the declared type up front.
 */
package com.oplus.account.netrequest.converter;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public final class AcGsonConverterFactory extends Converter.Factory {
    /**
     * Must be assigned before Retrofit asks for any converter: requestBodyConverter dereferences
     * it at once, and response converters keep whatever value it holds when they are created.
     */
    public Gson gson;

    @Override
    public final Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // A new converter is built on every call and captures the target type, so one factory
        // serves every response type.
        AcGsonResponseBodyConverter acGsonResponseBodyConverter = new AcGsonResponseBodyConverter();
        acGsonResponseBodyConverter.gson = this.gson;
        acGsonResponseBodyConverter.type = type;
        return acGsonResponseBodyConverter;
    }

    @Override
    public final Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // The adapter lookup happens once, when Retrofit builds the converter, not on each
        // request.
        TypeAdapter adapter = this.gson.getAdapter(TypeToken.get(type));
        AcGsonRequestBodyConverter acGsonRequestBodyConverter = new AcGsonRequestBodyConverter();
        acGsonRequestBodyConverter.gson = this.gson;
        acGsonRequestBodyConverter.adapter = adapter;
        return acGsonRequestBodyConverter;
    }
}
