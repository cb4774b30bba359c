/*
 * Declares the operations that host code can call on an editor running inside a WVJBWebView, which
 * createWebView builds inside a BounceLayout with the given ConstraintLayout parameters. Nearly
 * every command and query answers asynchronously through a nullable (String) -> Unit callback
 * rather than a return value. Only createWebView, getScrollOffset and isEditing return a result
 * directly. The set* members and the add/remove pair register host objects of many callback types,
 * so that editor events can reach native code. Default argument values declared here bind every
 * implementation, because a Kotlin override cannot declare its own defaults.
 */
package com.oplus.notes.webview.container.api

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.nearme.note.activity.richedit.FileCardCallback
import com.nearme.note.activity.richedit.NoteViewRichEditViewModel.ViewModelCallback
import com.nearme.note.activity.richedit.aigc.AigcCallback
import com.nearme.note.activity.richedit.aigc.AigcFileListener
import com.nearme.note.activity.richedit.aigc.AigcProgressListener
import com.nearme.note.activity.richedit.aigcsummary.AigcSummaryCallback2
import com.nearme.note.activity.richedit.entity.EntityCallback
import com.nearme.note.activity.richedit.entity.RichTextFormat
import com.nearme.note.activity.richedit.webview.AudioCardAttr
import com.nearme.note.activity.richedit.webview.FileAttachmentCallback
import com.nearme.note.activity.richedit.webview.JsHandler
import com.nearme.note.activity.richedit.webview.LinkClickListener
import com.nearme.note.activity.richedit.webview.OnKeyListener
import com.nearme.note.activity.richedit.webview.OnLoadListener
import com.nearme.note.activity.richedit.webview.OnPageFinishedListener
import com.nearme.note.activity.richedit.webview.OnSelectionChangeListener
import com.nearme.note.activity.richedit.webview.OnTextChangeListener
import com.nearme.note.activity.richedit.webview.PageListener
import com.nearme.note.activity.richedit.webview.ResultCallback
import com.nearme.note.activity.richedit.webview.VideoCallback
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment.DispatchTouchListener
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment.FragmentListener
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment.LinkClickCallback
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment.ScrollChangedListener
import com.nearme.note.activity.richedit.webview.WebViewListener
import com.nearme.note.activity.richedit.webview.WebViewTouchEventListener
import com.nearme.note.newpaint.PaintBrush
import com.oplus.note.repo.note.entity.CardAttr
import com.oplus.note.view.WVScrollbarView
import com.oplus.notes.webview.container.ContainerCallback
import com.oplus.notes.webview.container.web.BounceLayout
import com.oplus.notes.webview.container.web.WVJBWebView
import com.oplus.notes.webview.data.BasicCssParams
import com.oplus.notes.webview.data.CaptureElementInfo
import com.oplus.notes.webview.data.SkinCssParams
import com.oplus.notes.webview.data.TransformInfo
import com.oplus.notes.webviewcoverpaint.data.TiptapContentInfo
import com.oplus.notes.webview.data.clipboard.PasteResult
import org.json.JSONException
import org.json.JSONObject

/**
 * No member has a body, so an implementing class must supply all of them. Callers can depend only
 * on the signatures, not on any particular implementation.
 */
interface WebViewApi {
    /**
     * The result arrives as the String passed to success, not as a return value. Because the
     * Boolean flag comes after the callback, trailing-lambda syntax cannot supply success. Callers
     * write getContentHtml({ result -> ... }, true) or use named arguments. getDocumentJson,
     * getPlainText, getSelectionHtml, getSelectedText, getOutline, getCurrentFormat,
     * getVisibleRange and getSelectionRect follow the same order. So do updateLinkText,
     * setCursorRange and setSelectionHighlight.
     */
    fun getContentHtml(success: ((String) -> Unit)?, flag: Boolean)

    /**
     * The caller builds the whole message as an org.json JSONObject. Any reply is delivered as a
     * String to callback.
     */
    fun sendJsonMessage(json: JSONObject, callback: ((String) -> Unit)?)

    @Throws(JSONException::class)
    fun setSelectionRect(min: Int, max: Int, callback: ((String) -> Unit)?)

    fun setNoteTitle(title: String, callback: ((String) -> Unit)?)

