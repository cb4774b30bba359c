/*
 * Holds the audio player panel's views: the root row, the play or pause button, the current time,
 * the seek bar, the total time and the close button. inflate builds the panel, adds it to a parent
 * on request and calls bind. bind finds each child by its id and passes them to the constructor in
 * that order. The root is public as rootLayout, and getRoot returns that same view.
 */
package com.oplus.note.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.garberex.appcompat.seekbar.COUISeekBar;
import com.nearme.note.view.AudioTimeTextView;
import com.oplus.note.R;

/** Binding of layout/layout_audio_player_panel: play or pause, the position, the length, close. */
public final class LayoutAudioPlayerPanelBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootLayout;
    @NonNull
    public final ImageView playButton;
    @NonNull
    public final AudioTimeTextView currentTimeView;
    @NonNull
    public final COUISeekBar seekBar;
    @NonNull
    public final AudioTimeTextView totalTimeView;
    @NonNull
    public final ImageView closeButton;

    /**
     * Two parameters are AudioTimeTextView, so swapping the current and total time views would
     * still compile but show each time in the other's place.
     */
    private LayoutAudioPlayerPanelBinding(@NonNull LinearLayout rootLayout, @NonNull ImageView playButton,
            @NonNull AudioTimeTextView currentTimeView, @NonNull COUISeekBar seekBar,
            @NonNull AudioTimeTextView totalTimeView, @NonNull ImageView closeButton) {
        this.rootLayout = rootLayout;
        this.playButton = playButton;
        this.currentTimeView = currentTimeView;
        this.seekBar = seekBar;
        this.totalTimeView = totalTimeView;
        this.closeButton = closeButton;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static LayoutAudioPlayerPanelBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only gives layout params here. addView runs only when attachToParent is true,
        // and then parent must be non-null.
        View root = inflater.inflate(R.layout.layout_audio_player_panel, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutAudioPlayerPanelBinding bind(@NonNull View root) {
        // The id order must match the constructor's parameters: button, current time, seek bar,
        // total time, close.
        return new LayoutAudioPlayerPanelBinding((LinearLayout) root,
                root.findViewById(R.id.audio_play_button),
                root.findViewById(R.id.audio_current_time),
                root.findViewById(R.id.audio_seek_bar),
                root.findViewById(R.id.audio_total_time),
                root.findViewById(R.id.audio_close_button));
    }
}
