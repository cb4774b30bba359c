/*
 * RichEditor variant whose content view is a WebView placed inside a BounceLayout.
 * initRichRecyclerView finds the bounce and scrollbar views, builds the WebView through the
 * injected container or a default one, and stores it in mRichRecyclerView. bounceView must be set
 * this way before cancelScroll is called, or the lateinit access throws. The WebView gets a fixed
 * width chosen by device type and scaled by display density, centred horizontally at full height.
 */
package com.nearme.note.activity.richedit.coverpaint

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.coloros.note.R
import com.nearme.note.paint.coverdoodle.CoverScaleRatio
import com.nearme.note.util.Injector
import com.nearme.note.util.WindowInsetsUtil
import com.oplus.note.logger.LoggerTags
import com.oplus.notes.webviewcoverpaint.container.api.WebViewContainer
import com.oplus.notes.webviewcoverpaint.container.impl.DefaultWebViewContainer
import com.oplus.notes.webviewcoverpaint.container.web.BounceLayout
import com.oplus.notes.webviewcoverpaint.container.web.WVJBWebView
import com.oplus.richtext.editor.RichEditor

class WVRichEditorCoverPaint : RichEditor {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Resolved through Injector when the editor is constructed. It may be null, and then
     * initRichRecyclerView falls back to DefaultWebViewContainer.
     */
    val webViewContainer: WebViewContainer? = Injector.injectFactory<WebViewContainer>()

    lateinit var bounceView: BounceLayout

    override val engine: String = "oplus"

    /**
     * Divides a dpi value by the 160 dpi baseline to get a dp-to-pixel factor; 480 gives 3.0. It
     * is computed once, on first use.
     */
    private val defaultDensity: Float by lazy { WindowInsetsUtil.getDefaultDensity() / 160f }

    override fun cancelScroll() {
        bounceView.cancelScroll()
    }

    override fun initRichRecyclerView(backGroundView: View) {
        LoggerTags.appDefault.log(3, TAG, "initRichRecyclerView: ")
        bounceView = findViewById(R.id.bounce_layout)
        wvScrollbarView = findViewById(R.id.wvScrollbarView)
        (webViewContainer ?: DefaultWebViewContainer()).createWebView(
                context, bounceView, getWebViewLayoutParams(),
                backGroundView
        )?.run {
            // Only a non-null result replaces mRichRecyclerView; if createWebView returns null,
            // the previous value stays.
            mRichRecyclerView = this
        }
    }

    override fun webViewLayoutInflated(): Boolean {
        val richRecyclerView = mRichRecyclerView
        // Reports false whenever the content view is not a WVJBWebView, including when it is null.
        return if (richRecyclerView is WVJBWebView) {
            richRecyclerView.getLayoutInflated()
        } else false
    }

    private fun getWebViewDefaultWidth(): Int {
        // Device types 1 and 4 share the phone width, and any unrecognised type falls back to
        // DEFAULT_WIDTH.
        return when (CoverScaleRatio.getDeviceType()) {
            1, 4 -> {
                DEFAULT_WIDTH_PHONE
            }
            3 -> {
                DEFAULT_WIDTH_FOLD
            }
            2 -> {
                DEFAULT_WIDTH_PAD
            }
            else -> DEFAULT_WIDTH
        }
    }

    private fun getWebViewLayoutParams(): ConstraintLayout.LayoutParams {
        // The pixel width is the dp width times density, truncated; the phone width 360 at density
        // 3.0 gives 1080.
        val width = (getWebViewDefaultWidth() * defaultDensity).toInt()
        // Constraining the top to the parent top and both start and end to the parent centres the
        // fixed-width view horizontally.
        return ConstraintLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT).also { params ->
            params.topToTop = 0
            params.startToStart = 0
            params.endToEnd = 0
        }
    }

    companion object {
        const val TAG = "WVRichEditorCoverPaint"

        private const val DEFAULT_WIDTH = 384
        private const val DEFAULT_WIDTH_PHONE = 360
        private const val DEFAULT_WIDTH_FOLD = 403
        private const val DEFAULT_WIDTH_PAD = 500
    }
}