    fun setMargin(top: Int, bottom: Int, callback: ((String) -> Unit)?)

    fun setAttributeValue(path: String, target: String, callback: ((String) -> Unit)?)

    fun destroy()

    /**
     * Five String parameters come before the two Int positions, all positional and without
     * defaults. Swapping any two Strings still compiles, so named arguments keep call sites
     * checkable by eye.
     */
    fun insertAttachment(text: String, id: String, cssClass: String, inlineContent: String, attrEnd: String, start: Int, end: Int, callback: ((String) -> Unit)?)

    fun release()

    fun getViewportSize(success: ((String) -> Unit)?)

    fun setTextWeight(weight: String, success: ((String) -> Unit)?)

    fun captureElements(elements: List<CaptureElementInfo>, callback: ((String) -> Unit)?)

    fun setZoom(scale: Float, onComplete: ((String) -> Unit)?)

    /**
     * Reports through a FileCardCallback, while updateFileCard below uses the usual (String) ->
     * Unit callback.
     */
    fun insertFileCard(fileId: String, cardData: FileCardData, callback: FileCardCallback)

    /**
     * index is Int?, so null is a legal argument here in addition to any position. The three
     * Boolean flags are positional and have no defaults.
     */
    fun insertRecordCard(cardData: RecordAttr, enabled1: Boolean, enabled2: Boolean, enabled3: Boolean, index: Int?, callback: ((String) -> Unit)?)

    fun setPaintBrush(brush: PaintBrush)

    fun setReadOnly(id: String, readOnly: Boolean, callback: ((String) -> Unit)?)

    fun setAigcFileListener(index: Int, listener: AigcFileListener)

    fun insertVideoCard(cardData: VideoData, enabled1: Boolean, enabled2: Boolean, enabled3: Boolean, callback: ((String) -> Unit)?)

    fun setAttribute(name: String, value: String, callback: ((String) -> Unit)?)

    fun setElementAttributes(id: String, attributes: Map<String, String>, callback: ((String) -> Unit)?)

    fun insertImageCard(src: String, attr: ImageInfo, callback: ((String) -> Unit)?)

    fun updateVideoCard(cardId: String, cardData: VideoData, callback: ((String) -> Unit)?)

    fun getDocumentJson(success: ((String) -> Unit)?, flag: Boolean)

    fun setElementIndex(id: String, index: Int, callback: ((String) -> Unit)?)

    fun insertContactCard(attr: ContactCardAttr, enabled: Boolean, callback: ((String) -> Unit)?)

    fun updateFileCard(cardData: FileCardData, enabled1: Boolean, enabled2: Boolean, enabled3: Boolean, callback: ((String) -> Unit)?)

    fun getHistoryState(success: ((String) -> Unit)?)

    fun getWordCount(id: String, name: ((String) -> Unit)?)

    fun setFontName(fontFamily: String, callback: ((String) -> Unit)?)

    fun getRedoState(success: ((String) -> Unit)?)

    fun updateLinkText(url: String, anchorText: String, callback: ((String) -> Unit)?, flag: Boolean)

    fun setDarkMode(enabled: Boolean)

    fun setOnLoadListener(listener: OnLoadListener)

    /**
     * Both parameters default to null, so setPlaceholder() with no arguments is a valid call that
     * passes text = null and callback = null.
     */
    fun setPlaceholder(text: String? = null, callback: ((String) -> Unit)? = null)

    fun showSummaryStreamTip(params: SummaryStreamTipParams, callback: ((String) -> Unit)?)

    fun setScrollEnabled(enabled: Boolean)

    fun insertRichElement(attr: ContainerCallback, callback: ((String) -> Unit)?)

    fun getSelectionState(success: ((String) -> Unit)?)

    fun setFormatFlag(format: String, enabled: Boolean, onComplete: ((String) -> Unit)?)

    /**
     * setFontSize has exactly the same parameter types. Calling one in place of the other still
     * compiles, so the method name is the only guard.
     */
    fun setTextSize(sizePx: Int, callback: ((String) -> Unit)?)

    fun getFocusState(success: ((String) -> Unit)?)

    fun applyBasicCss(params: BasicCssParams, callback: ((String) -> Unit)?)

    fun setSpellCheck(enable: Boolean)

