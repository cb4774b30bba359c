/*
 * Reports a radio selection in the text select popup. When the checked id differs from the popup's
 * selectedColor, the id is stored there. The first styleItems pair whose second value equals the
 * id then supplies the string that is passed, with optionId, to the popup's listener.
 */
package com.oplus.note.view.textselect;

import android.widget.RadioGroup;

import java.util.Iterator;

import kotlin.Pair;

public final class TextSelectOptionListener implements RadioGroup.OnCheckedChangeListener {
    public final TextSelectPopup panel;
    public final int optionId;

    public TextSelectOptionListener(TextSelectPopup textSelectPopup, int i) {
        this.panel = textSelectPopup;
        this.optionId = i;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        Object obj;
        TextSelectPopup textSelectPopup = this.panel;
        Integer num = textSelectPopup.selectedColor;
        // Checking the same id again does nothing, so the listener fires once per change; a null
        // stored value counts as a change.
        if (num == null || i != num.intValue()) {
            textSelectPopup.selectedColor = Integer.valueOf(i);
            // selectedColor is updated even when no listener is set.
            TextSelectPopup.OnItemSelectedListener listener = textSelectPopup.listener;
            if (listener != null) {
                // A linear scan stops at the first pair matching the checked id; if nothing
                // matches, obj is null.
                Iterator it = textSelectPopup.styleItems.iterator();
                while (true) {
                    if (it.hasNext()) {
                        obj = it.next();
                        if (((Number) ((Pair) obj).getSecond()).intValue() == i) {
                            break;
                        }
                    } else {
                        obj = null;
                        break;
                    }
                }
                Pair pair = (Pair) obj;
                String str = pair != null ? (String) pair.getFirst() : null;
                // An id with no matching pair is reported as an empty string, never as null.
                if (str == null) {
                    str = "";
                }
                listener.onItemSelected(this.optionId, str);
            }
        }
    }
}
