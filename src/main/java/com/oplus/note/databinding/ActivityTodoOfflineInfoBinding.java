/*
 * Holds the views of the to-do offline notice screen, found once by id under a linear layout root.
 * inflate builds the layout without a parent and passes it to bind, which casts the root; the
 * constructor then looks up the toolbar, the notice text and the install button.
 */
package com.oplus.note.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.oplus.note.R;

/** Binding of layout/activity_todo_offline_info: the to-do offline notice, its toolbar and install link. */
public final class ActivityTodoOfflineInfoBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final COUIToolbar toolbar;
    @NonNull
    public final TextView noteText;
    @NonNull
    public final TextView installButton;

    private ActivityTodoOfflineInfoBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // Each view is looked up under the root by id, and the fields keep the results for the
        // binding's life.
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.noteText = rootView.findViewById(R.id.note_text);
        this.installButton = rootView.findViewById(R.id.install_button);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityTodoOfflineInfoBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the caller places the root itself, such as by setting it as the
        // activity content.
        return bind(inflater.inflate(R.layout.activity_todo_offline_info, null, false));
    }

    @NonNull
    public static ActivityTodoOfflineInfoBinding bind(@NonNull View root) {
        // The root must be a LinearLayout, or the cast throws ClassCastException.
        return new ActivityTodoOfflineInfoBinding((LinearLayout) root);
    }
}
