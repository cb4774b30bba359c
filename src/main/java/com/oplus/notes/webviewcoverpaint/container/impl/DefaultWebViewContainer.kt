/*
 * Connects the note screen's Kotlin code to a web editor page running inside a WebView.
 * createWebView builds one WebViewProxy, keeps it in a single field and inserts its WebView into
 * the given layout; the other members read that field, and onDestroy hands the proxy back to
 * CacheApi and clears it. As a result, calls made before creation or after destruction fall
 * through null-safe chains and do nothing beyond checkProxy's log line. Most methods turn their
 * arguments into one string (Gson, JSONObject or toString) and pass it, together with a named JS
 * handler and a callback wrapper, to callHandler or callWithOptions. Results therefore come back
 * later through those wrappers rather than as return values. A smaller group of members acts on
 * the WebView or proxy directly: listeners, scrolling, focus, scale and readiness.
 */
package com.oplus.notes.webviewcoverpaint.container.impl

import android.content.Context
import android.content.MutableContextWrapper
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.View
import android.widget.AbsListView
import androidx.constraintlayout.widget.ConstraintLayout
import com.coloros.note.R
import com.google.gson.Gson
import com.nearme.note.activity.richedit.coverpaint.AigcRewriteDeleteHandler
import com.nearme.note.activity.richedit.coverpaint.AigcRewriteResultListener
import com.nearme.note.activity.richedit.coverpaint.CoverDoodlePresenterCoverPaint
import com.nearme.note.activity.richedit.coverpaint.DispatchTouchListener
import com.nearme.note.activity.richedit.coverpaint.DrawDoodleListener
import com.nearme.note.activity.richedit.coverpaint.NoteViewRichEditViewModelCoverPaint
import com.nearme.note.activity.richedit.coverpaint.ScrollChangedListener
import com.nearme.note.activity.richedit.coverpaint.StylusTouchListener
import com.nearme.note.activity.richedit.coverpaint.TablePictureHandler
import com.nearme.note.activity.richedit.webview.DocThumbnailHandler
import com.nearme.note.activity.richedit.webview.PageListener
import com.oplus.note.logger.LoggerTags
import com.oplus.note.view.WVScrollbarView
import com.oplus.notes.webviewcoverpaint.cache.api.CacheApi
import com.oplus.notes.webviewcoverpaint.container.SearchData
import com.oplus.notes.webviewcoverpaint.container.api.AttachData
import com.oplus.notes.webview.container.api.FileCardData
import com.oplus.notes.webview.container.api.ImageInfo
import com.oplus.notes.webview.container.api.InputContent
import com.oplus.notes.webviewcoverpaint.container.api.PaintAttr
import com.oplus.notes.webviewcoverpaint.container.api.TiptapFocusInfo
import com.oplus.notes.webviewcoverpaint.container.api.TipTapConsumer
import com.oplus.notes.webviewcoverpaint.container.api.WebViewContainer
import com.oplus.notes.webviewcoverpaint.container.web.AddColumnCallback
import com.oplus.notes.webviewcoverpaint.container.web.AddRowCallback
import com.oplus.notes.webviewcoverpaint.container.web.AiSummaryStopCallback
import com.oplus.notes.webviewcoverpaint.container.web.AigcRewriteDeleteCallback
import com.oplus.notes.webviewcoverpaint.container.web.AigcRewriteFinishCallback
import com.oplus.notes.webviewcoverpaint.container.web.AigcRewriteResultCallback
import com.oplus.notes.webviewcoverpaint.container.web.AttachTipTapCallback
import com.oplus.notes.webviewcoverpaint.container.web.BasicCssParamsCallback
import com.oplus.notes.webview.container.web.BounceLayout
import com.oplus.notes.webviewcoverpaint.container.web.ChangeWidthScaleCallback
import com.oplus.notes.webviewcoverpaint.container.web.ClearFocusCallback
import com.oplus.notes.webviewcoverpaint.container.web.ClearSearchResultCallback
import com.oplus.notes.webviewcoverpaint.container.web.ContentHeightCallback
import com.oplus.notes.webviewcoverpaint.container.web.CopyInTableCallback
import com.oplus.notes.webviewcoverpaint.container.web.CutInTableCallback
import com.oplus.notes.webviewcoverpaint.container.web.DeleteNodeCallback
import com.oplus.notes.webviewcoverpaint.container.web.DeletePaintCallback
import com.oplus.notes.webviewcoverpaint.container.web.DensityScaleCallback
import com.oplus.notes.webviewcoverpaint.container.web.DestroyImageTipsCallback
import com.oplus.notes.webviewcoverpaint.container.web.DocThumbnailCallback
import com.oplus.notes.webviewcoverpaint.container.web.DrawDoodleCallback
import com.oplus.notes.webviewcoverpaint.container.web.EditorScaleCallback
import com.oplus.notes.webviewcoverpaint.container.web.EditorsHeightCallback
import com.oplus.notes.webviewcoverpaint.container.web.EnableImageAnimationCallback
import com.oplus.notes.webviewcoverpaint.container.web.FocusCallback
import com.oplus.notes.webview.container.web.GetAllHtmlCallback
import com.oplus.notes.webviewcoverpaint.container.web.GlobalDragEnterCallback
import com.oplus.notes.webviewcoverpaint.container.web.ImageSrcExistCallback
import com.oplus.notes.webviewcoverpaint.container.web.InsertHintTextCallback
import com.oplus.notes.webviewcoverpaint.container.web.InsertImageCallback
import com.oplus.notes.webviewcoverpaint.container.web.InsertPhoneHintTextCallback
import com.oplus.notes.webviewcoverpaint.container.web.InsertTableCallback
import com.oplus.notes.webviewcoverpaint.container.web.InterceptClickCallback
import com.oplus.notes.webviewcoverpaint.container.web.LoadImageTipsCallback
import com.oplus.notes.webviewcoverpaint.container.web.MoveColumnCallback
import com.oplus.notes.webviewcoverpaint.container.web.MoveRowCallback
import com.oplus.notes.webviewcoverpaint.container.web.NotifyIdleCallback
import com.oplus.notes.webviewcoverpaint.container.web.OverlayPaintHeightCallback
import com.oplus.notes.webviewcoverpaint.container.web.PaintEmptyCallback
import com.oplus.notes.webviewcoverpaint.container.web.PasteInTableCallback
import com.oplus.notes.webviewcoverpaint.container.web.RecordCurrentTimeCallback
import com.oplus.notes.webviewcoverpaint.container.web.RecordDisabledCallback
import com.oplus.notes.webviewcoverpaint.container.web.RemoveColumnCallback
import com.oplus.notes.webviewcoverpaint.container.web.RemoveRowCallback
import com.oplus.notes.webviewcoverpaint.container.web.ScrollToBottomCallback
import com.oplus.notes.webviewcoverpaint.container.web.SearchCallback
import com.oplus.notes.webviewcoverpaint.container.web.SetSummaryEntityCallback
import com.oplus.notes.webviewcoverpaint.container.web.SetTextCallback
import com.oplus.notes.webviewcoverpaint.container.web.SetTextSelectionCallback
import com.oplus.notes.webviewcoverpaint.container.web.ShareTablePictureCallback
import com.oplus.notes.webviewcoverpaint.container.web.SkinCssParamsCallback
import com.oplus.notes.webviewcoverpaint.container.web.TableFullDisplayWidthCallback
import com.oplus.notes.webview.container.web.TableMenuDismissCallback
import com.oplus.notes.webviewcoverpaint.container.web.TextAndHtmlCallback
import com.oplus.notes.webviewcoverpaint.container.web.UiModeCallback
import com.oplus.notes.webviewcoverpaint.container.web.UpdateElementAttrsCallback
import com.oplus.notes.webviewcoverpaint.container.web.UpdatePaintCallback
import com.oplus.notes.webviewcoverpaint.container.web.UpdateRecordCallLogsCallback
import com.oplus.notes.webviewcoverpaint.container.web.UpdateRecordStateCallback
import com.oplus.notes.webviewcoverpaint.container.web.UserScrollCallback
import com.oplus.notes.webview.container.web.WVJBWebView
import com.oplus.notes.webviewcoverpaint.container.web.WebViewProxy
import com.oplus.notes.webview.data.BasicCssParams
import com.oplus.notes.webview.data.SkinCssParams
import com.oplus.notes.webviewcoverpaint.data.TiptapContentInfo
import com.oplus.notes.webviewcoverpaint.data.UpdateElementAttrs
import com.oplus.notes.webview.data.clipboard.PasteResult
import org.json.JSONArray
import org.json.JSONObject
import java.util.UUID

