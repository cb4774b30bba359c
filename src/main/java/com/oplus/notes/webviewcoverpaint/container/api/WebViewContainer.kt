/*
 * Declares what the cover paint fragment can ask of the editor page that lies under a cover paint:
 * making and loading its web view, setting and reading the note, styling it, and working on its
 * paints, tables, records, search marks and AI rewrites. Most calls return nothing and take a
 * callback instead of returning a result. isEditorReady, editorScale, isUserScrolling and
 * isUsingTBLWebView answer directly. setEventListener takes the TipTapConsumer for what the page
 * pushes on its own, and the listeners for touch and scroll are set and dropped through their own
 * calls.
 */
package com.oplus.notes.webviewcoverpaint.container.api

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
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
import com.oplus.note.view.WVScrollbarView
import com.oplus.notes.webview.container.api.ImageInfo
import com.oplus.notes.webview.container.api.InputContent
import com.oplus.notes.webviewcoverpaint.container.SearchData
import com.oplus.notes.webview.container.web.BounceLayout
import com.oplus.notes.webview.container.web.WVJBWebView
import com.oplus.notes.webview.data.BasicCssParams
import com.oplus.notes.webview.data.SkinCssParams
import com.oplus.notes.webviewcoverpaint.data.TiptapContentInfo
import com.oplus.notes.webview.data.clipboard.PasteResult

/**
 * The cover paint editor's container: the page of the note under the cover paint, and the calls
 * that the cover paint fragment makes on it (see DefaultWebViewContainer).
 */
interface WebViewContainer {
    /** Whether the page holds the note. */
    val isEditorReady: Boolean

    /** The scale that the page's editor is drawn at. */
    val editorScale: Float

    /**
     * container is the BounceLayout that holds the editor's web view as its first child. The
     * result may be null, so a caller must cope with getting no web view.
     */
    fun createWebView(context: Context, container: BounceLayout, layoutParams: ConstraintLayout.LayoutParams?, scaleOrigin: View?): WVJBWebView?

    fun onDestroy()

    fun loadEditorUrl()

    fun destroyImageTipsLottieAnimation(attachId: String, callback: (String) -> Unit)

    fun removeLoadingCover()

    fun clearHintText()

    /**
     * Only here may callback be null; insertPhoneHintText and every other call need one.
     */
    fun insertHintText(text: String, callback: ((String) -> Unit)?)

    fun insertPhoneHintText(text: String, callback: (String) -> Unit)

    fun setText(text: InputContent, callback: (String) -> Unit)

    fun paintIsEmpty(isIsEmpty: Boolean)

    /**
     * originPaintId names the paint as the page holds it now. newPaintAttr carries its new
     * attributes as a map that PaintAttr turns into JSON.
     */
    fun updatePaint(originPaintId: String, newPaintAttr: PaintAttr, callback: (String) -> Unit)

    fun clearFocus(callback: (String) -> Unit)

    fun deletePaint(paintId: String, callback: (String) -> Unit)

    fun focus(position: String, focusedEditor: Int, callback: (String) -> Unit)

    /**
     * contentInfo holds the note's title and its content's HTML; replaceContent takes the same
     * type.
     */
    fun setContent(contentInfo: TiptapContentInfo, callback: (String) -> Unit)

    fun replaceContent(contentInfo: TiptapContentInfo, callback: (String) -> Unit)

    fun setUiMode(uiMode: Int, callback: (String) -> Unit)

    fun setBasicCssParams(basicCssParams: BasicCssParams, callback: (String) -> Unit)

    fun setSkinCssParams(skinCssParams: SkinCssParams, callback: (String) -> Unit)

    /**
     * Unlike most calls, the callback comes before the value here, as it does in
     * interceptWebEditorClick and getTableFullDisplayWidth.
     */
    fun enableImageAnimation(callback: (String) -> Unit, value: Boolean)

    fun changeWebViewWidthScale(inHalfWidthScreen: Boolean)

    fun resetActionMode(finish: Boolean)

    fun loadImageTipsLottieAnimation(attachId: String, callback: (String) -> Unit)

    /**
     * The first three arguments match the fields of AttachData. The result goes to a PageListener,
     * not a string callback.
     */
    fun insertImage(imageInfo: ImageInfo, fromCamera: Boolean, fromOcr: Boolean, callback: PageListener)

    /**
     * attachId, docAttachId and thumbnail line up with FileCardData's attachId, docAttachId and
     * docThumbnail.
     */
    fun updateDocThumbnail(attachId: String, docAttachId: String, thumbnail: String, callback: DocThumbnailHandler)

    fun notifyImageSrcExists(attachId: String, callback: (String) -> Unit)

    fun clearSearchResult(callback: (String) -> Unit)

    fun search(searchData: SearchData, callback: (String) -> Unit)

    fun setSummaryEntity(entities: String, callback: (String) -> Unit)

