/*
 * Executes one protocol operation. A ProtocolDataGenerator built from the Bundle and the URL
 * factory supplies the URL, headers and body. The request is sent encrypted through
 * HttpClientHelper, and ProtocolResponse parses a 200 response body. A missing response, a non-200
 * code or an unreadable body each ends in ConnectServerException, with 600 used where no HTTP code
 * exists.
 */
package com.coloros.cloud.protocol;

import android.content.Context;
import android.os.Bundle;

import com.coloros.cloud.exceptions.ConnectServerException;
import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.transport.Result;

import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class HttpServiceProtocolAdapter implements ProtocolAdapter {
    private static final String TAG = "HttpServiceProtocolAdapter";

    private static final boolean DEBUG = false;

    private final URLFactory mUrlFactory;
    private Context mContext;

    public HttpServiceProtocolAdapter(Context context, URLFactory urlFactory) {
        mUrlFactory = urlFactory;
        mContext = context;
    }

    @Override
    public Result execute(Bundle args) throws ConnectServerException {
        // Check input parameters
        if (args == null) {
            return null;
        }

        // Retrieve request content
        ProtocolDataGenerator generator = ProtocolDataGenerator.fromBundle(mUrlFactory, args);
        HashMap<String, String> headers =
                HttpClientHelper.getProtocolConfigHeader(mContext);
        generator.addHeaders(headers);
        final String requestURLString = generator.getUrl();
        // encryptPost writes its encryption marker into this map, so the map must be mutable.
        Map<String, String> requestHeaders = generator.getHeaders();
        final String reqbody = generator.getBody();

        // Open connection to service and send request
        Response httpResponse =
                HttpClientHelper.getInstance().encryptPost(requestHeaders, requestURLString, reqbody);
        if (httpResponse == null) {
            throw new ConnectServerException(600, "httpResponse is null");
        }
        int code = httpResponse.code();
        // Only exactly 200 is accepted. Other success codes, such as 204, are treated as failures,
        // and the server's code is passed into the exception.
        if (code != 200) {
            throw new ConnectServerException(code);
        }

        ResponseBody body = httpResponse.body();

        // Handler response content
        String responseContent = null;
        try {
            // string() reads the whole body into memory and closes it. A read failure maps to code
            // 600, as a missing response does.
            responseContent = body.string();
        } catch (IOException e) {
            throw new ConnectServerException(600, e);
        }
        // A null parse result is returned as is; only the log line differs.
        Result result = ProtocolResponse.parse(responseContent);
        if (result != null) {
            AppLogger.CLOUD.d("NoteResponseResult", "url: " + requestURLString + ", request: " + reqbody + ", response: " + result.getResponseContent());
        } else {
            AppLogger.CLOUD.d("NoteResponseResult", "url: " + requestURLString + ", request: " + reqbody + ", response is null.");
        }
        return result;
    }
}
