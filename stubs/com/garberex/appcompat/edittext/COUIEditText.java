/*
 * Stand-in for the vendor UI toolkit's edit text (outside code that can't be had): androidx's edit
 * text with an error state that notifies its listeners when it changes.
 */
package com.garberex.appcompat.edittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;
import java.util.List;

public class COUIEditText extends AppCompatEditText {
    public interface OnErrorStateChangedListener {
        void onErrorStateChanged(boolean error);

        void onErrorStateChangeAnimationEnd(boolean error);
    }

    private final List<OnErrorStateChangedListener> errorListeners = new ArrayList<>();
    private boolean errorState;

    public COUIEditText(Context context) {
        super(context);
    }

    public COUIEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public COUIEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addOnErrorStateChangedListener(OnErrorStateChangedListener listener) {
        errorListeners.add(listener);
    }

    public boolean isErrorState() {
        return errorState;
    }

    public void setErrorState(boolean error) {
        if (errorState == error) {
            return;
        }
        errorState = error;
        for (OnErrorStateChangedListener l : new ArrayList<>(errorListeners)) {
            l.onErrorStateChanged(error);
            l.onErrorStateChangeAnimationEnd(error);
        }
    }

    private int boxBackgroundMode;

    /** How the field's box is drawn; 0 draws none. */
    public void setBoxBackgroundMode(int mode) {
        boxBackgroundMode = mode;
    }

    public int getBoxBackgroundMode() {
        return boxBackgroundMode;
    }

    private boolean selectAllOnFocus;

    @Override
    public void setSelectAllOnFocus(boolean selectAllOnFocus) {
        super.setSelectAllOnFocus(selectAllOnFocus);
        this.selectAllOnFocus = selectAllOnFocus;
    }

    public boolean isSelectAllOnFocus() {
        return selectAllOnFocus;
    }
}
