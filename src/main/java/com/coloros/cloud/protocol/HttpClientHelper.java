/*
 * Sends the sync protocol's HTTP requests synchronously over one shared OkHttpClient and builds
 * the device and token headers they carry. Callers fill a header map with getProtocolConfigHeader
 * or buildHttpRequestHeaders, then call encryptPost, post, postFile or getFile. post and getFile
 * assemble their Request in buildRequest, while the multipart uploads build theirs inline, and all
 * of them go through execute. execute and buildRequest throw ConnectServerException through
 * sneakyThrow, so these public methods raise a checked exception they do not declare.
 */
package com.coloros.cloud.protocol;

import android.content.Context;

import com.coloros.cloud.CloudContext;
import com.coloros.cloud.exceptions.ConnectServerException;
import com.coloros.cloud.http.EncryptionInterceptor;
import com.coloros.cloud.http.OkHttpProvider;
import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.status.Device;
import com.coloros.cloud.utils.AndroidVersionUtils;
import com.coloros.cloud.utils.MD5Utils;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class HttpClientHelper {
    private static final String TAG = "HttpClientHelper";

    /**
     * Request kinds understood by buildRequest; any other value makes it throw.
     */
    private static final int POST = 1;
    private static final int GET = 2;

    /**
     * Eagerly created singleton. The private constructor obtains the client once from
     * OkHttpProvider, and every call reuses it.
     */
    private static final HttpClientHelper sHttpClient = new HttpClientHelper();

    private final OkHttpClient mHttpClient;

    private HttpClientHelper() {
        mHttpClient = OkHttpProvider.provide();
    }

    public static HttpClientHelper getInstance() {
        return sHttpClient;
    }

    /**
     * Adds two entries to the device headers. OCLOUD-TOKEN holds the account token after
     * "mobileNote:v1:", and OCLOUD-FILE-VERIFY is set to md5. String concatenation turns a null
     * token into the text "mobileNote:v1:null". cloudCtx and its account must be non-null.
     */
    public static HashMap<String, String> buildHttpRequestHeaders(CloudContext cloudCtx) {
        String token = cloudCtx.getAccount().token;
        HashMap<String, String> headers = getProtocolConfigHeader(cloudCtx.getContext());
        headers.put("OCLOUD-TOKEN", "mobileNote:v1" + ":" + token);
        headers.put("OCLOUD-FILE-VERIFY", "md5");
        return headers;
    }

    /**
     * Builds a new map on each call, so the timestamp is the current time in milliseconds at call
     * time and callers may add to the result. OCLOUD-OLD-IMEI is present only when
     * isHigherAndroidQ() holds; the other headers are always set. OkHttp rejects null header
     * values, so a null value from Device makes request building fail later.
     */
    public static HashMap<String, String> getProtocolConfigHeader(Context context) {
        HashMap<String, String> headers = new HashMap<String, String>();
        headers.put("OCLOUD-IMEI", Device.getDeviceIMEI(context));
        if (AndroidVersionUtils.isHigherAndroidQ()) {
            headers.put("OCLOUD-OLD-IMEI", Device.getOldImei(context));
        }
        String timestamp = Long.toString(System.currentTimeMillis());
        headers.put("OCLOUD-TIMESTAMP", timestamp);
        headers.put("OCLOUD-MODEL", Device.getDeviceModel());
        headers.put("OCLOUD-COLOROS", Device.getColorOSVersion());
        headers.put("OCLOUD-ANDROID", Device.getAndroidVersion());
        headers.put("OCLOUD-APP", Device.getAPPVersion(context));
        headers.put("OCLOUD-LOCATION", Device.getLanguage());
        headers.put("OCLOUD-PACKAGE-NAME", Device.getAPPPackageName(context));
        headers.put("OCLOUD-GRAY", "V2");
        return headers;
    }

    /**
     * Marks the request as encrypted by writing Encryption-Interceptor-Is-Encrypted=true into the
     * caller's own map. That map must therefore be mutable, and it keeps the entry afterwards. The
     * string body is typed with EncryptionInterceptor.CONTENT_TYPE and then sent through post.
     */
    public Response encryptPost(Map<String, String> headers, String url, String data) {
        headers.put("Encryption-Interceptor-Is-Encrypted", String.valueOf(true));
        RequestBody body = RequestBody.create(data, EncryptionInterceptor.CONTENT_TYPE);
        AppLogger.CLOUD.d(TAG, "----do post()----- encryptPost");
        return post(headers, url, body);
    }

    /**
     * Uploads one file as a multipart form with parts in this order: fileName, an empty fileType,
     * the file's MD5 from MD5Utils, app set to "note", and the file content under "image" with its
     * own name as filename. Text parts carry no media type. Headers.of makes the given map the
     * full header set. The call runs through execute, so failures surface as
     * ConnectServerException.
     */
    public Response postFile(Map<String, String> headers, String url, File file) {
        AppLogger.BASIC.d(TAG, "-----post file-----");
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        String fileName = file.getName();
        AppLogger.CLOUD.d(TAG, "-----post----- fileName: [" + fileName + "]");
        String contentDis = "Content-Disposition";
        builder.addPart(Headers.of(contentDis, "form-data; name=\"fileName\""),
                RequestBody.create(fileName, null));
        builder.addPart(Headers.of(contentDis, "form-data; name=\"fileType\""),
                RequestBody.create("", null));

        builder.addPart(Headers.of(contentDis, "form-data; name=\"md5\""),
                RequestBody.create(MD5Utils.getMD5(file), null));

        builder.addPart(Headers.of(contentDis, "form-data; name=\"app\""),
                RequestBody.create("note", null));

        RequestBody fileBody = RequestBody.create(file, MediaType.parse("application/x-www-form-urlencoded"));
        String header = "form-data; name=\"image\"; filename=\"" + fileName + "\"";
        builder.addPart(Headers.of(contentDis, header), fileBody);
        MultipartBody body = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.headers(Headers.of(headers));
        requestBuilder.url(url);
        requestBuilder.post(body);
        Request request = requestBuilder.build();
        try {
            Response response = execute(request);
            AppLogger.CLOUD.d(TAG, "-----response-----body: [" + body.toString() + "], response: [" + (response != null ? response.toString() : " null!") + "]");
            return response;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Per-file inputs for the deprecated multipart upload. type and md5 are sent as given rather
     * than computed from the file.
     */
    public static class FileParam {
        public final String key;
        public final File file;
        public final String type;
        public final String md5;

        public FileParam(String key, File file, String type, String md5) {
            this.key = key;
            this.file = file;
            this.type = type;
            this.md5 = md5;
        }
    }

    /**
     * Adds the same five parts as the single-file upload once per FileParam, so several files
     * repeat the fileName, fileType, md5, app and image field names in array order. All of them
     * share one app value. The body string is only logged, never sent. With null or empty
     * fileParams no part is added, and OkHttp's MultipartBody.Builder.build() refuses a body with
     * no parts.
     */
    @Deprecated
    public Response postFile(Map<String, String> headers, String url, String body,
                         FileParam[] fileParams, String app) {
        MultipartBody.Builder builder = new MultipartBody.Builder();
        builder.setType(MultipartBody.FORM);
        AppLogger.CLOUD.d(TAG, "----do post()-----" + "request:[ " + body + "], headers:[" + Headers.of(headers).toString() + "]");
        if (fileParams != null) {
            for (FileParam fileParam : fileParams) {
                final String fileKey = "fileName";
                final String type = "fileType";
                final String fileMD5 = "md5";
                final String fileApp = "app";
                final String fileField = "image";
                String tag = "-----post-----";
                File file = fileParam.file;
                String fileName = file.getName();
                AppLogger.CLOUD.d(TAG, tag + " fileName: [" + fileName + "], md5: [" + fileParam.md5 + "]");
                String contentDis = "Content-Disposition";
                builder.addPart(Headers.of(contentDis, "form-data; name=\"" + fileKey + "\""),
                        RequestBody.create(fileName, null));
                builder.addPart(Headers.of(contentDis, "form-data; name=\"" + type + "\""),
                        RequestBody.create(fileParam.type, null));
                builder.addPart(Headers.of(contentDis, "form-data; name=\"" + fileMD5 + "\""),
                        RequestBody.create(fileParam.md5, null));
                builder.addPart(Headers.of(contentDis, "form-data; name=\"" + fileApp + "\""),
                        RequestBody.create(app, null));

                        RequestBody fileBody = RequestBody.create(file, MediaType.parse("application/x-www-form-urlencoded"));
                builder.addPart(
                        Headers.of(contentDis, "form-data; name=\"" + fileField + "\"; filename=\"" + fileName + "\""),
                        fileBody);
            }
        }

        MultipartBody reqBody = builder.build();
        Request.Builder requestBuilder = new Request.Builder();
        requestBuilder.headers(Headers.of(headers));
        requestBuilder.url(url);
        requestBuilder.post(reqBody);
        Request request = requestBuilder.build();
        try {
            Response response = execute(request);
            String tag = "-----response-----";
            AppLogger.CLOUD.d(TAG, tag + "body: [" + reqBody.toString() + "], response: [" + (response != null ? response.toString() : " null!") + "]");
            return response;
        } catch (Throwable th) {
            throw th;
        }
    }

    /**
     * Builds a POST through buildRequest and runs it synchronously. Reading contentLength for the
     * log can throw IOException; catching it here means a logging failure does not stop the send.
     * The returned Response is the caller's to consume and close.
     */
    public Response post(Map<String, String> headers, String url, RequestBody body) {
        Request request = buildRequest(headers, url, POST, body);
        try {
            String tag = "----do post()-----\n";
            AppLogger.CLOUD.d(TAG, tag + "request:[" + request.toString() + "], headers:[" + request.headers().toString() + "], ContentLenght:[" + body.contentLength() + "]");
        } catch (IOException e) {
            e.printStackTrace();
        }
        Response response = execute(request);
        AppLogger.CLOUD.d(TAG, "-----response-----" + "response:[ " + (response != null ? response.toString() : " null!") + "]");
        return response;
    }

    /**
     * Issues a GET on pathUrl with each params entry appended as an encoded query parameter, in
     * the map's iteration order; a null params map adds none. Example: ".../file_download" with
     * {id=7} requests ".../file_download?id=7".
     */
    public Response getFile(Map<String, String> headers, String pathUrl, Map<String, String> params) {
        // Parse the URL; an invalid one leaves it null
        HttpUrl httpUrl = null;
        try {
            httpUrl = HttpUrl.get(pathUrl);
        } catch (IllegalArgumentException e) {
        }
        HttpUrl.Builder builder = httpUrl.newBuilder();
        if (params != null) {
            for (Object o : params.keySet()) {
                String name = (String) o;
                String value = params.get(name);
                builder.addQueryParameter(name, value);
            }
        }
        RequestBody body = null;
        String newUrl = builder.build().toString();
        Request request = buildRequest(headers, newUrl, GET, body);
        AppLogger.CLOUD.d(TAG, "get() request=" + request.toString());
        Response response = execute(request);
        AppLogger.CLOUD.d(TAG, "response=" + response.toString());
        return response;
    }

    /**
     * Copies the map entry by entry with addHeader; map keys are unique, so no header name
     * repeats. POST attaches the given body, and GET sets the method with a null body. Any other
     * reqMode throws ConnectServerException unchecked via sneakyThrow.
     */
    private static Request buildRequest(Map<String, String> headers, String url,
                                     int reqMode, RequestBody body) {
        Request.Builder requestBuilder = new Request.Builder();
        for (Iterator iter = headers.keySet().iterator(); iter.hasNext(); ) {
            String name = (String) iter.next();
            String value = (String) headers.get(name);
            requestBuilder.addHeader(name, value);
        }

        switch (reqMode) {
            case POST:
                requestBuilder.url(url);
                requestBuilder.post(body);
                return requestBuilder.build();
            case GET:
                requestBuilder.url(url);
                requestBuilder.method("GET", null);
                return requestBuilder.build();
            default:
                throw sneakyThrow(new ConnectServerException());
        }
    }

    /**
     * Runs the call on the calling thread and blocks until the response arrives, so it must not be
     * called on the Android main thread. A ConnectServerException raised during the call passes
     * through unchanged; any other IOException is wrapped in a new ConnectServerException.
     */
    private Response execute(Request request) {
        try {
            return mHttpClient.newCall(request).execute();
        } catch (ConnectServerException e) {
            throw sneakyThrow(e);
        } catch (IOException e) {
            throw sneakyThrow(new ConnectServerException(e));
        }
    }

    // Throws the given exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at each call site and the cast is erased at run time,
        // so the original checked exception is thrown as is. The RuntimeException return type only
        // lets callers write "throw sneakyThrow(...)" so the compiler sees that path end.
        throw (T) thrown;
    }
}
