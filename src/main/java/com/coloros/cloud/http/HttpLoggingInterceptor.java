/*
 * OkHttp interceptor that builds one text record per call and hands it to a Logger once the
 * response arrives. The level is read once per call and sets the detail: NONE skips logging, BASIC
 * writes the request and status lines with byte counts, HEADERS adds headers and END markers, and
 * BODY adds the bodies. Each part is formatted through one of four public hooks, which a subclass
 * overrides to change how it looks. The request goes out unchanged; at BODY level the response
 * body is read fully into memory before the response is returned.
 */
package com.coloros.cloud.http;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

import okio.Buffer;
import okio.BufferedSource;

public class HttpLoggingInterceptor implements Interceptor {
    public static final Charset UTF8 = StandardCharsets.UTF_8;

    /**
     * Example: path /a/b with query x=1 gives "/a/b?x=1"; with no query the result is just "/a/b".
     */
    private static String requestPath(HttpUrl httpUrl) {
        String encodedPath = httpUrl.encodedPath();
        String encodedQuery = httpUrl.encodedQuery();
        if (encodedQuery == null) {
            return encodedPath;
        }
        StringBuilder sb = new StringBuilder();
        sb.append(encodedPath);
        sb.append("?");
        sb.append(encodedQuery);
        return sb.toString();
    }

    private static String protocol(Protocol protocol) {
        // Every protocol other than HTTP_1_0 is printed as HTTP/1.1.
        if (protocol == Protocol.HTTP_1_0) {
            return "HTTP/1.0";
        }
        return "HTTP/1.1";
    }

    private final Logger logger;
    /**
     * Volatile, so a level set from another thread is seen by the next call; intercept copies it
     * to a local so that one call uses one level throughout.
     */
    private volatile Level level = Level.NONE;

    public interface Logger {
        Logger DEFAULT = new Logger() {
            @Override
            public void log(String message) {
                okhttp3.internal.platform.Platform.get().log(message, 4, null);
            }
        };

        void log(String str);
    }

    public enum Level {
        NONE,
        BASIC,
        HEADERS,
        BODY
    }

    public HttpLoggingInterceptor() {
        this(Logger.DEFAULT);
    }

