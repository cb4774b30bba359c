/*
 * Runs the generic logging interceptor at body level and sends each finished request and response
 * record to the app logger under one tag. It overrides the base class's formatting hooks: headers
 * in the ignored set are dropped, and the two OkHttp send and receive timestamp headers are shown
 * as local dates. Request and response bodies are pretty-printed as JSON, and a dashed line
 * separates the request half from the response half.
 */
package com.coloros.cloud.http;

import com.coloros.cloud.logging.AppLogger;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import okhttp3.Headers;
import okhttp3.MediaType;

import java.nio.charset.Charset;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

import okio.Buffer;

public class CustomHttpLoggingInterceptor extends HttpLoggingInterceptor {

    private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss.SSS";
    private static final String SEPARATOR =
        "---------------------------------------------------------------------------------------------------------------";

    private final JsonParser parser = new JsonParser();
    /**
     * Pretty printing puts one field per line, and HTML escaping is off so characters such as <
     * and = appear as they are.
     */
    private final Gson gson = new GsonBuilder().setPrettyPrinting().disableHtmlEscaping().create();
    private Set<String> mIgnoredHeaders;
    private Set<String> mDateTimeHeaders;

    public CustomHttpLoggingInterceptor() {
        super(new Logger() {
            @Override
            public void log(String message) {
                AppLogger.ADVANCED_CLOUD.d("NotesOkHttp", message);
            }
        });
        setLevel(Level.BODY);
        mIgnoredHeaders = initIgnoredHeaders();
        mDateTimeHeaders = initDateTimeHeaders();
    }

    private Set<String> initDateTimeHeaders() {
        HashSet<String> set = new HashSet<>();
        set.add(HEADER_OK_HTTP_SENT_MILLIS);
        set.add(HEADER_OK_HTTP_RECEIVED_MILLIS);
        return set;
    }

    private Set<String> initIgnoredHeaders() {
        HashSet<String> set = new HashSet<>();
        // Hides the marker header that EncryptionInterceptor reads; OkHttpProvider adds this
        // interceptor first, so it still sees the marker on outgoing requests.
        set.add(EncryptionInterceptor.HEADER_IS_ENCRYPTED);
        return set;
    }

    private String prettifyJson(String rawJson) {
        // Throws IllegalStateException when the body parses to something other than a JSON object,
        // such as an array, and JsonSyntaxException when the text is not JSON at all; both callers
        // catch these.
        JsonObject asJsonObject = parser.parse(rawJson).getAsJsonObject();
        return gson.toJson(asJsonObject);
    }

    @Override
    public void appendHeaders(final Headers headers, final StringBuilder sb) {
        if (null == headers) {
            return;
        }

        SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT, Locale.getDefault(Locale.Category.FORMAT));

        for (int i = 0, count = headers.size(); i < count; i++) {
            String name = headers.name(i);
            String value = headers.value(i);
            if (mIgnoredHeaders.contains(name)) {
                continue;
            }

            // Millisecond timestamps are shown as readable dates
            if (mDateTimeHeaders.contains(name)) {
                // Expects a decimal epoch-millisecond string; any other text makes parseLong throw
                // NumberFormatException.
                value = sdf.format(new Date(Long.parseLong(value)));
            }
            sb.append(name).append(": ").append(value).append("\n");
        }
    }

    @Override
    public void appendRequestBody(final Buffer buffer, final MediaType contentType, final StringBuilder sb) {
        Charset charset = HttpLoggingInterceptor.UTF8;
        final String body = buffer
            .readString(contentType != null ? contentType.charset(charset) : charset);
        try {
            sb.append(prettifyJson(body));
            sb.append("\n");
        } catch (JsonSyntaxException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void appendResponseBody(final Buffer buffer, final MediaType contentType, final StringBuilder sb) {
        Charset charset = HttpLoggingInterceptor.UTF8;
        final String body = buffer
            .readString(contentType != null ? contentType.charset(charset) : charset);
        // Same handling as the request body; the buffer passed in is a clone, so reading it leaves
        // the caller's response body intact.
        try {
            sb.append(prettifyJson(body));
            sb.append("\n");
        } catch (JsonSyntaxException | IllegalStateException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void appendSeparator(final StringBuilder sb) {
        // Replaces the base class's single blank line between the two halves of one record.
        sb.append(SEPARATOR);
        sb.append("\n");
    }

}
