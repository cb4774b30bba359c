/*
 * Holds one to-do row's views: the selectable card item that forms the root, its check box, the
 * to-do text and the alarm time. inflate builds the row, adds it to a parent on request and
 * constructs the binding straight from the root, with no separate bind step.
 */
package com.oplus.note.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.viewbinding.ViewBinding;

import com.garberex.appcompat.cardlist.COUICardListSelectedItemLayout;
import com.oplus.note.R;

/** Binding of layout/to_do_item: one to-do row. */
public final class ToDoItemBinding implements ViewBinding {
    @NonNull
    public final COUICardListSelectedItemLayout pressAnimView;
    @NonNull
    public final AppCompatCheckBox checkBox;
    @NonNull
    public final TextView todoTextView;
    @NonNull
    public final TextView alarmTime;

    private ToDoItemBinding(@NonNull COUICardListSelectedItemLayout root) {
        // The root also serves as pressAnimView; the other three views are found under it by id.
        pressAnimView = root;
        checkBox = root.findViewById(R.id.check_box);
        todoTextView = root.findViewById(R.id.todo_text_view);
        alarmTime = root.findViewById(R.id.alarm_time);
    }

    @Override
    @NonNull
    public View getRoot() {
        return pressAnimView;
    }

    @NonNull
    public static ToDoItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated against parent for its layout params but left unattached. With attachToParent
        // true, parent must be non-null.
        View root = inflater.inflate(R.layout.to_do_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The root must be a COUICardListSelectedItemLayout, or the cast throws
        // ClassCastException.
        return new ToDoItemBinding((COUICardListSelectedItemLayout) root);
    }
}