    public HttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    public void setLevel(Level level) {
        this.level = level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        boolean logBody;
        boolean logHeaders;
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        // BODY turns on both flags, HEADERS turns on headers only, and BASIC turns on neither.
        boolean bodyLevel = level == Level.BODY;
        if (!bodyLevel) {
            if (level != Level.HEADERS) {
                logBody = false;
                logHeaders = false;
            } else {
                logBody = false;
                logHeaders = true;
            }
        } else {
            logBody = true;
            logHeaders = true;
        }
        RequestBody body = request.body();
        boolean hasRequestBody = body != null;
        StringBuilder sb = new StringBuilder();
        Connection connection = chain.connection();
        // Application interceptors get no connection, and in that case the request line shows
        // HTTP/1.1.
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
        StringBuilder requestLineBuilder = new StringBuilder();
        requestLineBuilder.append("--> ");
        requestLineBuilder.append(request.method());
        requestLineBuilder.append(' ');
        requestLineBuilder.append(requestPath(request.url()));
        requestLineBuilder.append(' ');
        requestLineBuilder.append(protocol(protocol));
        String requestLine = requestLineBuilder.toString();
        // The byte count is added here only when headers are off, for example "--> POST /x
        // HTTP/1.1 (42-byte body)"; contentLength is -1 when it is unknown.
        if (!logHeaders && hasRequestBody) {
            StringBuilder m = new StringBuilder(requestLine).append(" (");
            m.append(body.contentLength());
            m.append("-byte body)");
            requestLine = m.toString();
        }
        sb.append(requestLine);
        sb.append("\n");
        sb.append("Host: ");
        sb.append(request.url().host());
        sb.append("\n");
        if (logHeaders) {
            appendHeaders(request.headers(), sb);
            String requestEnd = "--> END " + request.method();
            if (logBody && hasRequestBody) {
                // The body is written into a separate buffer only for the log; proceed writes it
                // again when the request is sent.
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                MediaType mediaType = body.contentType();
                sb.append("\n");
                appendRequestBody(buffer, mediaType, sb);
                StringBuilder requestEndBuilder = new StringBuilder();
                requestEndBuilder.append(requestEnd);
                requestEndBuilder.append(" (");
                requestEndBuilder.append(body.contentLength());
                requestEndBuilder.append("-byte body)");
                requestEnd = requestEndBuilder.toString();
            }
            sb.append(requestEnd);
            sb.append("\n");
        }
        long nanoTime = System.nanoTime();
        Response proceed = chain.proceed(request);
        // The elapsed time covers everything after this interceptor in the chain, including later
        // interceptors and the network.
        long millis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - nanoTime);
        appendSeparator(sb);
        ResponseBody responseBody = proceed.body();
        sb.append("<-- ");
        sb.append(protocol(proceed.protocol()));
        sb.append(' ');
        sb.append(proceed.code());
        sb.append(' ');
        sb.append(proceed.message());
        sb.append(" (");
        sb.append(millis);
        sb.append("ms");
        // Example at BASIC: "<-- HTTP/1.1 200 OK (35ms, 120-byte body)".
        sb.append(!logHeaders ? ", " + responseBody.contentLength() + "-byte body" : "").append(')').append("\n");
        if (logHeaders) {
            appendHeaders(proceed.headers(), sb);
            String responseEnd = "<-- END HTTP";
            if (logBody) {
                // Buffer the whole body so it can still be read by the caller
                BufferedSource source = responseBody.source();
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.buffer();
                MediaType mediaType = responseBody.contentType();
                // The body text is skipped only when its length is known to be zero; an unknown
                // length of -1 is still logged.
                if (responseBody.contentLength() != 0) {
                    sb.append("\n");
                    // The hook consumes the clone it is given, while the original buffer stays
                    // whole for whoever reads the response.
                    appendResponseBody(buffer.clone(), mediaType, sb);
                }
                StringBuilder m2 = new StringBuilder("<-- END HTTP").append(" (");
                // Reports the number of bytes actually buffered rather than the declared length.
                m2.append(buffer.size());
                m2.append("-byte body)");
                responseEnd = m2.toString();
            }
            sb.append(responseEnd);
            sb.append("\n");
        }
        // One logger call per exchange, made only after proceed returns, so a call that throws is
        // not logged.
        this.logger.log(sb.toString());
        return proceed;
    }

    public static final String HEADER_OK_HTTP_SENT_MILLIS = "OkHttp-Sent-Millis";
    public static final String HEADER_OK_HTTP_RECEIVED_MILLIS = "OkHttp-Received-Millis";

    /**
     * Default hook: one "Name: value" line per header, in order, with repeated names kept.
     */
    public void appendHeaders(Headers headers, StringBuilder sb) {
        if (headers == null) {
            return;
        }
        for (int i = 0, count = headers.size(); i < count; i++) {
            sb.append(headers.name(i));
            sb.append(": ");
            sb.append(headers.value(i));
            sb.append("\n");
        }
    }

    /**
     * Reads, and so consumes, the buffer using the content type's charset, or UTF-8 when there is
     * no content type.
     */
    public void appendRequestBody(Buffer buffer, MediaType mediaType, StringBuilder sb) {
        Charset charset = HttpLoggingInterceptor.UTF8;
        sb.append(buffer.readString(mediaType != null ? mediaType.charset(charset) : charset));
        sb.append("\n");
    }

    public void appendResponseBody(Buffer buffer, MediaType mediaType, StringBuilder sb) {
        Charset charset = HttpLoggingInterceptor.UTF8;
        sb.append(buffer.readString(mediaType != null ? mediaType.charset(charset) : charset));
        sb.append("\n");
    }

    /**
     * The default separator is a single newline between the request and response sections.
     */
    public void appendSeparator(StringBuilder sb) {
        sb.append("\n");
    }
}
