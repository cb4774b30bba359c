/*
 * Stand-in for the vendor UI toolkit's section seek bar (outside code that can't be had): androidx's
 * seek bar split into a number of sections; the thumb stops on a section index.
 */
package com.garberex.appcompat.widget.seekbar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SeekBar;

import androidx.appcompat.widget.AppCompatSeekBar;

public class COUISectionSeekBar extends AppCompatSeekBar {
    public interface OnSectionSeekBarChangeListener {
        void onPositionChanged(COUISectionSeekBar seekBar, int position);

        void onStartTrackingTouch(COUISectionSeekBar seekBar);

        void onStopTrackingTouch(COUISectionSeekBar seekBar);
    }

    public COUISectionSeekBar(Context context) {
        super(context);
    }

    public COUISectionSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUISectionSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Number of sections between the marks: the thumb index runs from 0 to number. */
    public void setNumber(int number) {
        setMax(Math.max(0, number));
    }

    public int getThumbIndex() {
        return getProgress();
    }

    public void setThumbIndex(int index) {
        setProgress(index);
    }

    public void setOnSectionSeekBarChangeListener(OnSectionSeekBarChangeListener listener) {
        setOnSeekBarChangeListener(listener == null ? null : new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    listener.onPositionChanged(COUISectionSeekBar.this, progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                listener.onStartTrackingTouch(COUISectionSeekBar.this);
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                listener.onStopTrackingTouch(COUISectionSeekBar.this);
            }
        });
    }
}