/**
 * Holds at most one proxy at a time, so the interface methods only have an effect on a container
 * after createWebView and before onDestroy; outside that window the field is null.
 */
internal class DefaultWebViewContainer : WebViewContainer {

    /**
     * Set only by createWebView and cleared only by onDestroy. Every other member reads it through
     * safe calls, so while it is null they skip their work and any callback passed to them is
     * never handed on.
     */
    private var webViewProxy: WebViewProxy? = null

    /**
     * 创建TiptapWebView
     */
    override fun createWebView(
        context: Context,
        container: BounceLayout,
        layoutParams: ConstraintLayout.LayoutParams?,
        scaleOrigin: View?
    ): WVJBWebView? {
        // The theme wrapper gives the WebView the web-view day/night theme. Wrapping that again in
        // a MutableContextWrapper lets its base context be swapped later without rebuilding the
        // view; the proxy's ContextHolder is built from this wrapper.
        val currentContext = ContextThemeWrapper(context, R.style.AppTheme_DayNight_WebView)
        val contextWrapper = MutableContextWrapper(currentContext)
        val proxy = WebViewProxy(WebViewProxy.ContextHolder(contextWrapper))
        // Stored before the width check, so the log line and the addView below both see the new
        // proxy.
        webViewProxy = proxy
        // A non-zero measured width means the WebView has already been through a measure pass; a
        // view that has never been measured reports 0, and a missing WebView also yields 0 here.
        val webViewCacheWidth = proxy.webView?.measuredWidth ?: 0
        LoggerTags.APP_DEFAULT.log(
            Log.DEBUG,
            "WebViewContainerImpl",
            "createWebView: webViewCacheWidth=$webViewCacheWidth, proxy=$webViewProxy"
        )
        // Example: a measured width of 1080 sets both layoutParams.width and the scale origin's
        // layout width to 1080, so the view starts at its earlier size; with 0 both are left as
        // the caller built them. Either argument may be null and is then skipped.
        if (webViewCacheWidth != 0) {
            layoutParams?.width = webViewCacheWidth
            scaleOrigin?.layoutParams?.apply {
                width = webViewCacheWidth
            }
        }

        // 将tiptapWebView放在第一位
        container.addView(webViewProxy?.webView, 0, layoutParams)
        // Returns the same instance that was just added to the container, or null if the proxy has
        // no WebView.
        return webViewProxy?.webView
    }

    /**
     * The order matters. The WebView is force-destroyed first, then the proxy goes back to
     * CacheApi, then the consumer set by setEventListener is cleared. Nulling the field last makes
     * every later call on this container a no-op.
     */
    override fun onDestroy() {
        checkProxy()
        webViewProxy?.apply {
            forceDestroy(false)
            CacheApi.returnWebViewToCache(this)
            setJavascriptInterfaceConsumer(null)
        }
        webViewProxy = null
    }

    /**
     * addJsInterface is called before loadUrl so the interface named injectedObject is already in
     * place when the bundled editor page loads; the first argument is null here.
     */
    override fun loadEditorUrl() {
        checkProxy()
        webViewProxy?.addJsInterface(null, "injectedObject")
        webViewProxy?.loadUrl("https://appassets.androidplatform.net/assets/tiptapcoverpaint/index.html")
    }

