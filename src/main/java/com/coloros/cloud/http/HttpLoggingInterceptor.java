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

/**
 * Builds the whole request/response log in one StringBuilder and emits it in a single logger call
 * after the response arrives, so nothing is logged if proceed throws.
 */
public class HttpLoggingInterceptor implements Interceptor {
    public static final Charset UTF8 = StandardCharsets.UTF_8;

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

    /**
     * Any protocol other than HTTP/1.0, including HTTP/2, is printed as HTTP/1.1.
     */
    private static String protocol(Protocol protocol) {
        if (protocol == Protocol.HTTP_1_0) {
            return "HTTP/1.0";
        }
        return "HTTP/1.1";
    }

    private final Logger logger;
    /**
     * Volatile so a level change from another thread is seen by the next intercept call.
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
        boolean z;
        boolean z2;
        // Read once into a local so a concurrent setLevel cannot change the level halfway through
        // one exchange.
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        // z: log bodies, z2: log headers
        boolean z3 = level == Level.BODY;
        if (!z3) {
            if (level != Level.HEADERS) {
                z = false;
                z2 = false;
            } else {
                z = false;
                z2 = true;
            }
        } else {
            z = true;
            z2 = true;
        }
        RequestBody body = request.body();
        boolean z4 = body != null;
        StringBuilder sb = new StringBuilder();
        Connection connection = chain.connection();
        // Application interceptors have no connection, so HTTP/1.1 is assumed then.
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
        StringBuilder sb2 = new StringBuilder();
        sb2.append("--> ");
        sb2.append(request.method());
        sb2.append(' ');
        sb2.append(requestPath(request.url()));
        sb2.append(' ');
        sb2.append(protocol(protocol));
        String sb3 = sb2.toString();
        // Without headers the request line carries the size instead, e.g. "--> POST /a HTTP/1.1
        // (42-byte body)".
        if (!z2 && z4) {
            StringBuilder m = new StringBuilder(sb3).append(" (");
            m.append(body.contentLength());
            m.append("-byte body)");
            sb3 = m.toString();
        }
        sb.append(sb3);
        sb.append("\n");
        sb.append("Host: ");
        sb.append(request.url().host());
        sb.append("\n");
        if (z2) {
            appendHeaders(request.headers(), sb);
            String str = "--> END " + request.method();
            if (z && z4) {
                // The body is copied into a buffer; the original RequestBody is still sent
                // unchanged.
                Buffer buffer = new Buffer();
                body.writeTo(buffer);
                MediaType mediaType = body.contentType();
                sb.append("\n");
                appendRequestBody(buffer, mediaType, sb);
                StringBuilder sb4 = new StringBuilder();
                sb4.append(str);
                sb4.append(" (");
                sb4.append(body.contentLength());
                sb4.append("-byte body)");
                str = sb4.toString();
            }
            sb.append(str);
            sb.append("\n");
        }
        long nanoTime = System.nanoTime();
        Response proceed = chain.proceed(request);
        // Elapsed time includes all later interceptors and the network round trip.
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
        sb.append(!z2 ? ", " + responseBody.contentLength() + "-byte body" : "").append(')').append("\n");
        if (z2) {
            appendHeaders(proceed.headers(), sb);
            String str2 = "<-- END HTTP";
            if (z) {
                // Buffer the whole body so it can still be read by the caller
                BufferedSource source = responseBody.source();
                // Requests the whole body into the source's buffer; logging reads a clone so the
                // bytes stay available to the caller.
                source.request(Long.MAX_VALUE);
                Buffer buffer2 = source.buffer();
                MediaType mediaType2 = responseBody.contentType();
                // A content length of -1 (unknown) still logs the body; only an explicit 0 skips
                // it.
                if (responseBody.contentLength() != 0) {
                    sb.append("\n");
                    appendResponseBody(buffer2.clone(), mediaType2, sb);
                }
                StringBuilder m2 = new StringBuilder("<-- END HTTP").append(" (");
                // Uses the buffered size, which is the real byte count even when contentLength was
                // -1.
                m2.append(buffer2.size());
                m2.append("-byte body)");
                str2 = m2.toString();
            }
            sb.append(str2);
            sb.append("\n");
        }
        this.logger.log(sb.toString());
        return proceed;
    }

    public static final String HEADER_OK_HTTP_SENT_MILLIS = "OkHttp-Sent-Millis";
    public static final String HEADER_OK_HTTP_RECEIVED_MILLIS = "OkHttp-Received-Millis";

    /**
     * Subclasses override the append hooks to filter or reformat output.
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

    public void appendSeparator(StringBuilder sb) {
        sb.append("\n");
    }
}
