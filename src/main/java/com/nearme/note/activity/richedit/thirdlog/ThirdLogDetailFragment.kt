/*
 * Shows the transcript paragraphs that the view model loads for the note id in the arguments, and
 * swaps in the empty notice when there are none. Tapping a paragraph plays the note's recording
 * from that paragraph's start time. The player's progress feeds back to the adapter so that the
 * paragraph being heard is marked. The player is released when the view goes.
 */
package com.nearme.note.activity.richedit.thirdlog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.nearme.note.activity.richedit.webview.WVNoteViewEditAudioPlayHelper
import com.nearme.note.model.absolutePath
import com.oplus.note.R
import com.oplus.note.utils.ToastUtils

/**
 * The third log of a note (the transcript of a call or recording that another app stored with the
 * note): its paragraphs with speaker and time, or a notice when the note holds none.
 */
class ThirdLogDetailFragment : Fragment() {

    val viewModel: ThirdLogDetailViewModel by viewModels()
    private val adapter = ThirdLogDetailAdapter()
    private val audioPlayerHelper = WVNoteViewEditAudioPlayHelper()

    val noteId: String?
        get() = arguments?.getString(ARG_NOTE_ID)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_third_log_detail, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val list = view.findViewById<RecyclerView>(R.id.third_log_list)
        val empty = view.findViewById<View>(R.id.third_log_empty)
        list.layoutManager = LinearLayoutManager(view.context)
        list.adapter = adapter
        // The player gets the third_log_content view as its container, and each paragraph's
        // startTime, in ms, is where playback starts.
        adapter.onParagraphClick = { playFrom(view.findViewById(R.id.third_log_content), it.startTime) }
        // Progress is turned into a Long position in ms, and each tick re-marks only the rows
        // whose focus changed.
        audioPlayerHelper.onProgress = { adapter.setPlayPosition(it.toLong()) }
        viewModel.paragraphs.observe(viewLifecycleOwner) {
            adapter.setParagraphs(it)
            empty.visibility = if (it.isEmpty()) View.VISIBLE else View.GONE
            list.visibility = if (it.isEmpty()) View.GONE else View.VISIBLE
        }
        // Loads only when no list is held yet, so a new view over the same view model reuses the
        // paragraphs already posted.
        if (viewModel.paragraphs.value == null) {
            viewModel.load(noteId)
        }
    }

    /** Plays the note's recording from [startTime] (ms), with the player panel above the transcript. */
    private fun playFrom(content: ViewGroup, startTime: Long) {
        // Without a recording (none posted yet, or the note keeps none), a tap does nothing.
        val recording = viewModel.recording.value ?: return
        val path = recording.absolutePath(content.context)
        if (!audioPlayerHelper.play(content, 0, recording.attachmentId, path, viewModel.title, startTime.toInt())) {
            ToastUtils.showToast(context, R.string.audio_play_failed)
        }
    }

    override fun onDestroyView() {
        // Released before the view goes, so playback doesn't outlive the views it was given.
        audioPlayerHelper.releasePlay()
        super.onDestroyView()
    }

    companion object {
        const val TAG = "ThirdLogDetailFragment"
        const val ARG_NOTE_ID = "note_id"

        @JvmStatic
        fun newInstance(noteId: String): ThirdLogDetailFragment =
            ThirdLogDetailFragment().apply { arguments = Bundle().apply { putString(ARG_NOTE_ID, noteId) } }
    }
}
