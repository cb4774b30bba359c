package com.client.platform.opensdk.pay;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for the pay SDK's answer from the pay app (outside code): a JSON object with an error
 * code ("code"). The pay app itself is not rebuilt.
 */
public class PayResponse {
    public int mErrorCode;

    /** Returns null when the text is missing or not such a JSON object. */
    public static PayResponse parse(String json) {
        if (json == null) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            PayResponse response = new PayResponse();
            response.mErrorCode = object.getInt("code");
            return response;
        } catch (JSONException e) {
            return null;
        }
    }
}