    fun getTextBounds(success: ((String) -> Unit)?)

    fun setDataAttribute(id: String, callback: ((String) -> Unit)?)

    fun setStyleSheet(css: String, callback: ((String) -> Unit)?)

    fun setJsHandler(method: String, handler: JsHandler)

    fun getLineCount(success: ((String) -> Unit)?)

    fun reload()

    fun setItemEnabled(listType: String, enabled: Boolean, callback: ((String) -> Unit)?)

    fun getContentSize(success: ((String) -> Unit)?)

    fun setCursorRange(start: Int, end: Int, callback: ((String) -> Unit)?, flag: Boolean)

    fun setElementAttribute(classNameVal: String, elementIdVal: String, onComplete: ((String) -> Unit)?)

    fun addScrollListener(listener: ScrollChangedListener)

    /**
     * enabled defaults to true and listener to null, so setTitleDisplay(t) is the same call as
     * setTitleDisplay(t, true, null).
     */
    fun setTitleDisplay(title: String, enabled: Boolean = true, listener: ((String) -> Unit)? = null)

    /**
     * Returns synchronously. It pairs with setScrollOffset, which takes the same Float type.
     */
    fun getScrollOffset(): Float

    fun insertImageWithOptions(attr: ImageInfo, selectionStart: Boolean, topPos: Boolean, hasMargin: Boolean, fileName: String, callback: ((String) -> Unit)?)

    fun getTextLength(success: ((String) -> Unit)?)

    fun setRichTextFormat(format: RichTextFormat)

    fun getPlainText(success: ((String) -> Unit)?, flag: Boolean)

    fun setBackgroundColor(color: String, callback: ((String) -> Unit)?)

    /**
     * onComplete receives a Boolean, while fragmentCallback receives a String like the other
     * callbacks. The two are separate nullable parameters, and either may be null.
     */
    fun loadTiptapContent(info: TiptapContentInfo, onComplete: ((Boolean) -> Unit)?, fragmentCallback: ((String) -> Unit)?)

    /**
     * The callback is non-null and returns Any?, so its result reaches the implementation untyped.
     */
    fun setSearchCallback(callback: () -> Any?)

    fun getSelectionHtml(success: ((String) -> Unit)?, flag: Boolean)

    fun getCursorPosition(success: ((String) -> Unit)?)

    fun setOnKeyListener(listener: OnKeyListener)

    fun getSelectedText(success: ((String) -> Unit)?, flag: Boolean)

    /**
     * The (Any?) -> Any? handlers here and in setDownloadListener, setAttachmentHandler,
     * setSpeechResultListener, setValueChangeHandler, setTextActionModeListener and setSyncMode
     * carry untyped input and output. Each handler has to check and cast what it receives before
     * using it.
     */
    fun setAigcUiCallback(id: String, callback: (Any?) -> Any?)

    fun setSelectionRange(start: Int, end: Int)

    fun setPageListener(listener: PageListener)

    fun getDocumentHeight(success: ((String) -> Unit)?)

    fun setHeading(id: String, callback: ((String) -> Unit)?)

    fun setAlignment(level: String, callback: ((String) -> Unit)?)

    @Throws(JSONException::class)
    fun getRangeText(min: Int, max: Int, success: ((String) -> Unit)?)

    fun setTouchEventListener(listener: WebViewTouchEventListener)

    fun setTagText(listType: String, callback: ((String) -> Unit)?)

    fun getSelectionCount(success: ((String) -> Unit)?)

    fun setOnPageFinishedListener(listener: OnPageFinishedListener)

    fun setItemChecked(id: String, checked: Boolean, callback: ((String) -> Unit)?)

    fun setClassName(value: String, onComplete: ((String) -> Unit)?)

    fun getHighlightedText(success: ((String) -> Unit)?, flag: Boolean)

    /**
     * Three Int parameters in a row with no defaults. A transposed argument compiles without
     * complaint.
     */
    fun setLineSpacing(factor: Int, size: Int, min: Int, callback: ((String) -> Unit)?)

    /**
     * Only url is required, so insertLinkText(u) is the same call as insertLinkText(u, null, null,
     * true). Compare insertLinkCard, whose flag has no default.
     */
    fun insertLinkText(url: String, anchorText: String? = null, callback: ((String) -> Unit)? = null, flag: Boolean = true)

