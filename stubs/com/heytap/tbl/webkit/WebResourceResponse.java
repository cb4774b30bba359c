package com.heytap.tbl.webkit;

import java.io.InputStream;

/**
 * Stand-in for the TBL web kernel SDK's resource response: here the kernel is the system WebView,
 * so it is the platform's response.
 */
public class WebResourceResponse extends android.webkit.WebResourceResponse {
    public WebResourceResponse(String mimeType, String encoding, InputStream data) {
        super(mimeType, encoding, data);
    }
}
