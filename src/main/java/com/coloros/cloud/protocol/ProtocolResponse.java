/*
 * Reads server replies. getSsoid takes only the userId field out of the JSON. parse maps the whole
 * reply onto a ResponseBean through Gson and attaches the raw text to it.
 */
package com.coloros.cloud.protocol;

import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.transport.Result;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

public class ProtocolResponse {

    private static final String TAG = "ProtocolResponse";

    /**
     * 获取ssoid
     */
    public static String getSsoid(String response) {
        // Any failure is logged and gives null, whether the JSON is bad, the top level is not an
        // object, or userId is not a primitive. A missing userId also gives null.
        JsonParser jsonParser = new JsonParser();

        try {
            JsonObject jsonObject = jsonParser.parse(response)
                    .getAsJsonObject();
            if (jsonObject.has(ProtocolTag.CONTENT_USER_ID)) {
                return jsonObject.getAsJsonPrimitive(ProtocolTag.CONTENT_USER_ID)
                        .getAsString();
            }
        } catch (Exception e) {
            AppLogger.CLOUD.e(TAG, "ProtocolResponse getSsoid error=" + e);
        }
        return null;
    }

    /**
     * The full response is logged at info level. Gson errors are not caught, so malformed JSON
     * throws JsonSyntaxException to the caller, and a null or empty response gives null.
     */
    public static Result parse(String response) {
        AppLogger.CLOUD.i(TAG, "ProtocolResponse content=" + response);

        Gson gson = new Gson();
        ResponseBean resultBean = gson.fromJson(response, new TypeToken<ResponseBean>() {}.getType());
        if (resultBean != null) {
            AppLogger.CLOUD.i(TAG, "ProtocolResponse setResponseContent.");
            resultBean.setResponseContent(response);
        }
        return resultBean;
    }
}
