/*
 * Shows a questionnaire or skill web page in a WebView that is built at runtime and added to the
 * layout's ConstraintLayout. onCreate first reads the URL, id, title and title-bar flag from the
 * intent extras. It then chooses the native app bar or the page's own title bar, sets up the
 * WebView with its client, chrome client and two JavaScript bridges, and rewrites the URL by its
 * substrings before loading it. The WebViewClient switches to the no-network view on main-frame or
 * SSL errors, and destroys the WebView if its renderer dies. releaseWebView sets webView to null,
 * so every later access uses safe calls.
 */
package com.oplus.questionnaire

import android.annotation.SuppressLint
import android.content.res.Configuration
import android.content.res.Resources
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Animatable
import android.net.http.SslError
import android.os.Bundle
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.webkit.WebSettingsCompat

import com.google.android.material.appbar.AppBarLayout
import com.oplus.feedback.common.view.FbLoadingView
import com.customer.feedback.sdk.R

import logging.LogHelper
import util.ThemeUtils
import web.CdpWebChromeClient
import web.NativeApiBridge
import web.UserSkillBridge
import feedbackinfo.FeedbackInfo
import appversion.VersionUtils
import webfeature.FeatureFlags
import base.AppContext
import survey.SurveyUrlHelper

import kotlinx.coroutines.runBlocking

class CdpH5Activity : AppCompatActivity() {
    private var contentLayout: ConstraintLayout? = null
    private var appBarLayout: AppBarLayout? = null
    private var toolbar: Toolbar? = null
    private var webView: WebView? = null
    private var loadingView: FbLoadingView? = null
    private var errorView: View? = null
    private var noNetworkImage: ImageView? = null

    /**
     * Raw URL from the intent. onCreate loads a local copy, pageUrl, which may have query
     * parameters appended or be rebuilt entirely.
     */
    private var url: String? = null
    /**
     * Bundle.getInt returns 0 for a missing key, so this is null only when the intent has no
     * extras at all.
     */
    private var serviceId: Int? = null
    private var contentType: Int? = null
    private var title: String? = null
    private var isLoaded: Boolean = false
    private var isH5HasTitleBar: Boolean = false


    /** 处理WebView加载状态 */
    private val webViewClient = object : WebViewClient() {
        override fun onPageFinished(view: WebView, url: String) {
            super.onPageFinished(view, url)
            LogHelper.info(TAG, "onPageFinished -> $url")
        }

        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            LogHelper.info(TAG, "onPageStarted -> $url")
        }

        override fun onReceivedError(
            view: WebView?,
            request: WebResourceRequest?,
            error: WebResourceError?
        ) {
            super.onReceivedError(view, request, error)
            LogHelper.error(TAG, "onReceivedError: ${error?.description}")
            // The "!= false" check treats a null request as main-frame. A failed subresource such
            // as an image is only logged and leaves the page visible.
            if (request?.isForMainFrame != false) {
                showNoNetworkView()
            }
        }

        override fun onReceivedSslError(
            view: WebView,
            handler: SslErrorHandler,
            error: SslError
        ) {
            // The default super implementation cancels the load. The error view then appears
            // whatever kind of SSL error occurred.
            super.onReceivedSslError(view, handler, error)
            LogHelper.error(TAG, "onReceivedSslError: $error")
            showNoNetworkView()
        }

        override fun onRenderProcessGone(
            view: WebView,
            detail: RenderProcessGoneDetail
        ): Boolean {
            // Returning true tells the system the app handled the lost renderer, so the app
            // process is not killed. The run block returns true only while webView is still set;
            // once it has been released, false is returned.
            LogHelper.error(TAG, "onRenderProcessGone: $detail")
            webView?.run {
                releaseWebView()
                return true
            }
            return false
        }

