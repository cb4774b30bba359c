/*
 * Sends HTTPS requests to a full URL string and returns the response body as text, or null when
 * any step throws. Both methods add the headers returned by HeaderInfoHelper.getHeader and never
 * send FB-IP. They read the reply through BaseHelper.convertStreamToString and always disconnect
 * in finally. SendHttpsPOST sends a "{}" JSON body and RSA-encrypts three header values first.
 * SendAndWaitResponse sends no body and may overwrite the FB-LANGUAGE entry with FB-SLANGUAGE.
 */
package com.customer.feedback.sdk.request;

import android.content.Context;
import android.text.TextUtils;

import com.customer.feedback.sdk.util.HeaderInfoHelper;
import com.customer.feedback.sdk.util.LogUtil;
import com.customer.feedback.sdk.util.RsaUtil;

import java.io.DataOutputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

public class NetworkManager {

    private static final String TAG = NetworkManager.class.getName();
    public Context mContext;

    /**
     * Both timeouts are in milliseconds, so each is 30 seconds.
     */
    private int connectTimeout = 30000;
    private int readTimeout = 30000;

    /**
     * Keeps only the application context. A null context throws NullPointerException here.
     */
    public NetworkManager(Context context) {
        this.mContext = context.getApplicationContext();
    }
    /**
     * Returns the response body, or null after any exception, including a malformed URL or a
     * non-HTTPS URL that fails the cast.
     */
    public String SendHttpsPOST(String str) {
        String responseString = null;
        HttpsURLConnection urlConnection = null;
        try {
            URL url = new URL(str);
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(connectTimeout);
            urlConnection.setReadTimeout(readTimeout);
            urlConnection.setDoOutput(true);
            urlConnection.setRequestMethod("POST");
            urlConnection.addRequestProperty("Content-type", "application/json");

            Map<String, String> tmpHeaderMap = HeaderInfoHelper.getHeader(mContext, true);
            if (null != tmpHeaderMap) {
                for (String headKey : tmpHeaderMap.keySet()) {
                    String vlue = tmpHeaderMap.get(headKey);
                    // The checks for FB-PC, FB-VAID and FB-REGION are case-sensitive. Each
                    // matching value is encrypted with RsaUtil and then URL-encoded as UTF-8,
                    // which percent-escapes any reserved characters in the encrypted text.
                    if (headKey.equals("FB-PC") || headKey.equals("FB-VAID") || headKey.equals("FB-REGION")) {
                        vlue = URLEncoder.encode(RsaUtil.getRSAEncryptMsg(mContext, tmpHeaderMap.get(headKey)), "UTF-8");
                    }
                    // FB-IP is dropped case-insensitively, after the encryption check, so it is
                    // never sent.
                    if (headKey.equalsIgnoreCase("FB-IP")) {
                        continue;
                    }
                    urlConnection.addRequestProperty(headKey, vlue);
                }
            }

            // The body is written before connect(). getOutputStream already opens the connection,
            // so the later connect() call has no further effect.
            DataOutputStream dos = new DataOutputStream(urlConnection.getOutputStream());
            dos.writeBytes("{}");
            dos.flush();
            dos.close();
            urlConnection.connect();
            responseString = BaseHelper.convertStreamToString(urlConnection.getInputStream());
        } catch (Exception e) {
            LogUtil.e(TAG, "SendAndWaitResponse IOException:" + e);
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return responseString;
    }

    /**
     * Unlike SendHttpsPOST, this method sets no request method, writes no body and encrypts no
     * header. It returns the body or null in the same way.
     */
    public String SendAndWaitResponse(String str) {
        String responseString = null;
        HttpsURLConnection urlConnection = null;
        try {
            URL url = new URL(str);
            urlConnection = (HttpsURLConnection) url.openConnection();
            urlConnection.setConnectTimeout(connectTimeout);
            urlConnection.setReadTimeout(readTimeout);
            urlConnection.setDoOutput(true);
            urlConnection.addRequestProperty("Content-type", "application/json");
            Map<String, String> tmpHeaderMap = HeaderInfoHelper.getHeader(mContext, true);
            if (null != tmpHeaderMap) {
                // This writes into the map that getHeader returned. A non-empty FB-SLANGUAGE
                // replaces the FB-LANGUAGE value, and both keys are then sent.
                if (tmpHeaderMap.containsKey("FB-SLANGUAGE")) {
                    String language = tmpHeaderMap.get("FB-SLANGUAGE");
                    if (!TextUtils.isEmpty(language)) {
                        tmpHeaderMap.put("FB-LANGUAGE", language);
                        LogUtil.d(TAG, "replace language -> " + language);
                    }
                }
                for (String headKey : tmpHeaderMap.keySet()) {
                    if (headKey.equalsIgnoreCase("FB-IP")) {
                        continue;
                    }
                    urlConnection.addRequestProperty(headKey, tmpHeaderMap.get(headKey));
                }
            }

            urlConnection.connect();
            responseString = BaseHelper.convertStreamToString(urlConnection.getInputStream());
        } catch (Exception e) {
            LogUtil.e(TAG, "SendAndWaitResponse IOException:" + e);
        } finally {
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return responseString;
    }
}
