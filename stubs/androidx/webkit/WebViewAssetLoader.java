package androidx.webkit;

import android.content.Context;
import android.net.Uri;
import android.webkit.WebResourceResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for androidx.webkit's WebViewAssetLoader (not on Maven Central): serves local files to a
 * WebView under https://{domain}/{path}/..., each path prefix by its own handler. Called members only.
 */
public final class WebViewAssetLoader {
    public static final String DEFAULT_DOMAIN = "appassets.androidplatform.net";

    /** Answers one request path below the handler's prefix; null lets the next handler try. */
    public interface PathHandler {
        WebResourceResponse handle(String path);
    }

    /** Serves the app's assets folder. */
    public static final class AssetsPathHandler implements PathHandler {
        private final Context context;

        public AssetsPathHandler(Context context) {
            this.context = context;
        }

        @Override
        public WebResourceResponse handle(String path) {
            try {
                InputStream stream = context.getAssets().open(path);
                // An unknown file extension gives a null MIME type here, where androidx falls back
                // to text/plain.
                return new WebResourceResponse(URLConnection.guessContentTypeFromName(path), null, stream);
            } catch (IOException e) {
                return new WebResourceResponse(null, null, null);
            }
        }
    }

    public static final class Builder {
        private final String domain = DEFAULT_DOMAIN;
        private final List<String> prefixes = new ArrayList<>();
        private final List<PathHandler> handlers = new ArrayList<>();

        /**
         * Any prefix is accepted here, unlike androidx, which throws unless the prefix starts and
         * ends with "/".
         */
        public Builder addPathHandler(String path, PathHandler handler) {
            prefixes.add(path);
            handlers.add(handler);
            return this;
        }

        public WebViewAssetLoader build() {
            return new WebViewAssetLoader(this);
        }
    }

    private final Builder builder;

    private WebViewAssetLoader(Builder builder) {
        this.builder = builder;
    }

    /** The response for a URL of this loader's domain and one of its prefixes, else null. */
    public WebResourceResponse shouldInterceptRequest(Uri url) {
        if (url == null || !"https".equals(url.getScheme()) || !builder.domain.equals(url.getAuthority())) {
            return null;
        }
        String path = url.getPath() == null ? "" : url.getPath();
        for (int i = 0; i < builder.handlers.size(); i++) {
            String prefix = builder.prefixes.get(i);
            if (path.startsWith(prefix)) {
                WebResourceResponse response = builder.handlers.get(i).handle(path.substring(prefix.length()));
                if (response != null) {
                    return response;
                }
            }
        }
        return null;
    }
}
