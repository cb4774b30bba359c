/*
 * Robolectric tests of CdpH5Activity, the page that shows a questionnaire in a WebView. intentFor
 * builds the launching intent by class name with the URL, id, content type and optional title
 * extras. findWebView finds the WebView inside the content view, since the tests do not look it up
 * by id. The tests check the toolbar title, the address the WebView shadow last loaded, and how
 * the page reacts when its WebViewClient is told that a request failed. Every activity is built in
 * a try-with-resources block, so its controller is closed when the test ends.
 */
package com.oplus.questionnaire;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.appcompat.widget.Toolbar;

import com.oplus.note.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The questionnaire page opened by its intent, as the questionnaire card opens it. */
@RunWith(RobolectricTestRunner.class)
public class CdpH5ActivityTest {

    private static Intent intentFor(String url, String title) {
        var app = RuntimeEnvironment.getApplication();
        // The component is named by a class-name string rather than a class literal.
        Intent intent = new Intent().setComponent(new ComponentName(app, "com.oplus.questionnaire.CdpH5Activity"));
        // The id 7 and content type 1 are the same for every test, and only the URL and the title
        // vary.
        intent.putExtra("url", url).putExtra("id", 7).putExtra("content_type", 1);
        // Without a title extra, the page must fall back to its default questionnaire title.
        if (title != null) {
            intent.putExtra("title", title);
        }
        return intent;
    }

    /**
     * The search is depth-first in child order: first the view itself, then each child's subtree.
     * It returns the first WebView found, or null when the tree has none.
     */
    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void opensSurveyPageWithItsTitle() {
        // Closing the controller at the end of the block tears the activity down even when an
        // assertion fails.
        try (var controller = Robolectric.buildActivity(CdpH5Activity.class,
                intentFor("https://survey.example/q/1", "Tell us")).setup()) {
            CdpH5Activity activity = controller.get();
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            assertEquals("Tell us", toolbar.getTitle().toString());
            // With a title given, the app bar is visible.
            assertEquals(View.VISIBLE, activity.findViewById(R.id.appbar).getVisibility());
            WebView webView = findWebView(activity.findViewById(R.id.content));
            // With a title given, the URL loads exactly as passed.
            assertEquals("https://survey.example/q/1", shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void skillPageGetsVersionParametersAndDefaultTitle() {
        try (var controller = Robolectric.buildActivity(CdpH5Activity.class,
                intentFor("https://survey.example/skill", null)).setup()) {
            CdpH5Activity activity = controller.get();
            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            assertEquals(activity.getString(R.string.questionnaire_page_title), toolbar.getTitle().toString());
            // By the end of setup the loading view is hidden.
            assertEquals(View.GONE, activity.findViewById(R.id.loading_view).getVisibility());
            String loaded = shadowOf(findWebView(activity.findViewById(R.id.content))).getLastLoadedUrl();
            // The loaded address keeps the given URL and gains a query that starts with ov= and
            // ends with the tags parameter. The loaded string is passed as the failure message, so
            // a mismatch shows the whole address.
            assertTrue(loaded, loaded.startsWith("https://survey.example/skill?ov="));
            assertTrue(loaded, loaded.endsWith("&tags=com_oplus_note"));
        }
    }

    @Test
    public void pageErrorShowsTheNoNetworkView() {
        try (var controller = Robolectric.buildActivity(CdpH5Activity.class,
                intentFor("https://survey.example/q/2", "Tell us")).setup()) {
            CdpH5Activity activity = controller.get();
            WebView webView = findWebView(activity.findViewById(R.id.content));
            // A failed main-frame request; the platform only looks at whether it is the main frame.
            android.webkit.WebResourceRequest request = (android.webkit.WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class<?>[]{android.webkit.WebResourceRequest.class},
                    (p, m, a) -> m.getName().equals("getUrl") ? android.net.Uri.parse("https://survey.example/q/2") : true);
            // onReceivedError is called directly on the client that the activity set, as the
            // WebView would call it on a failed load.
            shadowOf(webView).getWebViewClient().onReceivedError(webView, request, new android.webkit.WebResourceError() {
                // A host-lookup failure with its matching description is reported.
                @Override public int getErrorCode() { return android.webkit.WebViewClient.ERROR_HOST_LOOKUP; }
                @Override public CharSequence getDescription() { return "net::ERR_NAME_NOT_RESOLVED"; }
            });
            // A main-frame failure hides the WebView and shows the error layout with its
            // no-network image.
            assertEquals(View.GONE, webView.getVisibility());
            assertEquals(View.VISIBLE, activity.findViewById(R.id.error_rl).getVisibility());
            assertTrue(((android.widget.ImageView) activity.findViewById(R.id.iv_no_network)).getDrawable() != null);
        }
    }

    @Test
    public void failedSubResourceKeepsThePageShown() {
        try (var controller = Robolectric.buildActivity(CdpH5Activity.class,
                intentFor("https://survey.example/q/3", "Tell us")).setup()) {
            CdpH5Activity activity = controller.get();
            WebView webView = findWebView(activity.findViewById(R.id.content));
            // An image of the page fails; the page itself loads, so no error view.
            android.webkit.WebResourceRequest request = (android.webkit.WebResourceRequest) java.lang.reflect.Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class<?>[]{android.webkit.WebResourceRequest.class}, (p, m, a) -> false);
            // Every method of this request returns false, so isForMainFrame is false. The error
            // itself is null, and the error layout must stay hidden.
            shadowOf(webView).getWebViewClient().onReceivedError(webView, request, null);
            assertEquals(View.GONE, activity.findViewById(R.id.error_rl).getVisibility());
        }
    }
}
