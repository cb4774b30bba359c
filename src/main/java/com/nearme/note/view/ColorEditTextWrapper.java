/*
 * Edit field that limits its input to 10000 characters through LocalLengthFilter when it is built.
 * It lets a listener react to the back key before the input method gets it, and it keeps parent
 * views from intercepting its touch gestures. It also wraps InputMethodManager calls to show and
 * hide the keyboard for this field.
 */
package com.nearme.note.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.inputmethod.InputMethodManager;

import com.coloros.note.R;
import com.garberex.appcompat.edittext.COUIEditText;
import com.nearme.note.editor.LocalLengthFilter;
import com.oplus.note.logger.LoggerTags;

public class ColorEditTextWrapper extends COUIEditText {
    private final String TAG;
    /**
     * Each constructor assigns TAG and MAX_LENGTH before it calls setMaxLength, so the debug line
     * logs 10000 rather than the default 0.
     */
    private final int MAX_LENGTH;
    /**
     * Null until it is set; while it is null, the back key triggers nothing extra.
     */
    private OnPreHidingKeyboardListener onPreHidingKeyboardListener;

    public interface OnPreHidingKeyboardListener {
        void onPreHiding();
    }

    public ColorEditTextWrapper(Context context) {
        super(context);
        this.TAG = "ColorEditTextWrapper";
        this.MAX_LENGTH = 10000;
        setMaxLength();
    }

    @Override // android.widget.TextView
    public boolean dispatchKeyEventPreIme(KeyEvent keyEvent) {
        OnPreHidingKeyboardListener onPreHidingKeyboardListener;
        // The listener runs before the IME handles it, while the keyboard is still shown.
        if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK && (onPreHidingKeyboardListener = this.onPreHidingKeyboardListener) != null) {
            // Fires for every back key event, both press and release, because only the key code is
            // checked.
            onPreHidingKeyboardListener.onPreHiding();
        }
        return super.dispatchKeyEventPreIme(keyEvent);
    }

    /**
     * Returns InputMethodManager's answer for this view's window token.
     */
    public boolean hideSoftInput() {
        return ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(getWindowToken(), 0);
    }

    @Override // android.widget.TextView, android.view.View
    public boolean onTouchEvent(MotionEvent motionEvent) {
        // On ACTION_DOWN parents stop intercepting so this field keeps the gesture, and ACTION_UP
        // releases it. A cancelled gesture leaves the request in place.
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            getParent().requestDisallowInterceptTouchEvent(true);
        } else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            getParent().requestDisallowInterceptTouchEvent(false);
        }
        return super.onTouchEvent(motionEvent);
    }

    /**
     * Installs the same 10000 limit that MAX_LENGTH holds, with note_reach_folder_name_lenth_limit
     * as the over-limit message. Each constructor calls it once.
     */
    public void setMaxLength() {
        LocalLengthFilter.Companion.setLengthFilter(this, 10000, R.string.note_reach_folder_name_lenth_limit);
        LoggerTags.appDefault.log(Log.DEBUG, "ColorEditTextWrapper", "setMaxLength = " + this.MAX_LENGTH);
    }

    public void setOnPreHidingKeyboardListener(OnPreHidingKeyboardListener onPreHidingKeyboardListener) {
        this.onPreHidingKeyboardListener = onPreHidingKeyboardListener;
    }

    /**
     * Requests focus first when the field lacks it, so the keyboard request targets a focused
     * view; returns the manager's result.
     */
    public boolean showSoftInput() {
        if (!hasFocus()) {
            requestFocus();
        }
        return ((InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this, 0);
    }

    public ColorEditTextWrapper(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.TAG = "ColorEditTextWrapper";
        this.MAX_LENGTH = 10000;
        setMaxLength();
    }

    public ColorEditTextWrapper(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        this.TAG = "ColorEditTextWrapper";
        this.MAX_LENGTH = 10000;
        setMaxLength();
    }
}