    fun setAigcSummaryCallback(callback: AigcSummaryCallback2)

    /**
     * Returns the WVJBWebView it builds. The last parameter is a nullable View named id, so null
     * is an accepted argument.
     */
    fun createWebView(context: Context, bounceLayout: BounceLayout, layoutParams: ConstraintLayout.LayoutParams, id: View?): WVJBWebView

    /**
     * A call that passes only the CardAttr, insertCard(attr), is the same as insertCard(attr,
     * false, true, false, null). The first parameter is named id but its type is CardAttr.
     */
    fun insertCard(id: CardAttr, enabled1: Boolean = false, enabled2: Boolean = true, enabled3: Boolean = false, callback: ((String) -> Unit)? = null)

    fun getPageCount(success: ((String) -> Unit)?)

    fun setColumnCount(count: Int, callback: ((String) -> Unit)?)

    fun setOnSelectionChangeListener(listener: OnSelectionChangeListener)

    fun setWebViewListener(id: String, listener: WebViewListener)

    fun getEditorState(id: String, callback: ((String) -> Unit)?)

    fun applySkinCss(params: SkinCssParams, callback: ((String) -> Unit)?)

    /**
     * flag has no default, even though the two parameters before it do. Omitting anchorText or
     * callback therefore requires naming flag, as in insertLinkCard(url, flag = false).
     */
    fun insertLinkCard(url: String, anchorText: String? = null, callback: ((String) -> Unit)? = null, flag: Boolean)

    fun setTextScale(scale: Float, callback: ((String) -> Unit)?)

    /**
     * Both parameters default to null, so setStyleAttr() compiles as a call with neither value.
     */
    fun setStyleAttr(style: String? = null, callback: ((String) -> Unit)? = null)

    fun setOnTextChangeListener(listener: OnTextChangeListener)

    fun undo(success: ((String) -> Unit)?)

    fun focusEditor()

    fun updateRecordCard(cardId: String, attr: RecordAttr, callback: ((String) -> Unit)?)

    fun hideSummaryStreamTip(params: SummaryStreamTipParams, callback: ((String) -> Unit)?)

    fun redo(success: ((String) -> Unit)?)

    fun setIndent(length: Int, update: ((String) -> Unit)?)

    fun setTextContent(text: String, querySubCallback: ((String) -> Unit)?)

    fun insertTable(rows: String, cols: String, content: String, callback: ((String) -> Unit)?)

    fun getNoteSnapshot(success: ((String) -> Unit)?, flag: Boolean)

    fun setFontSize(sizePx: Int, callback: ((String) -> Unit)?)

    fun insertContent(content: String, animationEnabled: ((String) -> Unit)?)

    fun setDropdownChecked(domId: String, checked: Boolean, callback: ((String) -> Unit)?)

    fun setSelectionHighlight(start: Int, end: Int, callback: ((String) -> Unit)?, flag: Boolean)

    fun selectAll(success: ((String) -> Unit)?)

    /**
     * Reports through a VideoCallback, while insertVideoCard and updateVideoCard use String
     * callbacks.
     */
    fun insertVideoWithCallback(cardData: VideoData, updateDataBase: Boolean, updateBroadcast: Boolean, callback: VideoCallback)

    /**
     * Ten positional parameters with no defaults, including five consecutive Strings s1 to s5.
     * Misordered arguments compile silently. The last parameter is typed AudioCardAttr despite its
     * name listener.
     */
    fun insertAudioCard(fileId: String, enabled1: Boolean, s1: String, s2: String, s3: String, s4: String, s5: String, enabled2: Boolean, enabled3: Boolean, listener: AudioCardAttr)

    fun copySelection(success: ((String) -> Unit)?)

    fun cutSelection(success: ((String) -> Unit)?)

    /**
     * items is a nullable star-projected ArrayList. Implementations can read its elements only as
     * Any? and must handle the whole list being null.
     */
    fun setTagList(listId: String, items: ArrayList<*>?, callback: ((String) -> Unit)?)

    fun setDownloadListener(listener: (Any?) -> Any?)

    fun setTextColor(textColor: String, onComplete: ((String) -> Unit)?)

    fun setHighlight(highlight: String, onComplete: ((String) -> Unit)?)

