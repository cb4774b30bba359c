/*
 * Shows the note from the fragment's arguments as marked text and, on a tap, swaps that view for a
 * web editor page made by openPage; the pageOpen flag ties the two modes together and gates every
 * save and page update. Every save goes through saveFromEditor: it asks the page for its JSON,
 * compares it with the note, and writes a changed note on one shared background thread, after
 * which the optional done callback runs. The arguments bundle is the single source of the note:
 * notifyNoteDataChanged merges new extras into it and showNote reads it again. The open page hooks
 * let a subclass change how the page is made, queried, updated and closed.
 */
package com.nearme.note.activity.richedit.webview

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.nearme.note.main.ActivitySharedViewModel
import com.nearme.note.model.RichNoteRepository
import com.nearme.note.util.refreshCard
import com.oplus.note.R
import com.nearme.note.model.Attachment
import com.nearme.note.model.RichNoteWithAttachments
import com.nearme.note.activity.richedit.coverpaint.WVNoteViewEditFragmentCoverPaint
import com.nearme.note.activity.richedit.dialog.RecoverNoteDialog
import com.oplus.note.logger.LoggerTags
import com.oplus.note.repo.note.entity.RichNote
import com.oplus.notes.webview.cache.impl.WebViewProxyCacheImpl
import com.oplus.notes.webview.container.api.UndoManager
import com.oplus.notes.webview.container.api.WebViewApi
import com.oplus.notes.webview.container.di.WebViewDiModule
import com.oplus.notes.webview.container.impl.WebViewContainerImpl
import com.oplus.notes.webview.container.impl.WebViewUndoManager
import com.oplus.notes.webview.container.web.BounceLayout
import com.oplus.notes.webview.container.web.GetTextAndHtmlCallback
import com.oplus.notes.webviewcoverpaint.container.web.WebViewProxy
import com.oplus.notes.webviewcoverpaint.data.TiptapContentInfo
import org.json.JSONObject
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import java.util.concurrent.Executors

/**
 * The note page of the WebView editor, as the note tab's detail pane uses it: it shows the note of
 * its arguments (title and text, with the search words marked) in view mode; a tap on the note opens
 * it in the web editor (a web view of the shared cache, its page fed with the note's HTML), and the
 * note is saved from the page when the pane asks for it or the page leaves the screen. While the
 * page edits, undo and redo go to the page's own history through the [undoManager]. A tap on a note of
 * recently deleted asks to recover it first.
 */
open class WVNoteViewEditFragment : Fragment() {

    /**
     * Scoped to the activity, so every fragment of the same activity gets the same instance.
     */
    val sharedViewModel: ActivitySharedViewModel by viewModels({ requireActivity() })
    /**
     * Scoped to this fragment, so it lives as long as the fragment and not only as long as its
     * view.
     */
    val audioPlayViewModel: AudioPlayViewModel by viewModels()
    val audioPlayerHelper = WVNoteViewEditAudioPlayHelper()
    val mCallContentTipsManager = CallContentTipsManager()
    var mUiHelper: WVNoteViewEditFragmentUiHelper? = null
    var mPaintView: View? = null

    private var recycledCallBack: ((String, Fragment?, Int) -> Unit)? = null
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var viewModeView: View? = null
    private var bounceLayout: BounceLayout? = null
    private var viewMode = true
    /**
     * True from a successful openPage until recycleEditor; enterEditMode uses it to avoid a second
     * page, and saveFromEditor and notifyNoteDataChanged only talk to the page while it is set.
     */
    private var pageOpen = false
    /**
     * Set together with webViewContainer in openPage and cleared in closePage; the ready check,
     * the note request and page updates all go through it and do nothing while it is null.
     */
    private var webViewProxy: WebViewProxy? = null
    private var editToolbar: View? = null
    /**
     * Kept so that onDestroyView can dismiss a recover dialog that is still showing.
     */
    private var recoverDialog: AlertDialog? = null

