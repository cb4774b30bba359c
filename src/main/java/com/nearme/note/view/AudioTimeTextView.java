package com.nearme.note.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A time on the audio player panel (where the recording is, how long it is): its digits all take one
 * width, so the text keeps its place while it counts.
 */
public class AudioTimeTextView extends AppCompatTextView {
    public AudioTimeTextView(Context context) {
        this(context, null);
    }

    public AudioTimeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public AudioTimeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // "tnum" is the OpenType tabular-figures feature: every digit takes the same advance, so
        // "00:11" and "00:18" are equally wide.
        setFontFeatureSettings("tnum");
    }
}