    fun setFontFamily(fontFamily: String, onComplete: ((String) -> Unit)?)

    fun applyTransform(info: TransformInfo, callback: ((String) -> Unit)?)

    fun setAttachmentHandler(id: String, handler: (Any?) -> Any?)

    fun removeElement(id: String, removeCallback: ((String) -> Unit)?)

    /**
     * Only id and image are required, so loadImage(id, image) passes needHighRes = true with no
     * callback and no onFallback. onFallback takes no arguments, unlike callback.
     */
    fun loadImage(id: String, image: ImageInfo, needHighRes: Boolean = true, callback: ((String) -> Unit)? = null, onFallback: (() -> Unit)? = null)

    fun setSpeechResultListener(listener: (Any?) -> Any?)

    fun setScrollRange(start: Int, end: Int)

    fun setTimeRange(id: String, start: Long, end: Long, success: ((String) -> Unit)?)

    fun pasteClipboard(success: ((String) -> Unit)?)

    /**
     * callJsFunction and invokeResultCallback are the only members that take a ResultCallback.
     * Both pair it with an Int id.
     */
    @Throws(JSONException::class)
    fun callJsFunction(name: String, otherParams: String, id: Int, listener: ResultCallback)

    fun getHtmlSnapshot(success: ((String) -> Unit)?, flag: Boolean)

    fun setPadding(start: Int, end: Int, callback: ((String) -> Unit)?)

    fun setSelectionStart(length: Int, queryListener: ((String) -> Unit)?)

    fun setTiptapContent(info: TiptapContentInfo, callback: ((String) -> Unit)?)

    fun setWebListener(listener: WebListener)

    /**
     * Setter counterpart of getScrollOffset, using the same Float value type.
     */
    fun setScrollOffset(offset: Float)

    fun queryElementRect(elementId: String, callback: ((String) -> Unit)?)

    fun clearFormat(success: ((String) -> Unit)?)

    fun setElementVisible(id: String, visible: Boolean, callback: ((String) -> Unit)?)

    fun scrollToElement(id: String, callback: ((String) -> Unit)?)

    fun setEntityCallback(callback: EntityCallback)

    fun insertDivider(success: ((String) -> Unit)?)

    fun setLayoutMode(mode: Int, onComplete: ((String) -> Unit)?)

    fun loadAllParaStyleFont()

    fun insertTodoList(success: ((String) -> Unit)?)

    fun updateCard(attr: CardAttr, tag: String, callback: ((String) -> Unit)?)

    /**
     * The pasted data comes in as a typed PasteResult rather than a String.
     */
    fun pasteContent(result: PasteResult, onComplete: ((String) -> Unit)?)

    fun setHeadingLevel(level: Int, updateViewModelCallback: ((String) -> Unit)?)

    fun clearSelection()

    fun getParagraphCount(position: Int, countType: ((String) -> Unit)?)

    fun setLinkText(url: String, callback: ((String) -> Unit)?)

    fun commitInput(content: InputContent, callback: ((String) -> Unit)?)

    fun focusElement(id: String, callback: ((String) -> Unit)?)

    fun setViewModelCallback(callback: ViewModelCallback)

    fun refreshCard(attr: CardAttr, tag: String, callback: ((String) -> Unit)?)

    fun insertText(text: String, callback: ((String) -> Unit)?)

    fun onAISummaryStartStop(isAISummary: Boolean)

    fun onResume()

    fun onTipTapMounted()

    /**
     * Returns synchronously, unlike the state getters that answer through a callback.
     */
    fun isEditing(): Boolean

    fun setContentChangeCallback(callback: ((String) -> Unit)?)

    fun insertBulletList(success: ((String) -> Unit)?)

    fun replaceSelection(text: String, callback: ((String) -> Unit)?)

    fun performVibrate()

    fun insertOrderedList(success: ((String) -> Unit)?)

    fun setFileAttachment(id: String, enabled: Boolean, callback: FileAttachmentCallback)

    fun setAigcProgressListener(id: String, listener: AigcProgressListener)

    fun setFragmentListener(listener: FragmentListener)

    fun setListType(type: Int, callback: ((String) -> Unit)?)

    fun setTextActionModeListener(listener: (Any?) -> Any?)