    /**
     * The handler name is built per attachment, e.g. attachId a1 gives
     * a1-destroyImageTipsLottieAnimation, so calls for different attachments go to different JS
     * handlers. The same name is also handed to the callback wrapper.
     */
    override fun destroyImageTipsLottieAnimation(attachId: String, callback: (String) -> Unit) {
        checkProxy()
        webViewProxy?.apply {
            val function = "$attachId-destroyImageTipsLottieAnimation"
            webView?.callHandler(
                function,
                attachId,
                DestroyImageTipsCallback(function, callback)
            )
        }
    }

    override fun removeLoadingCover() {
        checkProxy()
    }

    /**
     * Clearing is just an insertHintText call with an empty string and no callback.
     */
    override fun clearHintText() {
        insertHintText("", null)
    }

    /**
     * callback may be null; it is passed into InsertHintTextCallback as it is.
     */
    override fun insertHintText(text: String, callback: ((String) -> Unit)?) {
        checkProxy()
        webViewProxy?.apply {
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "insertHintText: text=$text")
            webView?.callHandler(
                "callInsertHintTextFromJava", text,
                InsertHintTextCallback(callback)
            )
        }
    }

    /**
     * Unlike insertHintText, the callback is required and nothing is logged.
     */
    override fun insertPhoneHintText(text: String, callback: (String) -> Unit) {
        checkProxy()
        webViewProxy?.webView?.callHandler(
            "callInsertPhoneHintTextFromJava", text,
            InsertPhoneHintTextCallback(callback)
        )
    }

    /**
     * The whole InputContent is serialised with Gson, so the page receives all its fields as one
     * JSON string.
     */
    override fun setText(text: InputContent, callback: (String) -> Unit) {
        checkProxy()
        webViewProxy?.apply {
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "setText: $text")
            val data = Gson().toJson(text)
            webView?.callHandler(
                "callSetTextFromJava", data,
                SetTextCallback(callback)
            )
        }
    }

    /**
     * The flag is sent as the text true or false and is also handed to PaintEmptyCallback; there
     * is no caller callback.
     */
    override fun paintIsEmpty(isIsEmpty: Boolean) {
        checkProxy()
        webViewProxy?.webView?.callHandler(
            "callSetPaintEmpty", isIsEmpty.toString(), PaintEmptyCallback(isIsEmpty)
        )
    }

    override fun updatePaint(
        originPaintId: String,
        newPaintAttr: PaintAttr,
        callback: (String) -> Unit
    ) {
        checkProxy()
        webViewProxy?.apply {
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "updatePaint: originPaintId=$originPaintId")
            // Payload shape: {oldPaintId: originPaintId, newAttr: newPaintAttr.toJsonObject()}.
            // The new attributes are nested as a JSON object, not as an escaped string.
            webView?.callHandler(
                "callUpdatePaintFromJava", JSONObject().apply {
                    put("oldPaintId", originPaintId)
                    put("newAttr", newPaintAttr.toJsonObject())
                }.toString(), UpdatePaintCallback(callback)
            )
        }
    }

    /**
     * Sends a null payload; only the callback carries anything back.
     */
    override fun clearFocus(callback: (String) -> Unit) {
        checkProxy()
        webViewProxy?.apply {
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "clearFocus:")
            webView?.callHandler(
                "callClearFocusFromJava", null, ClearFocusCallback(callback)
            )
        }
    }

    override fun deletePaint(paintId: String, callback: (String) -> Unit) {
        checkProxy()
        webViewProxy?.apply {
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "deletePaint: paintId=$paintId")
            webView?.callHandler(
                "callDeletePaintFromJava", paintId, DeletePaintCallback(callback)
            )
        }
    }

    override fun focus(position: String, focusedEditor: Int, callback: (String) -> Unit) {
        checkProxy()
        webViewProxy?.apply {
            LoggerTags.APP_DEFAULT.log(
                Log.DEBUG, "WebViewProxy",
                "focus: position = $position, focusedEditor=$focusedEditor"
            )
            // position and focusedEditor travel together as one Gson-serialised TiptapFocusInfo
            // rather than as separate arguments.
            webView?.callHandler(
                "callFocusFromJava",
                Gson().toJson(TiptapFocusInfo(position, focusedEditor)),
                FocusCallback(callback)
            )
        }
    }

    /**
     * setContent and replaceContent differ only in the flag given to loadContent: false here, true
     * in replaceContent.
     */
    override fun setContent(contentInfo: TiptapContentInfo, callback: (String) -> Unit) {
        checkProxy()
        webViewProxy?.loadContent(contentInfo, false, callback)
    }

    override fun replaceContent(contentInfo: TiptapContentInfo, callback: (String) -> Unit) {
        checkProxy()
        webViewProxy?.loadContent(contentInfo, true, callback)
    }

    override fun setUiMode(uiMode: Int, callback: (String) -> Unit) {
        checkProxy()
        webViewProxy?.apply {
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "setUiMode: mode=$uiMode")
            // Uses callWithOptions rather than callHandler. It passes 9 and a list naming
            // callSetBasicCssParamsFromJava, the same handler setBasicCssParams calls. The mode is
            // sent as its decimal string, e.g. 2 becomes "2".
            webView?.callWithOptions(
                "callSetUiModeFromJava",
                uiMode.toString(),
                UiModeCallback(callback),
                9,
                mutableListOf("callSetBasicCssParamsFromJava")
            )
        }
    }

    override fun setBasicCssParams(
        basicCssParams: BasicCssParams,
        callback: (String) -> Unit
    ) {
        checkProxy()
        webViewProxy?.apply {
            val data = Gson().toJson(basicCssParams)
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "setBasicCssParams: data=$data")
            // Passes the same extra argument 9 as setUiMode. The params are Gson-serialised, and
            // that JSON is also what gets logged.
            webView?.callHandler(
                "callSetBasicCssParamsFromJava", data,
                BasicCssParamsCallback(callback), 9
            )
        }
    }

    override fun setSkinCssParams(
        skinCssParams: SkinCssParams,
        callback: (String) -> Unit
    ) {
        checkProxy()
        webViewProxy?.apply {
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "setSkinCssParams: data=$skinCssParams")
            // Unlike setBasicCssParams, the log prints the object's toString while the handler
            // receives its Gson JSON.
            webView?.callHandler(
                "callSetSkinCssParamsFromJava", Gson().toJson(skinCssParams),
                SkinCssParamsCallback(callback), 9
            )
        }
    }

    /**
     * The callback comes first and the flag second; value is sent as true or false.
     */
    override fun enableImageAnimation(callback: (String) -> Unit, value: Boolean) {
        checkProxy()
        webViewProxy?.webView?.callHandler(
            "callEnableImageAnimationFromJava", value.toString(),
            EnableImageAnimationCallback(callback)
        )
    }

    override fun changeWebViewWidthScale(inHalfWidthScreen: Boolean) {
        checkProxy()
        // Sends true or false; ChangeWidthScaleCallback is built without any caller callback, so
        // the result cannot be observed from here.
        webViewProxy?.webView?.callHandler(
            "callChangeWebViewWidthScaleFromJava",
            inHalfWidthScreen.toString(),
            ChangeWidthScaleCallback()
        )
    }

    /**
     * With finish true the current action mode is ended first. In both cases the reference is
     * cleared, so with finish false the mode is dropped without being finished.
     */
    override fun resetActionMode(finish: Boolean) {
        checkProxy()
        webViewProxy?.webView?.apply {
            if (finish) {
                actionMode?.finish()
            }
            actionMode = null
        }
    }

    override fun loadImageTipsLottieAnimation(attachId: String, callback: (String) -> Unit) {
        checkProxy()
        webViewProxy?.apply {
            // Uses the same per-attachment naming as destroyImageTipsLottieAnimation: attachId a1
            // gives a1-loadImageTipsLottieAnimation.
            val function = "$attachId-loadImageTipsLottieAnimation"
            webView?.callHandler(
                function,
                attachId,
                LoadImageTipsCallback(function, callback)
            )
        }
    }

    override fun insertImage(
        imageInfo: ImageInfo,
        fromCamera: Boolean,
        fromOcr: Boolean,
        callback: PageListener
    ) {
        checkProxy()
        webViewProxy?.run {
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "insertImage: imageInfo=$imageInfo")
            // The two source flags and the image info are bundled into one AttachData and sent as
            // a single JSON string. Results go to a PageListener rather than a string lambda.
            val attachData = AttachData(
                fromCamera = fromCamera,
                fromOcr = fromOcr,
                imageInfo = imageInfo,
            )
            webView?.callHandler(
                "callInsertImageFromJava",
                Gson().toJson(attachData),
                InsertImageCallback(callback)
            )
        }
    }

    override fun updateDocThumbnail(
        attachId: String,
        docAttachId: String,
        thumbnail: String,
        callback: DocThumbnailHandler
    ) {
        checkProxy()
        webViewProxy?.apply {
            LoggerTags.APP_DEFAULT.log(
                Log.DEBUG,
                "WebViewProxy",
                "updateDocthumbnail: attachId=$attachId thumbnail= $thumbnail"
            )
            // FileCardData is built with an empty first argument, the two attachment ids and only
            // the named docThumbnail field set; any other fields take their defaults.
            val dataJson = Gson().toJson(
                FileCardData(
                    "",
                    attachId,
                    docAttachId,
                    docThumbnail = thumbnail
                )
            )
            webView?.callHandler(
                "callUpdateFileDocThumbnailFromJava", dataJson,
                DocThumbnailCallback(callback)
            )
        }
    }

    override fun notifyImageSrcExists(
        attachId: String,
        callback: (String) -> Unit
    ) {
        checkProxy()
        webViewProxy?.run {
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "notifyImageSrcExist: $attachId")
            // Per-attachment handler name, e.g. a1-ImageSrcExistFromJava; ImageSrcExistCallback
            // also receives the attachId.
            val function = "$attachId-ImageSrcExistFromJava"
            webView?.callHandler(
                function, attachId, ImageSrcExistCallback(attachId, callback)
            )
        }
    }

    override fun clearSearchResult(callback: (String) -> Unit) {
        checkProxy()
        webViewProxy?.run {
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "clearSearchResult: ")
            // Sends a null payload; the callback is the only result channel.
            webView?.callHandler(
                "callClearSearchResultFromJava", null,
                ClearSearchResultCallback(callback)
            )
        }
    }

    override fun search(searchData: SearchData, callback: (String) -> Unit) {
        checkProxy()
        webViewProxy?.run {
            // Logs only the number of search terms, not the terms themselves.
            LoggerTags.APP_DEFAULT.log(
                Log.DEBUG,
                "WebViewProxy",
                "searchList:${searchData.searchList.size}," +
                        "attachId:${searchData.attachId}," +
                        "highLightFirstOne:${searchData.highLightFirstOne}," +
                        "scrollToFirstOne:${searchData.scrollToFirstOne}"
            )
            // searchList is wrapped in a JSONArray so it arrives as an array; the other four
            // fields are copied as they are. isFromSearchNoteList is sent even though it is not
            // logged.
            val searchJson = JSONObject().apply {
                put("searchList", JSONArray(searchData.searchList))
                put("attachId", searchData.attachId)
                put("highLightFirstOne", searchData.highLightFirstOne)
                put("scrollToFirstOne", searchData.scrollToFirstOne)
                put("isFromSearchNoteList", searchData.isFromSearchNoteList)
            }.toString()
            webView?.callHandler(
                "callSearchFromJava", searchJson, SearchCallback(callback)
            )
        }
    }

    override fun setSummaryEntity(entities: String, callback: (String) -> Unit) {
        checkProxy()
        webViewProxy?.run {
            LoggerTags.APP_DEFAULT.log(
                Log.DEBUG,
                "WebViewProxy",
                "setSummaryEntity: entities=${entities.length}, marks=0"
            )
            // marks is always an empty string, and the log prints marks=0 whatever the input; only
            // entities varies between calls.
            val data = JSONObject().apply {
                put("entities", entities)
                put("marks", "")
            }.toString()
            // Passes callHandler's named waitForHandlers argument with callInitContentFromJava. It
            // is the only call here that sets that argument.
            webView?.callHandler(
                "callSetSummaryEntityFromJava", data,
                SetSummaryEntityCallback(callback),
                waitForHandlers = listOf("callInitContentFromJava")
            )
        }
    }

    override fun updateRecordHasCallLogs(
        attachId: String,
        hasCallLogs: Boolean,
        callback: (String) -> Unit
    ) {
        checkProxy()
        webViewProxy?.run {
            LoggerTags.APP_DEFAULT.log(
                Log.DEBUG,
                "WebViewProxy",
                "updateRecordHasCallLogs: attachId=$attachId" + "，hasCallLogs：$hasCallLogs"
            )
            // Payload is {attachId, hasCallLogs}, with hasCallLogs as a JSON boolean rather than a
            // string.
            val data = JSONObject().apply {
                put("attachId", attachId)
                put("hasCallLogs", hasCallLogs)
            }.toString()
            webView?.callHandler(
                "callUpdateRecordCallLogsFromJava", data,
                UpdateRecordCallLogsCallback(callback)
            )
        }
    }

    override fun insertTable(callback: (String) -> Unit) {
        checkProxy()
        webViewProxy?.run {
            // A fresh random UUID is generated on every call and sent as the only payload, so two
            // inserts never share an id. The id is neither logged nor returned to the caller.
            val uuid = UUID.randomUUID().toString()
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "doInsertTable")
            webView?.callHandler(
                "callInsertTableFromJava", uuid, InsertTableCallback(callback)
            )
        }
    }

    override fun shareTableToPicture(callback: TablePictureHandler) {
        checkProxy()
        webViewProxy?.run {
            LoggerTags.APP_DEFAULT.log(
                Log.DEBUG,
                "WebViewProxy",
                "shareTableToPicture"
            )
            // Sends a null payload; the result reaches the TablePictureHandler through
            // ShareTablePictureCallback.
            webView?.callHandler(
                "callShareTableToPictureFromJava", null,
                ShareTablePictureCallback(callback)
            )
        }
    }

    override fun onGlobalDragEnter(callback: (data: String) -> Unit) {
        checkProxy()
        // Sends an empty string rather than null as the payload.
        webViewProxy?.webView?.callHandler(
            "callOnGlobalDragEnterFromJava",
            "",
            GlobalDragEnterCallback(callback)
        )
    }

    override fun performVibrate() {
        checkProxy()
        // Handled by the proxy itself; nothing is sent to the page.
        webViewProxy?.vibrate()
    }

    override fun interceptWebEditorClick(callback: (String) -> Unit, enabled: Boolean) {
        checkProxy()
        webViewProxy?.run {
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "interceptWebEditorClick: $enabled")
            // The callback comes before the flag; enabled is sent as true or false.
            webView?.callHandler(
                "callEditorInterceptClickFromJava",
                enabled.toString(),
                InterceptClickCallback(callback)
            )
        }
    }

    override fun updateContentHeight(height: Int, callback: (String) -> Unit) {
        checkProxy()
        webViewProxy?.run {
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "updateContentHeight: $height")
            // The height is sent as its decimal string, e.g. 1200 becomes "1200"; no unit
            // conversion happens here.
            webView?.callHandler(
                "callUpdateContentHeightFromJava", height.toString(),
                ContentHeightCallback(callback)
            )
        }
    }

    override fun updateOverlayPaintHeight(height: Int, callback: (String) -> Unit) {
        checkProxy()
        webViewProxy?.run {
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "updateOverlayPaintHeight: height=$height")
            // Same encoding as updateContentHeight, but sent to its own handler with its own
            // wrapper.
            webView?.callHandler(
                "callUpdateOverlayPaintHeightFromJava", height.toString(),
                OverlayPaintHeightCallback(callback)
            )
        }
    }

    override val isEditorReady: Boolean
        get() {
            checkProxy()
            // False both when no proxy exists and when the proxy's contentReady is not true.
            return webViewProxy?.contentReady == true
        }

    override val editorScale: Float
        get() {
            checkProxy()
            // Falls back to 1f without a proxy. Otherwise it returns the value held on the proxy,
            // which setEditorScale writes before informing the page, not a value read back from
            // the page.
            return webViewProxy?.scale ?: 1f
        }

    override fun getAllHtml(type: Int, callback: (String) -> Unit) {
        checkProxy()
        // type is sent as its decimal string.
        webViewProxy?.webView?.callHandler(
            "callGetAllHTMLFromJava",
            type.toString(),
            GetAllHtmlCallback(callback)
        )
    }

    override fun attachTipTap(callback: (String) -> Unit) {
        checkProxy()
        // Uses callWithOptions with 0 and a list naming OnAppVueMounted; the payload is always the
        // string true.
        webViewProxy?.webView?.callWithOptions(
            "callAttachTipTapFromJava", "true", AttachTipTapCallback(callback),
            0, listOf("OnAppVueMounted")
        )
    }

    override fun getTextAndHtml(cb: NoteViewRichEditViewModelCoverPaint.TextAndHtmlListener) {
        checkProxy()
        webViewProxy?.apply {
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "getTextAndHtml: request")
            // The listener is wrapped by TextAndHtmlCallback; the request itself carries no
            // payload.
            webView?.callHandler(
                "callGetTextAndHtmlFromJava", null, TextAndHtmlCallback(cb)
            )
        }
    }

    override fun getEditorsHeight(callback: CoverDoodlePresenterCoverPaint.EditorsHeightListener) {
        checkProxy()
        // Null payload; heights come back only through the listener.
        webViewProxy?.webView?.callHandler(
            "callGetEditorsHeightFromJava", null, EditorsHeightCallback(callback)
        )
    }

    override fun drawDoodle(callback: DrawDoodleListener) {
        checkProxy()
        // Null payload; the listener wrapped by DrawDoodleCallback gets the result.
        webViewProxy?.webView?.callHandler(
            "callDrawDoodleFromJava", null, DrawDoodleCallback(callback)
        )
    }

    override fun setEventListener(unit: TipTapConsumer) {
        checkProxy()
        // The consumer set here is cleared again by onDestroy.
        webViewProxy?.let {
            it.setJavascriptInterfaceConsumer(unit)
        }
    }

    override fun setRenderProcessGoneCallback(unit: (Any?) -> Any?) {
        checkProxy()
        // Stored on the WebView, not on the proxy, so it does nothing while no WebView exists.
        webViewProxy?.webView?.setOnRenderProcessGoneCb(unit)
    }

    override fun setPaintScrollScale(scale: Float) {
        checkProxy()
        // Passed straight to the WebView; nothing is sent to the page.
        webViewProxy?.webView?.setPaintScrollScale(scale)
    }

    override fun setInterceptStylusTouchListener(interceptStylusTouchEventListener: StylusTouchListener) {
        checkProxy()
        webViewProxy?.webView?.setInterceptStylusTouchEventListener(
            interceptStylusTouchEventListener
        )
    }

    override fun setDispatchTouchListener(dispatchTouchEventListener: DispatchTouchListener) {
        checkProxy()
        webViewProxy?.webView?.setDispatchTouchEventListener(dispatchTouchEventListener)
    }

    /**
     * Clears only the intercept touch listener. The stylus and dispatch listeners set by the two
     * methods above stay in place.
     */
    override fun clearTouchEventListener() {
        checkProxy()
        webViewProxy?.webView?.apply {
            setInterceptTouchEventListener(null)
        }
    }

    /**
     * Only logs when the proxy is missing. It never throws or returns early, so callers carry on
     * into their safe-call chains, which then skip all work.
     */
    private fun checkProxy() {
        if (webViewProxy == null) {
            LoggerTags.APP_DEFAULT.log(
                Log.INFO,
                "WebViewContainerImpl",
                "checkProxy: webViewProxy is null, this:$this"
            )
        }
    }

    override fun addScrollChangedListener(listener: ScrollChangedListener) {
        checkProxy()
        // Adds straight to the WebView's listener collection; the removal below must pass the same
        // instance.
        webViewProxy?.webView?.scrollChangedListeners?.add(listener)
    }

    override fun removeScrollChangedListener(listener: ScrollChangedListener) {
        checkProxy()
        webViewProxy?.webView?.let {
            it.scrollChangedListeners.remove(listener)
        }
    }

    override fun updateRecordState(attachId: String, state: Int, callback: (String) -> Unit) {
        checkProxy()
        webViewProxy?.run {
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "updateRecordState: play state=$state")
            // state is sent as a JSON number next to attachId.
            val data = JSONObject().apply {
                put("attachId", attachId)
                put("state", state)
            }.toString()
            webView?.callHandler(
                "callUpdateRecordStateFromJava", data,
                UpdateRecordStateCallback(callback)
            )
        }
    }

    override fun setRecordCurrentTime(
        attachId: String,
        currentTime: Long,
        totalDuration: Long,
        callback: (String) -> Unit
    ) {
        checkProxy()
        webViewProxy?.run {
            LoggerTags.APP_DEFAULT.log(
                Log.DEBUG,
                "WebViewProxy",
                "setRecordCurrentTime: " + "time=$currentTime,totalDuration=$totalDuration"
            )
            // totalDuration goes under the key duration, not totalDuration.
            val data = JSONObject().apply {
                put("attachId", attachId)
                put("currentTime", currentTime)
                put("duration", totalDuration)
            }.toString()
            webView?.callHandler(
                "callSetRecordCurrentTimeFromJava", data,
                RecordCurrentTimeCallback(callback)
            )
        }
    }

    override fun setRecordDisabled(
        attachId: String,
        isIntercept: Boolean,
        callback: (String) -> Unit
    ) {
        checkProxy()
        webViewProxy?.run {
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "isIntercept: $isIntercept")
            // isIntercept is sent under the key disable.
            val data = JSONObject().apply {
                put("attachId", attachId)
                put("disable", isIntercept)
            }.toString()
            webView?.callHandler(
                "callRecordDisableFromJava", data,
                RecordDisabledCallback(callback)
            )
        }
    }

    override fun updateElementAttributes(
        elementSelectors: String,
        updateAttributes: Map<String, String>,
        callback: (String) -> Unit
    ) {
        checkProxy()
        webViewProxy?.let {
            // The selector string and attribute map are wrapped in UpdateElementAttrs and sent as
            // one Gson JSON string.
            val elementAttribute = UpdateElementAttrs(elementSelectors, updateAttributes)
            it.webView?.callHandler(
                "callUpdateElementAttributesFromJava",
                Gson().toJson(elementAttribute),
                UpdateElementAttrsCallback(callback)
            )
        }
    }

    /**
     * Updates the WebView's scroll-in-progress flag, then makes two handler calls that both
     * receive the same callback.
     */
    override fun notifyIdle(idleState: Int, scrollState: Int, callback: (String) -> Unit) {
        checkProxy()
        webViewProxy?.let {
            // IDLE always clears the scroll flag, and TOUCH_SCROLL sets it only when idleState is
            // 0. Any other scroll state, such as fling, leaves the flag unchanged.
            when (scrollState) {
                AbsListView.OnScrollListener.SCROLL_STATE_IDLE -> it.webView?.setScrollInProgress(
                    false
                )

                AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL -> {
                    if (idleState == 0) {
                        it.webView?.setScrollInProgress(true)
                    }
                }
            }
            // The page gets "0" only when idleState is non-zero and scrolling is idle; otherwise
            // it gets "1". For example, idleState 1 with SCROLL_STATE_IDLE sends "0", while
            // idleState 0 with SCROLL_STATE_IDLE sends "1". Going through the char code and back
            // yields that one-character string.
            val state =
                if (idleState != 0 && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                    '0'.code
                } else {
                    '1'.code
                }
            it.webView?.callHandler(
                "callNotifyIdleFromJava",
                state.toChar().toString(),
                NotifyIdleCallback(callback)
            )
            // Sends true only for SCROLL_STATE_TOUCH_SCROLL; idle and fling both send false. The
            // caller's callback is wrapped a second time here.
            it.webView?.callHandler(
                "callSetUserScrollFromJava",
                (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL).toString(),
                UserScrollCallback(callback)
            )
        }
    }

    override fun isUserScrolling(): Boolean {
        checkProxy()
        // False when no WebView exists.
        return webViewProxy?.webView?.isUserScrolling == true
    }

    override fun isUsingTBLWebView(): Boolean {
        // Unlike the other members, this skips checkProxy, so a missing proxy returns false
        // without a log line.
        return webViewProxy?.webView?.isUsingTBLWebView ?: false
    }

    override fun smoothScrollTo(dy: Int) {
        checkProxy()
        val webView = webViewProxy?.webView
        webView?.apply {
            LoggerTags.APP_DEFAULT.log(
                Log.DEBUG,
                "WVJBWebView",
                "smoothScrollTo: dx=0, dy=$dy, duration=300"
            )
            // forceFinished stops any scroll still running. startScroll then begins at 0,0 and
            // moves by dy over 300 ms, so dy is a distance from that origin rather than an
            // absolute position.
            scroller.apply {
                forceFinished(true)
                startScroll(0, 0, 0, dy, 300)
            }
            // A Scroller only computes positions over time; invalidate requests the redraw in
            // which the view can read them.
            invalidate()
        }
    }

    override fun setScrollbarView(view: WVScrollbarView) {
        checkProxy()
        val webView = webViewProxy?.webView
        // Passed straight to the WebView; nothing is sent to the page.
        webView?.setScrollbarView(view)
    }

    override fun setTextSelection(
        start: Int,
        end: Int,
        callback: (String) -> Unit
    ) {
        checkProxy()
        webViewProxy?.run {
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "setTextSelection: $start, $end")
            // start and end are sent under the keys from and to.
            val data = JSONObject().apply {
                put("from", start)
                put("to", end)
            }.toString()
            webView?.callHandler(
                "callSetTextSelectionFromJava", data,
                SetTextSelectionCallback(callback)
            )
        }
    }

    /**
     * Returns silently when the WebView is missing or not yet attached to a window, e.g. before
     * createWebView's addView has attached it. Only an actual focus request is logged.
     */
    override fun requestFocus() {
        checkProxy()
        webViewProxy?.let {
            if (it.webView == null) {
                return@let
            }
            if (it.webView?.isAttachedToWindow != true) {
                return@let
            }
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "requestFocus")
            it.webView?.requestFocus()
        }
    }

    override fun getTableFullDisplayWidth(callback: (String) -> Unit, startCapture: Boolean) {
        checkProxy()
        webViewProxy?.run {
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "getTableFullDisplayWidth startCapture=$startCapture")
            // startCapture is sent as true or false; the callback is the first parameter.
            webView?.callHandler(
                "callGetTableFullDisplayWidthFromJava",
                startCapture.toString(),
                TableFullDisplayWidthCallback(callback)
            )
        }
    }

    override fun onTipTapMounted() {
        checkProxy()
        // Forwarded to the WebView directly, with no handler call.
        webViewProxy?.webView?.onTipTapMounted()
    }

    override fun setAiSummaryStopped() {
        checkProxy()
        // Always sends false, and no caller callback can be passed.
        webViewProxy?.webView?.callHandler(
            "callSetAiSummaryStartStop",
            false.toString(),
            AiSummaryStopCallback()
        )
    }

    override fun onTableMenuDismiss(callback: (String) -> Unit) {
        checkProxy()
        webViewProxy?.run {
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "onTableMenuDismiss")
            // Null payload; the callback is the only result channel.
            webView?.callHandler(
                "callOnTableMenuDismissFromJava",
                null,
                TableMenuDismissCallback(callback)
            )
        }
    }

    override fun scrollToBottom(
        needReset: Int,
        cursorRelHeight: Int,
        callback: (String) -> Unit,
        isFirstLaunch: Boolean
    ) {
        checkProxy()
        webViewProxy?.webView?.apply {
            // The keys differ from the parameter names: isFirstLaunch becomes scrollToBottom,
            // needReset becomes marginBottom and cursorRelHeight becomes marginExtra. Example:
            // needReset 0, cursorRelHeight 40 and isFirstLaunch true send {scrollToBottom:true,
            // marginBottom:0, marginExtra:40}.
            val data = JSONObject().apply {
                put("scrollToBottom", isFirstLaunch)
                put("marginBottom", needReset)
                put("marginExtra", cursorRelHeight)
            }
            callHandler(
                "callScrollToBottomFromJava", data.toString(),
                ScrollToBottomCallback(callback)
            )
        }
    }

    override fun setEditorScale(scale: Float, callback: (String) -> Unit) {
        checkProxy()
        webViewProxy?.run {
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "setEditorScale: scale=$scale")
            // The scale is stored on the proxy before the page is told, so editorScale reports the
            // new value at once, even before the page applies it. EditorScaleCallback also
            // receives the proxy, and 4 is passed as the extra argument.
            this.scale = scale
            webView?.callHandler(
                "callSetEditorScaleFromJava",
                scale.toString(),
                EditorScaleCallback(this, callback),
                4
            )
        }
    }

    override fun setDensityScale(densityScale: Float, callback: (String) -> Unit) {
        checkProxy()
        webViewProxy?.run {
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "setDensityScale: $densityScale")
            // Passes 1 as the extra argument, unlike setEditorScale's 4; the scale is not stored
            // on the proxy.
            webView?.callHandler(
                "callSetDensityScaleFromJava",
                densityScale.toString(),
                DensityScaleCallback(callback),
                1
            )
        }
    }

    override fun addRowInTable(callback: (String) -> Unit) {
        checkProxy()
        webViewProxy?.run {
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "addRowInTable")
            // The add and remove calls for rows and columns send an empty string and no table or
            // cell id, so which table is affected is decided on the page alone.
            webView?.callHandler(
                "callAddRowInTableFromJava", "", AddRowCallback(callback)
            )
        }
    }

    override fun removeRowInTable(callback: (String) -> Unit) {
        checkProxy()
        webViewProxy?.run {
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "removeRowInTable")
            webView?.callHandler(
                "callRemoveRowInTableFromJava", "", RemoveRowCallback(callback)
            )
        }
    }

    override fun moveRowInTable(dir: Int, callback: (String) -> Unit) {
        checkProxy()
        webViewProxy?.run {
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "moveRowInTable, dir=$dir")
            // dir is sent unchanged as its decimal string.
            webView?.callHandler(
                "callMoveRowInTableFromJava",
                dir.toString(),
                MoveRowCallback(callback)
            )
        }
    }

    override fun addColumnInTable(callback: (String) -> Unit) {
        checkProxy()
        webViewProxy?.run {
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "addColumnInTable")
            webView?.callHandler(
                "callAddColumnInTableFromJava", "", AddColumnCallback(callback)
            )
        }
    }

    override fun removeColumnInTable(callback: (String) -> Unit) {
        checkProxy()
        webViewProxy?.run {
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "removeColumnInTable")
            webView?.callHandler(
                "callRemoveColumnInTableFromJava", "", RemoveColumnCallback(callback)
            )
        }
    }

    override fun moveColumnInTable(dir: Int, callback: (String) -> Unit) {
        checkProxy()
        webViewProxy?.run {
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "moveColumnInTable, dir=$dir")
            // Same encoding as moveRowInTable, sent to the column handler instead.
            webView?.callHandler(
                "callMoveColumnInTableFromJava",
                dir.toString(),
                MoveColumnCallback(callback)
            )
        }
    }

    override fun copyInTable(callback: (String) -> Unit) {
        checkProxy()
        webViewProxy?.apply {
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "copyInTable")
            // Copy and cut send an empty payload; paste, below, sends the whole PasteResult as
            // Gson JSON.
            webView?.callHandler(
                "callCopyInTableFromJava", "", CopyInTableCallback(callback)
            )
        }
    }

    override fun cutInTable(callback: (String) -> Unit) {
        checkProxy()
        webViewProxy?.apply {
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "cutInTable")
            webView?.callHandler(
                "callCutInTableFromJava", "", CutInTableCallback(callback)
            )
        }
    }

    override fun pasteInTable(pasteResult: PasteResult, callback: (String) -> Unit) {
        checkProxy()
        webViewProxy?.apply {
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "pasteInTable")
            webView?.callHandler(
                "callPasteInTableFromJava",
                Gson().toJson(pasteResult),
                PasteInTableCallback(callback)
            )
        }
    }

    override fun deleteNodeByAttachId(attachId: String, callback: (String) -> Unit) {
        checkProxy()
        webViewProxy?.run {
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "deleteNodeByAttachId: $attachId")
            // attachId is the raw payload, not wrapped in JSON.
            webView?.callHandler(
                "callDeleteNodeByAttachIdFromJava",
                attachId,
                DeleteNodeCallback(callback)
            )
        }
    }

    override fun onAigcRewriteResult(
        content: String,
        isFinish: Boolean,
        aiHint: String,
        prePageText: String,
        nextPageText: String,
        callback: AigcRewriteResultListener
    ) {
        checkProxy()
        webViewProxy?.apply {
            // All five values go into one JSON object under keys that match the parameter names.
            val dataJson = JSONObject().apply {
                put("content", content)
                put("isFinish", isFinish)
                put("aiHint", aiHint)
                put("prePageText", prePageText)
                put("nextPageText", nextPageText)
            }.toString()
            webView?.callHandler(
                "callOnAIGCRewriteResultFromJava",
                dataJson,
                AigcRewriteResultCallback(callback)
            )
        }
    }

    override fun onAigcRewriteDelete(paintCoverPaint: AigcRewriteDeleteHandler) {
        checkProxy()
        webViewProxy?.apply {
            LoggerTags.APP_DEFAULT.log(Log.DEBUG, "WebViewProxy", "onAIGCRewriteDelete in")
            // Sends an empty payload; the handler passed in as paintCoverPaint is wrapped by
            // AigcRewriteDeleteCallback.
            webView?.callHandler(
                "callOnAIGCRewriteDeleteFromJava",
                "",
                AigcRewriteDeleteCallback(paintCoverPaint)
            )
        }
    }

    override fun onAigcRewriteFinish(
        isInbound: Int,
        isIntercept: Boolean,
        paintCoverPaint: (String) -> Unit
    ) {
        checkProxy()
        webViewProxy?.apply {
            // The keys differ from the parameter names: isInbound is sent as margin (a JSON
            // number) and isIntercept as manualStop.
            val dataJson = JSONObject().apply {
                put("margin", isInbound)
                put("manualStop", isIntercept)
            }.toString()
            webView?.callHandler(
                "callOnAIGCRewriteFinishFromJava",
                dataJson,
                AigcRewriteFinishCallback(paintCoverPaint)
            )
        }
    }
}