    fun updateRecordHasCallLogs(attachId: String, hasCallLogs: Boolean, callback: (String) -> Unit)

    fun insertTable(callback: (String) -> Unit)

    fun shareTableToPicture(callback: TablePictureHandler)

    fun onGlobalDragEnter(callback: (data: String) -> Unit)

    fun performVibrate()

    fun interceptWebEditorClick(callback: (String) -> Unit, enabled: Boolean)

    fun updateContentHeight(height: Int, callback: (String) -> Unit)

    fun updateOverlayPaintHeight(height: Int, callback: (String) -> Unit)

    fun getAllHtml(type: Int, callback: (String) -> Unit)

    fun attachTipTap(callback: (String) -> Unit)

    /**
     * getTextAndHtml, getEditorsHeight and drawDoodle each report to a listener type of the cover
     * paint screens rather than to a string callback.
     */
    fun getTextAndHtml(cb: NoteViewRichEditViewModelCoverPaint.TextAndHtmlListener)

    fun getEditorsHeight(callback: CoverDoodlePresenterCoverPaint.EditorsHeightListener)

    fun drawDoodle(callback: DrawDoodleListener)

    fun setEventListener(unit: TipTapConsumer)

    fun setRenderProcessGoneCallback(unit: (Any?) -> Any?)

    fun setPaintScrollScale(scale: Float)

    fun setInterceptStylusTouchListener(interceptStylusTouchEventListener: StylusTouchListener)

    fun setDispatchTouchListener(dispatchTouchEventListener: DispatchTouchListener)

    fun clearTouchEventListener()

    /**
     * Pairs with removeScrollChangedListener, which takes the same listener object back.
     */
    fun addScrollChangedListener(listener: ScrollChangedListener)

    fun removeScrollChangedListener(listener: ScrollChangedListener)

    /**
     * The record calls name the record card by its attachId, as updateRecordHasCallLogs does.
     */
    fun updateRecordState(attachId: String, state: Int, callback: (String) -> Unit)

    fun setRecordCurrentTime(attachId: String, currentTime: Long, totalDuration: Long, callback: (String) -> Unit)

    fun setRecordDisabled(attachId: String, isIntercept: Boolean, callback: (String) -> Unit)

    /**
     * The two arguments match the fields of UpdateElementAttrs: a selector for the page's elements
     * and the attributes to set on them.
     */
    fun updateElementAttributes(elementSelectors: String, updateAttributes: Map<String, String>, callback: (String) -> Unit)

    fun notifyIdle(idleState: Int, scrollState: Int, callback: (String) -> Unit)

    fun isUserScrolling(): Boolean

    fun isUsingTBLWebView(): Boolean

    fun smoothScrollTo(dy: Int)

    fun setScrollbarView(view: WVScrollbarView)

    fun setTextSelection(start: Int, end: Int, callback: (String) -> Unit)

    fun requestFocus()

    fun getTableFullDisplayWidth(callback: (String) -> Unit, startCapture: Boolean)

    fun onTipTapMounted()

    fun setAiSummaryStopped()

    fun onTableMenuDismiss(callback: (String) -> Unit)

    /**
     * The callback sits third, before isFirstLaunch, unlike most calls, which end with it.
     */
    fun scrollToBottom(needReset: Int, cursorRelHeight: Int, callback: (String) -> Unit, isFirstLaunch: Boolean)

    fun setEditorScale(scale: Float, callback: (String) -> Unit)

    fun setDensityScale(densityScale: Float, callback: (String) -> Unit)

    fun addRowInTable(callback: (String) -> Unit)

    fun removeRowInTable(callback: (String) -> Unit)

    fun moveRowInTable(dir: Int, callback: (String) -> Unit)

    fun addColumnInTable(callback: (String) -> Unit)

    fun removeColumnInTable(callback: (String) -> Unit)

    fun moveColumnInTable(dir: Int, callback: (String) -> Unit)

    fun copyInTable(callback: (String) -> Unit)

    fun cutInTable(callback: (String) -> Unit)

    fun pasteInTable(pasteResult: PasteResult, callback: (String) -> Unit)

    fun deleteNodeByAttachId(attachId: String, callback: (String) -> Unit)

    /**
     * The answer goes to an AigcRewriteResultListener and onAigcRewriteDelete's goes to an
     * AigcRewriteDeleteHandler, while onAigcRewriteFinish takes a plain string callback.
     */
    fun onAigcRewriteResult(content: String, isFinish: Boolean, aiHint: String, prePageText: String, nextPageText: String, callback: AigcRewriteResultListener)

    fun onAigcRewriteDelete(paintCoverPaint: AigcRewriteDeleteHandler)

    fun onAigcRewriteFinish(isInbound: Int, isIntercept: Boolean, paintCoverPaint: (String) -> Unit)
}