    fun invokeResultCallback(id: Int, result: String, callback: ResultCallback)

    /**
     * Four positional Booleans (needRefresh, isEdit, type, coYoEdit) come before text and callback
     * with no defaults. Every call must spell them all out in this order, and a swapped pair still
     * compiles.
     */
    fun drawPaint(paintInfo: PaintInfo, needRefresh: Boolean, isEdit: Boolean, type: Boolean, coYoEdit: Boolean, text: String, callback: ((String) -> Unit)?)

    fun setCheckboxState(id: String, checked: Boolean, onComplete: ((String) -> Unit)?)

    /**
     * id defaults to null, but enabled after it has no default. To omit id, the caller names the
     * argument: setSelectionMode(enabled = true) passes id = null and callback = null.
     */
    fun setSelectionMode(id: String? = null, enabled: Boolean, callback: ((String) -> Unit)? = null)

    fun setDispatchTouchListener(listener: DispatchTouchListener)

    fun indentParagraph(success: ((String) -> Unit)?)

    fun setScrollbarView(view: WVScrollbarView)

    fun outdentParagraph(success: ((String) -> Unit)?)

    fun insertScheduleCard(cardData: ScheduleCardAttr, enabled: Boolean, callback: ((String) -> Unit)?)

    fun setLinkCallback(id: String, callback: LinkClickCallback)

    fun setLinkClickListener(listener: LinkClickListener)

    fun scrollToTop(success: ((String) -> Unit)?)

    @Throws(JSONException::class)
    fun setNoteContent(url: String, id: Int, onComplete: ((String) -> Unit)?)

    /**
     * Scroll listeners use an add/remove pair of ScrollChangedListener methods, while the other
     * listener types go through a single set* method.
     */
    fun removeScrollListener(listener: ScrollChangedListener)

    fun setValueChangeHandler(id: String, listener: (Any?) -> Any?)

    fun setSearchKeyword(keyword: String, callback: ((String) -> Unit)?)

    fun startAigc(id: String, type: Int, callback: AigcCallback)

    fun setListIndent(level: Int, enabled: Boolean, callback: ((String) -> Unit)?)

    /**
     * recoverCallback is the last parameter and non-null, so it can be supplied as a trailing
     * lambda after the three leading values.
     */
    fun setSyncMode(updateLocalIds: Boolean, selectionRatioEnabled: Int, addLocalIdsCallback: Boolean, recoverCallback: (Any?) -> Any?)

    /**
     * All three parameters have defaults, so insertMediaPath() compiles. cursorPos is -1 whenever
     * it is omitted.
     */
    fun insertMediaPath(add: String = "", cursorPos: Int = -1, charCount: ((String) -> Unit)? = null)

    fun scrollToBottom(success: ((String) -> Unit)?)

    /**
     * setSelectionRange also takes a start and end Int pair. Only this method takes a callback and
     * declares JSONException.
     */
    @Throws(JSONException::class)
    fun selectRange(start: Int, end: Int, callback: ((String) -> Unit)?)

    fun setTopPadding(paddingDp: Int)

    fun blurEditor()

    /**
     * Here the Boolean comes before the callback, so a trailing lambda works:
     * getEditorHeight(true) { result -> ... }.
     */
    fun getEditorHeight(successShow: Boolean, success: ((String) -> Unit)?)

    fun replaceElement(elementId: String, content: String, callback: ((String) -> Unit)?)

    fun saveContent(success: ((String) -> Unit)?)

    fun highlightSearchResult(keyword: String, callback: ((String) -> Unit)?)

    fun getOutline(success: ((String) -> Unit)?, flag: Boolean)

    fun getTitleText(success: ((String) -> Unit)?)

    fun getCurrentFormat(success: ((String) -> Unit)?, flag: Boolean)

    fun getVisibleRange(success: ((String) -> Unit)?, flag: Boolean)

    /**
     * Takes an id together with a PaintInfo. drawPaint takes no id but needs four flags and a text
     * argument.
     */
    fun updatePaint(id: String, paintInfo: PaintInfo, callback: ((String) -> Unit)?)

    fun getSummaryText(success: ((String) -> Unit)?)

    fun getSelectionRect(success: ((String) -> Unit)?, flag: Boolean)
}
