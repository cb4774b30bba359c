/*
 * Plays a recording in the editor and keeps a player panel in step with AudioPlayerManager. play
 * makes this helper the manager's listener, starts the file, and inflates the panel once into the
 * given container. The manager's state changes come back to showState, which sets the button and
 * starts or stops a ticker. While playing, that ticker moves the seek bar and calls onProgress
 * every 500 ms. releasePlay stops the ticker, releases the player if this helper still listens,
 * and removes the panel.
 */
package com.nearme.note.activity.richedit.webview

import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import com.garberex.appcompat.seekbar.COUISeekBar
import com.nearme.note.activity.richedit.thirdlog.ThirdLogDetailAdapter
import com.oplus.note.R
import com.oplus.note.audioplayer.AudioPlayerManager
import com.oplus.note.databinding.LayoutAudioPlayerPanelBinding

/**
 * Plays the note's recordings in the editor: a tap on a voice item opens the player panel (play and
 * pause, where the recording is and how long it is, close) and plays the recording through
 * [AudioPlayerManager].
 */
class WVNoteViewEditAudioPlayHelper : AudioPlayerManager.Listener {
    private var panel: LayoutAudioPlayerPanelBinding? = null
    private var uuid: String? = null
    private var path: String? = null
    private var title: String? = null
    /** Told where the recording is (ms) while it plays; -1 once it has stopped. */
    var onProgress: ((Int) -> Unit)? = null
    /**
     * True while the user drags the seek bar. The ticker then leaves the bar and the time alone
     * but still reports onProgress.
     */
    private var tracking = false
    private val handler = Handler(Looper.getMainLooper())
    private val ticker = object : Runnable {
        override fun run() {
            showProgress()
            // The ticker reposts itself only while playing, so a pause or stop ends the chain
            // after one last update.
            if (AudioPlayerManager.isPlaying()) handler.postDelayed(this, PROGRESS_INTERVAL)
        }
    }

    /**
     * Plays the recording [uuid] (its file at [path]) of the note [title] from [startAt] ms, with the
     * panel put into [container] at [index]; false when it can't be played. The recording that plays
     * already goes on from [startAt].
     */
    fun play(container: ViewGroup, index: Int, uuid: String, path: String, title: String?, startAt: Int = 0): Boolean {
        // When the same recording still has its panel and this helper is still listening, it is
        // only moved to startAt and resumed, not started again.
        if (panel != null && AudioPlayerManager.uuid == uuid && AudioPlayerManager.listener === this) {
            AudioPlayerManager.seekTo(startAt)
            return AudioPlayerManager.resume().also { showState() }
        }
        // The listener is set before play, so state changes from the very start reach showState.
        AudioPlayerManager.listener = this
        if (!AudioPlayerManager.play(container.context, uuid, path, title)) return false
        // A seek is made only for a start past 0.
        if (startAt > 0) AudioPlayerManager.seekTo(startAt)
        this.uuid = uuid
        this.path = path
        this.title = title
        // The panel is inflated and wired only once. Later plays reuse it and only refresh its
        // total time and bar range.
        val binding = panel ?: LayoutAudioPlayerPanelBinding.inflate(LayoutInflater.from(container.context), container, false).also {
            // An index past the container's children is clamped, e.g. 9 among 4 children adds the
            // panel last.
            container.addView(it.root, index.coerceIn(0, container.childCount))
            it.playButton.setOnClickListener { onPlayClick() }
            it.closeButton.setOnClickListener { releasePlay() }
            it.seekBar.setOnSeekBarChangeListener(object : COUISeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: COUISeekBar, progress: Int, fromUser: Boolean) {
                    // Only a drag changes the time shown here; otherwise the ticker sets it.
                    if (fromUser) it.currentTimeView.text = ThirdLogDetailAdapter.formatTime(progress.toLong())
                }

                override fun onStartTrackingTouch(seekBar: COUISeekBar) {
                    tracking = true
                }

                override fun onStopTrackingTouch(seekBar: COUISeekBar) {
                    tracking = false
                    // The seek happens only once, when the drag ends.
                    AudioPlayerManager.seekTo(seekBar.progress)
                }
            })
            panel = it
        }
        binding.totalTimeView.text = ThirdLogDetailAdapter.formatTime(AudioPlayerManager.duration.toLong())
        binding.seekBar.max = AudioPlayerManager.duration
        showState()
        return true
    }

    /** The panel's play button: pauses, goes on, or plays the recording again after its end. */
    private fun onPlayClick() {
        val binding = panel ?: return
        when (AudioPlayerManager.state) {
            AudioPlayerManager.STATE_PLAYING -> AudioPlayerManager.pause(true)
            AudioPlayerManager.STATE_PAUSED -> AudioPlayerManager.resume()
            else -> {
                val parent = binding.root.parent as? ViewGroup ?: return
                // Any other state calls play again with the stored recording, at the panel's place
                // in its parent. Without a stored recording or a parent, nothing happens.
                play(parent, parent.indexOfChild(binding.root), uuid ?: return, path ?: return, title)
            }
        }
    }

    override fun onStateChanged(uuid: String?, state: Int) = showState()

    private fun showState() {
        val binding = panel ?: return
        val playing = AudioPlayerManager.isPlaying()
        binding.playButton.setImageResource(if (playing) R.drawable.ic_audio_pause else R.drawable.ic_audio_play)
        binding.playButton.contentDescription = binding.root.context.getString(if (playing) R.string.audio_pause else R.string.audio_play)
        // Any pending tick is removed first, so showState never leaves two tick chains running.
        handler.removeCallbacks(ticker)
        // Idle puts the bar and time back to 0 and tells onProgress -1. Any other state updates
        // once right away and keeps ticking while playing.
        if (AudioPlayerManager.state == AudioPlayerManager.STATE_IDLE) {
            binding.seekBar.progress = 0
            binding.currentTimeView.text = ThirdLogDetailAdapter.formatTime(0)
            onProgress?.invoke(-1)
        } else {
            ticker.run()
        }
    }

    private fun showProgress() {
        val binding = panel ?: return
        val position = AudioPlayerManager.currentPosition
        if (!tracking) {
            binding.seekBar.progress = position
            binding.currentTimeView.text = ThirdLogDetailAdapter.formatTime(position.toLong())
        }
        onProgress?.invoke(position)
    }

    /** Stops the recording and takes the panel away (closing it, or leaving the note). */
    fun releasePlay() {
        handler.removeCallbacks(ticker)
        // The player is released only while this helper is its listener, so a recording that
        // another listener has taken over keeps playing.
        if (AudioPlayerManager.listener === this) {
            AudioPlayerManager.listener = null
            AudioPlayerManager.release()
            onProgress?.invoke(-1)
        }
        tracking = false
        panel?.root?.let { (it.parent as? ViewGroup)?.removeView(it) }
        panel = null
    }

    private companion object {
        const val PROGRESS_INTERVAL = 500L
    }
}
