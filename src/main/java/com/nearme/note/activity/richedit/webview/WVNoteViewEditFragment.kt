package com.nearme.note.activity.richedit.webview

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.nearme.note.main.ActivitySharedViewModel
import com.oplus.note.R
import com.nearme.note.model.RichNoteWithAttachments

/**
 * The note page of the WebView editor, as far as the note tab's detail pane uses it: it shows the
 * note of its arguments (title and text, with the search words marked) in view mode.
 * The editing engine itself belongs to the editor part and comes in with it.
 */
class WVNoteViewEditFragment : Fragment() {

    val sharedViewModel: ActivitySharedViewModel by viewModels({ requireActivity() })
    val audioPlayViewModel: AudioPlayViewModel by viewModels()
    val audioPlayerHelper = WVNoteViewEditAudioPlayHelper()
    val mCallContentTipsManager = CallContentTipsManager()
    var mUiHelper: WVNoteViewEditFragmentUiHelper? = null
    var mPaintView: View? = null

    private var recycledCallBack: ((String, Fragment?, Int) -> Unit)? = null
    private var titleView: TextView? = null
    private var contentView: TextView? = null
    private var viewMode = true

    fun setRecycledCallBack(callBack: (String, Fragment?, Int) -> Unit) {
        recycledCallBack = callBack
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val root = inflater.inflate(R.layout.wv_note_view_edit_fragment, container, false)
        titleView = root.findViewById(R.id.note_detail_title)
        contentView = root.findViewById(R.id.note_detail_content)
        mUiHelper = WVNoteViewEditFragmentUiHelper()
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showNote()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        titleView = null
        contentView = null
        mUiHelper = null
    }

    private fun showNote() {
        val note = arguments?.getParcelable<RichNoteWithAttachments>(ARG_NOTE)?.richNote ?: return
        val searchList = arguments?.getStringArrayList(ARG_SEARCH_LIST).orEmpty()
        titleView?.text = mark(note.title.orEmpty(), searchList)
        titleView?.visibility = if (note.title.isNullOrEmpty()) View.GONE else View.VISIBLE
        contentView?.text = mark(note.text, searchList)
    }

    /** Marks each place where one of [words] stands in [text]. */
    private fun mark(text: String, words: List<String>): CharSequence {
        val spannable = SpannableString(text)
        for (word in words.filter { it.isNotEmpty() }) {
            var index = text.indexOf(word, ignoreCase = true)
            while (index >= 0) {
                spannable.setSpan(BackgroundColorSpan(SEARCH_MARK_COLOR), index, index + word.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                index = text.indexOf(word, index + word.length, ignoreCase = true)
            }
        }
        return spannable
    }

    fun enterViewMode() {
        viewMode = true
    }

    fun notifyRichToolbarBottomOffsetStateChanged(allowPreview: Boolean, animate: Boolean) {
        viewMode = viewMode || allowPreview
    }

    /** The note changed in the database: shows the new data of the intent's extras. */
    fun notifyNoteDataChanged(intent: Intent) {
        val extras = intent.extras ?: return
        val args = arguments ?: Bundle().also { arguments = it }
        args.putAll(extras)
        showNote()
    }

    fun notifySortRuleChanged(sortRule: Int) {
        arguments?.putInt(ARG_SORT_RULE, sortRule)
    }

    /** Nothing is edited in view mode, so saving is done at once. */
    fun saveNoteAndDoodle(isFromNoteDetail: Boolean = false) {
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(Intent(ACTION_SAVE_NOTE_FINISHED))
    }

    fun undoEvent() = Unit

    fun dismissRecoverDialog() = Unit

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
        private val SEARCH_MARK_COLOR = Color.parseColor("#FFFFE082")

        @JvmStatic
        fun newInstance(
            isFromNoteDetail: Boolean = false,
            entity: RichNoteWithAttachments? = null,
            noteFolderGuid: String? = null,
            noteFolderName: String? = null,
            searchKeyList: ArrayList<String>? = null,
            searchAttachmentId: String? = null,
            allowPreview: Boolean = false,
        ): WVNoteViewEditFragment = WVNoteViewEditFragment().apply {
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