    /** The container of the page while the note is open in the web editor. */
    var webViewContainer: WebViewApi? = null
        private set
    /**
     * Created once per fragment; openPage points it at each new container and closePage points it
     * at null again.
     */
    val undoManager: UndoManager = WebViewUndoManager()

    fun setRecycledCallBack(callBack: (String, Fragment?, Int) -> Unit) {
        recycledCallBack = callBack
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.wv_note_view_edit_fragment, container, false)
        titleView = root.findViewById(R.id.note_detail_title)
        contentView = root.findViewById(R.id.note_detail_content)
        viewModeView = root.findViewById(R.id.note_detail_view_mode)
        bounceLayout = root.findViewById(R.id.bounce_layout)
        editToolbar = root.findViewById(R.id.wv_edit_toolbar)
        // Undo goes through undoEvent and redo goes straight to the undo manager; both act on
        // whatever container openPage last set.
        root.findViewById<View>(R.id.note_undo).setOnClickListener { undoEvent() }
        root.findViewById<View>(R.id.note_redo).setOnClickListener { undoManager.redo() }
        // A tap on the title or the text is the only way this layout enters edit mode.
        titleView?.setOnClickListener { enterEditMode() }
        contentView?.setOnClickListener { enterEditMode() }
        mUiHelper = WVNoteViewEditFragmentUiHelper()
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view mode is filled as soon as the view exists, from the note in the arguments.
        showNote()
    }

    override fun onPause() {
        super.onPause()
        // The doodle is written first; the page's note follows asynchronously, so the broadcast
        // may go out after onPause has returned.
        saveDoodle()
        // The broadcast manager is taken now, while the fragment is surely attached, because the
        // save callback can run later on the save thread.
        val broadcasts = LocalBroadcastManager.getInstance(requireContext().applicationContext)
        // saveFromEditor calls its callback on every path, so the broadcast goes out even when
        // nothing changed or no page is open.
        saveFromEditor { broadcasts.sendBroadcast(Intent(ACTION_SAVE_NOTE_FINISHED)) }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The dialog is dismissed first, and the page is closed while pageOpen is still true, so
        // closePage actually runs.
        dismissRecoverDialog()
        recycleEditor()
        // The views are dropped, so the null-safe calls elsewhere do nothing once the view is
        // gone.
        titleView = null
        editToolbar = null
        contentView = null
        viewModeView = null
        bounceLayout = null
        mUiHelper = null
    }

    /**
     * The note is read from the arguments again on each call, so it reflects extras merged in by
     * notifyNoteDataChanged. It is null when there are no arguments or no note under the key.
     */
    private fun currentNote(): RichNote? = arguments?.getParcelable<RichNoteWithAttachments>(ARG_NOTE)?.richNote

    /** Opens the note in the web editor; the page gets the note once it has mounted. */
    fun enterEditMode() {
        val note = currentNote() ?: return
        val layout = bounceLayout ?: return
        // A recycled note is not edited: the recover dialog is shown instead, and its callback
        // runs enterEditMode again.
        if (note.recycleTime > 0) {
            recoverDialog = RecoverNoteDialog.show(this, note) { enterEditMode() }
            return
        }
        // An open page blocks a second one. When openPage fails, the fragment stays in view mode
        // with nothing changed.
        if (pageOpen || !openPage(layout, contentInfo(note))) {
            return
        }
        // Flags and visibilities switch only after the page exists, so the view mode stays on
        // screen until then.
        pageOpen = true
        viewMode = false
        viewModeView?.visibility = View.GONE
        layout.visibility = View.VISIBLE
        editToolbar?.visibility = View.VISIBLE
    }

    /** Puts the editor page into [layout] and hands it the note; false when no page could be had. */
    protected open fun openPage(layout: BounceLayout, info: TiptapContentInfo): Boolean {
        // Every open makes a new container, and the web view it creates fills the layout.
        val container = WebViewContainerImpl()
        val webView = container.createWebView(requireActivity(), layout,
            ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT), null)
        // Without a proxy there is no page to talk to, so nothing is kept and the caller stays in
        // view mode.
        val proxy = container.webViewProxy ?: return false
        webViewProxy = proxy
        webViewContainer = container
        // The undo manager must point at this container before undo or redo can reach the page.
        undoManager.setWebViewContainer(container)
        // The editor page is loaded only into a web view that has no page yet; a web view that
        // already shows a page keeps it and only gets the new content.
        if (webView.url == null) {
            proxy.loadUrl(EDITOR_URL)
        }
        proxy.loadContent(info, false, null)
        return true
    }

    /** Whether the page holds the note. */
    protected open fun isPageReady(): Boolean = webViewProxy?.contentReady == true

    /** Asks the page for its note (title, text and HTML as JSON). */
    protected open fun requestPageNote(onNote: (String) -> Unit) {
        // The answer arrives asynchronously through GetTextAndHtmlCallback; with no proxy or web
        // view, no request is sent and onNote never runs.
        webViewProxy?.webView?.callHandler("callGetTextAndHtmlFromJava", null, GetTextAndHtmlCallback(onNote))
    }

    /** Hands the page the note's new data. */
    protected open fun updatePage(info: TiptapContentInfo) {
        // Used only while the page is open and ready, from notifyNoteDataChanged.
        webViewProxy?.loadContent(info, true, null)
    }

    /** Writes the note's doodle (a cover paint editor's paint layer) into its attachment's file. */
    protected open fun saveDoodle() = Unit

    /** Lets the page go. */
    protected open fun closePage() {
        // The undo manager is detached right after, so later undo or redo calls no longer go to
        // this container.
        webViewContainer?.destroy()
        undoManager.setWebViewContainer(null)
        webViewContainer = null
        webViewProxy = null
    }

    /**
     * The note's stored HTML is used when there is some. Plain text is escaped instead, and
     * Html.escapeHtml writes each newline as "&#10;", which becomes <br>: "a\nb<c" gives
     * "a<br>b&lt;c". A null title becomes empty.
     */
    private fun contentInfo(note: RichNote) = TiptapContentInfo(
        note.title.orEmpty(),
        note.rawText.ifEmpty { Html.escapeHtml(note.text).replace("&#10;", "<br>") }
    )

    /**
     * Takes title, text and HTML from the page and writes the changed note; [done] (if any) and the
     * save broadcast follow. Outside edit mode, or before the page holds the note, nothing is saved.
     */
    private fun saveFromEditor(done: (() -> Unit)?) {
        val note = currentNote()
        // Each early exit still calls done, which lets callers send their broadcast
        // unconditionally.
        if (!pageOpen || !isPageReady() || note == null) {
            done?.invoke()
            return
        }
        requestPageNote { data ->
            val page = runCatching { JSONObject(data) }.getOrNull()
            // An answer that isn't JSON is logged and treated as nothing to save.
            if (page == null) {
                LoggerTags.appDefault.log(Log.WARN, TAG, "save: the page answered no note")
                done?.invoke()
                return@requestPageNote
            }
            // optString gives an empty string for a missing key, so a missing title compares equal
            // to a note without a title.
            val title = page.optString("title")
            val html = page.optString("html")
            // Unchanged title and HTML mean no write: title "A" on both sides with identical HTML
            // returns at once. The plain text field isn't compared.
            if (title == note.title.orEmpty() && html == note.rawText) {
                done?.invoke()
                return@requestPageNote
            }
            // The in-memory note takes the page's values first, so it can serve as the fallback
            // write when the database has no row for it.
            note.title = title
            note.text = page.optString("text")
            note.rawText = html
            // The application context is captured here because the fragment may be detached by the
            // time the save thread runs.
            val appContext = context?.applicationContext
            // All instances share one save thread, so saves run one at a time in the order they
            // were queued.
            SAVE_EXECUTOR.execute {
                // The list may have changed the note meanwhile (deleted, moved, pinned): the page's text goes
                // onto the stored note.
                val stored = RichNoteRepository.findById(note.localId)?.richNote
                    ?.also { it.title = title; it.text = note.text; it.rawText = html }
                // When the row is gone, the in-memory note is written instead.
                RichNoteRepository.update(stored ?: note)
                // refreshCard runs after the write with the note's id, so it sees the new data;
                // done runs last, on the save thread.
                refreshCard(appContext, note.localId, null, false)
                done?.invoke()
            }
        }
    }

    private fun showNote() {
        val note = currentNote() ?: return
        // A missing search list becomes an empty list, so nothing is marked.
        val searchList = arguments?.getStringArrayList(ARG_SEARCH_LIST).orEmpty()
        titleView?.text = mark(note.title.orEmpty(), searchList)
        // The title view is hidden when the note has no title.
        titleView?.visibility = if (note.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        contentView?.text = mark(note.text, searchList)
    }

    /** Marks each place where one of [words] stands in [text]. */
    private fun mark(text: String, words: List<String>): CharSequence {
        val spannable = SpannableString(text)
        // Empty words are dropped: indexOf finds an empty string at every index, the index would
        // never advance, and the loop would not end.
        for (word in words.filter { it.isNotEmpty() }) {
            // The search ignores case, and each match gets its own span. For "Apple pie apple" and
            // "apple", the spans are 0–5 and 10–15, and the search from 15 finds nothing.
            var index = text.indexOf(word, ignoreCase = true)
            while (index >= 0) {
                spannable.setSpan(BackgroundColorSpan(SEARCH_MARK_COLOR), index, index + word.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                // The next search starts after the match, so matches don't overlap: "aa" in "aaa"
                // marks only 0–2.
                index = text.indexOf(word, index + word.length, ignoreCase = true)
            }
        }
        return spannable
    }

    /** Leaves the web editor, if open: the page's note is saved and the view mode shows the note as saved. */
    fun enterViewMode() {
        viewMode = true
        // Without an open page, there is nothing to save or hide.
        if (!pageOpen) return
        // The save request must go out before recycleEditor, because saveFromEditor skips once
        // pageOpen is false.
        saveFromEditor(null)
        recycleEditor()
        bounceLayout?.visibility = View.GONE
        editToolbar?.visibility = View.GONE
        viewModeView?.visibility = View.VISIBLE
        // The view mode is rebuilt from the note in the arguments.
        showNote()
    }

    /** Gives the editor's web view back. */
    private fun recycleEditor() {
        // closePage runs only for an open page; pageOpen is reset either way.
        if (pageOpen) closePage()
        pageOpen = false
    }

    fun notifyRichToolbarBottomOffsetStateChanged(allowPreview: Boolean, animate: Boolean) {
        viewMode = viewMode || allowPreview
    }

    /** The note changed in the database: shows the new data of the intent's extras, in the page too. */
    fun notifyNoteDataChanged(intent: Intent) {
        // An intent without extras changes nothing.
        val extras = intent.extras ?: return
        // Arguments are created when missing, so the extras have somewhere to go.
        val args = arguments ?: Bundle().also { arguments = it }
        // putAll overwrites the keys present in the extras and keeps the rest, so an intent
        // carrying only a new note leaves the folder and search keys as they were.
        args.putAll(extras)
        showNote()
        val note = currentNote() ?: return
        // The page gets the new note only when it is open and already holds content; otherwise
        // only the view mode is refreshed.
        if (pageOpen && isPageReady()) {
            updatePage(contentInfo(note))
        }
    }

    fun notifySortRuleChanged(sortRule: Int) {
        // The sort rule goes only into the arguments; with no arguments it is dropped.
        arguments?.putInt(ARG_SORT_RULE, sortRule)
    }

    /** Saves the note of the editor (at once in view mode) and its doodle, then sends the save broadcast. */
    fun saveNoteAndDoodle(isFromNoteDetail: Boolean = false) {
        // Same sequence as onPause: the doodle, then the page's note, then the broadcast on every
        // path.
        saveDoodle()
        val broadcasts = LocalBroadcastManager.getInstance(requireContext().applicationContext)
        saveFromEditor { broadcasts.sendBroadcast(Intent(ACTION_SAVE_NOTE_FINISHED)) }
    }

    /** Undoes the last change of the page (or of the editor that takes the undo over). */
    fun undoEvent() = undoManager.undo()

    /** Takes the touch events that the editor's web view hands on. */
    interface DispatchTouchListener

    /** Takes the editor page's answers about the fragment (its mode, its height). */
    interface FragmentListener : (String) -> Unit

    /** Takes a link that the user taps in the editor page. */
    interface LinkClickCallback : (String) -> Unit

    /** Takes the scrolling of the editor's web view. */
    interface ScrollChangedListener

    /**
     * Does nothing when no dialog was shown.
     */
    fun dismissRecoverDialog() = recoverDialog?.dismiss()

    fun resetRebuildDialogStatus() = Unit

    companion object {
        const val ARG_NOTE = "note"
        const val ARG_FOLDER_GUID = "note_folder_guid"
        const val ARG_FOLDER_NAME = "note_folder"
        const val ARG_SEARCH_LIST = "search_list"
        const val ARG_SEARCH_ATTACHMENT_ID = "search_attachment_id"
        const val ARG_FROM_NOTE_DETAIL = "is_from_note_detail"
        const val ARG_ALLOW_PREVIEW = "allow_preview"
        const val ARG_SORT_RULE = "sort_rule"
        const val ACTION_SAVE_NOTE_FINISHED = "oplus.intent.action.SAVE_NOTE_FINISHED"
        /**
         * Parsed once and used for every mark.
         */
        private val SEARCH_MARK_COLOR = Color.parseColor("#FFFFE082")
        private const val TAG = "WVNoteViewEditFragment"
        const val EDITOR_URL = "https://appassets.androidplatform.net/assets/tiptapcoverpaint/index.html"
        private val SAVE_EXECUTOR = Executors.newSingleThreadExecutor()

        /** The app's web view cache (the Koin single of [WebViewDiModule]). */
        @JvmStatic
        fun webViewCache(): WebViewProxyCacheImpl {
            // When no Koin context exists yet, one is started with no modules, so the lookup below
            // can run.
            val koin = GlobalContext.getOrNull() ?: startKoin { }.koin
            // The cache module is loaded only when the cache can't be resolved yet; after that,
            // the same single is returned.
            return koin.getOrNull<WebViewProxyCacheImpl>() ?: run {
                koin.loadModules(listOf(WebViewDiModule.cacheModule))
                koin.get()
            }
        }

        /** A note with a cover paint opens in the cover paint editor. */
        private fun newFragment(entity: RichNoteWithAttachments?): WVNoteViewEditFragment =
            if (entity?.attachments?.any { it.type == Attachment.TYPE_COVER_PAINT } == true) {
                WVNoteViewEditFragmentCoverPaint()
            } else {
                WVNoteViewEditFragment()
            }

        @JvmStatic
        fun newInstance(
            isFromNoteDetail: Boolean = false,
            entity: RichNoteWithAttachments? = null,
            noteFolderGuid: String? = null,
            noteFolderName: String? = null,
            searchKeyList: ArrayList<String>? = null,
            searchAttachmentId: String? = null,
            allowPreview: Boolean = false,
        ): WVNoteViewEditFragment = newFragment(entity).apply {
            // Every argument is stored even when null; the sort rule isn't set here and only
            // arrives through notifySortRuleChanged.
            arguments = Bundle().apply {
                putBoolean(ARG_FROM_NOTE_DETAIL, isFromNoteDetail)
                putParcelable(ARG_NOTE, entity)
                putString(ARG_FOLDER_GUID, noteFolderGuid)
                putString(ARG_FOLDER_NAME, noteFolderName)
                putStringArrayList(ARG_SEARCH_LIST, searchKeyList)
                putString(ARG_SEARCH_ATTACHMENT_ID, searchAttachmentId)
                putBoolean(ARG_ALLOW_PREVIEW, allowPreview)
            }
        }
    }
}
