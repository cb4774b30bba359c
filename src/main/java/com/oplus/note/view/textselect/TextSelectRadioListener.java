/*
 * Handles a radio check in the text select popup by recording the id in selectedColor when it
 * changed. It then tells the popup's listener optionId together with the label of the first
 * styleItems pair whose second value is that id.
 */
package com.oplus.note.view.textselect;

import android.widget.RadioGroup;

import java.util.Iterator;

import kotlin.Pair;

public final class TextSelectRadioListener implements RadioGroup.OnCheckedChangeListener {
    public final TextSelectPopup panel;
    public final int optionId;

    public TextSelectRadioListener(TextSelectPopup textSelectPopup, int i) {
        this.panel = textSelectPopup;
        this.optionId = i;
    }

    @Override
    public final void onCheckedChanged(RadioGroup radioGroup, int i) {
        Object obj;
        TextSelectPopup textSelectPopup = this.panel;
        Integer num = textSelectPopup.selectedColor;
        // No update or callback happens when the id equals the one already stored; the first check
        // after a null always passes.
        if (num == null || i != num.intValue()) {
            textSelectPopup.selectedColor = Integer.valueOf(i);
            // The stored id changes even if the listener is null, and only the notification is
            // skipped.
            TextSelectPopup.OnItemSelectedListener listener = textSelectPopup.listener;
            if (listener != null) {
                // The search ends at the first pair whose second element, read as a Number, equals
                // the id.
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
                // When no pair matches, an empty label is reported.
                if (str == null) {
                    str = "";
                }
                listener.onItemSelected(this.optionId, str);
            }
        }
    }
}