        override fun shouldOverrideUrlLoading(
            view: WebView,
            url: String
        ): Boolean {
            LogHelper.debug(
                TAG,
                "shouldOverrideUrlLoading url=$url"
            )
            // Returning false lets the WebView load every navigation itself, so links open inside
            // this activity.
            return false
        }
    }

    /** 配置当前的屏幕密度和字体大小 */
    override fun getResources(): Resources {
        // Each call applies a default Configuration to the returned Resources, which resets the
        // font scale to 1. Page and native text therefore ignore the system font size setting.
        return super.getResources().apply {
            val configuration = Configuration()
            configuration.setToDefaults()
            updateConfiguration(configuration, displayMetrics)
        }
    }

    private var isNoNetwork: Boolean = false

    /** 显示无网络异常页面 */
    @SuppressLint("UseCompatLoadingForDrawables")
    private fun showNoNetworkView() {
        LogHelper.info(TAG, "noNetworkAnim()")

        isNoNetwork = true
        // The app bar is forced on here so the user still has an up button after the page, and any
        // title bar it drew, is hidden.
        showAppBar()
        webView?.visibility = View.GONE
        errorView?.visibility = View.VISIBLE
        // The night or light image is chosen from the current night-mode bits. Its animation
        // starts only if the drawable is Animatable.
        if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            noNetworkImage?.setImageDrawable(getDrawable(R.drawable.fb_no_network_night))
        } else {
            noNetworkImage?.setImageDrawable(getDrawable(R.drawable.fb_no_network_light))
        }
        (noNetworkImage?.drawable as? Animatable)?.start()
    }

    /** 释放问卷WebView */
    private fun releaseWebView() {
        // Scripting, the chrome client and the named bridge are detached and the caches cleared
        // before destroy(). The view is then removed from the layout.
        webView?.run {
            LogHelper.info(TAG, "releaseWebView")
            stopLoading()
            settings.apply {
                javaScriptEnabled = false
            }
            webChromeClient = null
            removeJavascriptInterface("userSkillNativeApiBridge")
            clearCache(true)
            clearHistory()
            removeAllViews()
            destroy()
            contentLayout?.removeView(this)
        }
        // Clearing the field makes a second call a no-op, for example onDestroy after the
        // renderer-gone handler has already released the view.
        webView = null
    }

    override fun onBackPressed() {
        // Back first walks the page's history and finishes the activity only when there is nothing
        // to go back to.
        if (webView?.canGoBack() == true) {
            webView?.goBack()
        } else {
            finish()
        }
    }

    /** 页面创建 */
    @SuppressLint("ScreencaptureDetector")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.questionnaire_activity)
        contentLayout = findViewById(R.id.content)
        appBarLayout = findViewById(R.id.appbar)
        toolbar = findViewById(R.id.toolbar)
        loadingView = findViewById(R.id.loading_view)
        errorView = findViewById(R.id.error_rl)
        noNetworkImage = findViewById(R.id.iv_no_network)
        contentLayout?.run {
            // The application context is used when AppContext provides one. Otherwise the activity
            // itself is used.
            val context = AppContext.appContext ?: this@CdpH5Activity
            webView = WebView(context).apply {
                visibility = View.GONE
                setBackgroundColor(Color.TRANSPARENT)
                // A MATCH_CONSTRAINT height, with the bottom tied to the parent and the top tied
                // to the app bar's bottom, fills the space under the bar. If the app bar is
                // missing, only the bottom constraint is set.
                val layoutParams = ConstraintLayout.LayoutParams(
                    ConstraintLayout.LayoutParams.MATCH_PARENT,
                    ConstraintLayout.LayoutParams.MATCH_CONSTRAINT
                )
                layoutParams.bottomToBottom = this@run.id
                appBarLayout?.run {
                    layoutParams.topToBottom = this.id
                }
                LogHelper.info(TAG, "addWebView")
                this@run.addView(this, layoutParams)
            }
        }
        // 1. 设置WebView配置
        getDataFromIntent()
        // Skill pages start with the loading view hidden.
        if (url?.contains("skill") == true) {
            loadingView?.visibility = View.GONE
        }
        if (isH5HasTitleBar) {
            hideAppBar()
        } else {
            showAppBar()
        }

        // JavaScript and DOM storage are enabled for the page. File access and geolocation are
        // disabled.
        webView?.settings?.apply {
            javaScriptEnabled = true
            builtInZoomControls = true
            displayZoomControls = true
            domStorageEnabled = true
            allowFileAccess = false
            allowFileAccessFromFileURLs = false
            allowUniversalAccessFromFileURLs = false
            setGeolocationEnabled(false)
        }

        // 2. 设置WebView内核调用处理
        webView?.webViewClient = webViewClient
        webView?.webChromeClient = CdpWebChromeClient(this)
        // The second argument is the global object name that the page's JavaScript uses to reach
        // each bridge.
        webView?.addJavascriptInterface(NativeApiBridge(this, serviceId), "nativeApiBridge")
        webView?.addJavascriptInterface(UserSkillBridge(this), "userSkillNativeApiBridge")

        // 3. 关闭调试模式
        WebView.setWebContentsDebuggingEnabled(false)

        // 深色模式下WebView强制开启
        if ((resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            // Force dark applies only in night mode, and each setting only when its feature flag
            // is enabled.
            if (FeatureFlags.isEnabled("FORCE_DARK")) {
                WebSettingsCompat.setForceDark(webView?.settings!!, WebSettingsCompat.FORCE_DARK_ON)
            }
            if (FeatureFlags.isEnabled("FORCE_DARK_STRATEGY")) {
                WebSettingsCompat.setForceDarkStrategy(
                    webView?.settings!!,
                    2,
                )
            }
        }
        // 4. 加载页面，处理窗口渲染
        var pageUrl = url
        if (!pageUrl.isNullOrEmpty()) {
            // Skill URLs get device and app versions appended. For example, a version of "V13.0"
            // gives ov=13.0 while cosv keeps "V13.0", and a package "a.b.c" becomes tags=a_b_c.
            if (pageUrl.contains("skill")) {
                val realOv = FeedbackInfo.version().replace("V", "")
                val buildVersion = FeedbackInfo.buildVersion.value
                val appVersion = VersionUtils.getAppVersion(this@CdpH5Activity)
                val cosv = FeedbackInfo.version()
                pageUrl += "?ov=$realOv&dv=$buildVersion&cvn=$appVersion&cosv=$cosv&tags=" + packageName.replace(
                    ".",
                    "_"
                )
            } else if (pageUrl.contains("wj") && pageUrl.contains("heytap")) {
                // If the package has no versionName, an empty string is passed.
                val versionName = packageManager?.getPackageInfo(packageName, 0)?.versionName ?: ""
                // buildUrl suspends, so onCreate waits for it on the main thread before loading.
                pageUrl = runBlocking {
                    SurveyUrlHelper.buildUrl(pageUrl ?: "", this@CdpH5Activity, versionName)
                }
            }
        }
        LogHelper.verbose(TAG, "load url = $pageUrl")
        // When no URL was supplied, nothing is loaded.
        pageUrl?.let { webView?.loadUrl(it) }

        // 状态栏处理逻辑
        window.run {
            // A layout-fullscreen layout draws content behind the status bar. That is why
            // showAppBar and hideAppBar add the status bar height as top padding.
            decorView.systemUiVisibility =
                (android.view.View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN)
            statusBarColor = Color.TRANSPARENT
            var systemBarFlags = decorView.systemUiVisibility

            val isStatusBarWhite = resources.getBoolean(R.bool.is_status_white)
            addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            // When ThemeUtils asks for it, both light-bar flags are cleared so the system icons
            // draw light. Otherwise dark status icons are used unless the resource marks the
            // status bar as white.
            systemBarFlags = if (ThemeUtils.shouldClearLightStatusBar()) {
                systemBarFlags and (View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR).inv()
            } else {
                if (!isStatusBarWhite) {
                    systemBarFlags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                } else {
                    systemBarFlags or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                }
            }
            decorView.systemUiVisibility = systemBarFlags
            // The left, right and bottom padding follow the system window insets. The top padding
            // is kept because the app bar or content padding already covers the status bar.
            findViewById<View>(android.R.id.content).setOnApplyWindowInsetsListener { v, insets ->
                v.setPadding(
                    insets.systemWindowInsetLeft,
                    v.paddingTop,
                    insets.systemWindowInsetRight,
                    insets.systemWindowInsetBottom,
                )
                insets
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releasing here destroys the WebView, along with its bridges, when the activity goes
        // away.
        this.releaseWebView()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The back key is consumed only when the page has history. Otherwise onBackPressed runs
        // and the event also goes to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView?.canGoBack() == true) {
                webView?.goBack()
                return true
            }
            onBackPressed()
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    /** hide app bar when the h5 has title bar */
    private fun hideAppBar() {
        LogHelper.info(TAG, "hideAppBar")
        appBarLayout?.visibility = View.GONE
        contentLayout?.run {
            // 添加状态栏高度
            val defaultPadding = 0
            // The status bar height is read from the platform's dimen resource. It is 0 when the
            // identifier is not found.
            val statusBarId = Resources.getSystem()
                .getIdentifier("status_bar_height", "dimen", "android")
            val statusBarHeight = if (statusBarId > 0) {
                Resources.getSystem().getDimensionPixelSize(statusBarId)
            } else {
                defaultPadding
            }
            setPadding(defaultPadding, statusBarHeight, defaultPadding, defaultPadding)
        }
    }

    /** show app bar */
    private fun showAppBar() {
        LogHelper.info(TAG, "showAppBar")
        appBarLayout?.visibility = View.VISIBLE
        // 添加状态栏高度
        appBarLayout?.run {
            val defaultPadding = 0
            val statusBarId = Resources.getSystem()
                .getIdentifier("status_bar_height", "dimen", "android")
            val statusBarHeight = if (statusBarId > 0) {
                Resources.getSystem().getDimensionPixelSize(statusBarId)
            } else {
                defaultPadding
            }
            setPadding(defaultPadding, statusBarHeight, defaultPadding, defaultPadding)
        }
        // Clearing the content padding removes the top padding hideAppBar may have added, so
        // content is not pushed down twice under a visible bar.
        contentLayout?.run {
            setPadding(0, 0, 0, 0)
        }
        toolbar?.run {
            // This is the title from the intent. When it is null or blank, the default
            // questionnaire title is used.
            val titleBar = this@CdpH5Activity.title
            setTitle(
                if (titleBar != null && !titleBar.isBlank()) titleBar
                else getString(R.string.questionnaire_page_title)
            )
        }
        // The toolbar becomes the action bar with an up arrow. onOptionsItemSelected handles a tap
        // on it by finishing the activity.
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    /** 从intent中获取数据 */
    private fun getDataFromIntent() {
        url = this.intent.extras?.getString("url")
        serviceId = this.intent.extras?.getInt("id")
        contentType = this.intent.extras?.getInt("content_type")
        title = this.intent.extras?.getString("title")
        // If the extra is missing, or there are no extras at all, the value falls back to false,
        // so the native app bar is shown.
        isH5HasTitleBar = this.intent.extras?.getBoolean("is_has_title_bar", false) ?: false
        LogHelper.verbose(
            TAG,
            "getDataFromIntent url = $url, serviceId = $serviceId, contentType = $contentType" +
                    ", title = $title, isH5HasTitleBar = $isH5HasTitleBar"
        )
    }

    companion object {
        private const val TAG = "QuestionnaireActivity"
    }
}
