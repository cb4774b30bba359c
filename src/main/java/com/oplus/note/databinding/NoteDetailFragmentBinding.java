/*
 * Holds the detail pane's views: a frame root, one container for the editor, one for the empty
 * page and the text view of the empty page. inflate builds the layout, adds it to a parent when
 * asked and calls bind, which finds the three views by id and passes them on in that order.
 */
package com.oplus.note.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.oplus.note.R;

/** Binding of layout/note_detail_fragment: the editor's container and the empty page of the detail pane. */
public final class NoteDetailFragmentBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final FrameLayout contentContainer;
    @NonNull
    public final FrameLayout emptyContainer;
    @NonNull
    public final TextView emptyContentLottie;

    private NoteDetailFragmentBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout contentContainer,
            @NonNull FrameLayout emptyContainer, @NonNull TextView emptyContentLottie) {
        this.rootView = rootView;
        this.contentContainer = contentContainer;
        this.emptyContainer = emptyContainer;
        this.emptyContentLottie = emptyContentLottie;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NoteDetailFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // The parent only gives layout params here; the attach happens below when attachToParent
        // is true, and then parent must be non-null.
        View root = inflater.inflate(R.layout.note_detail_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NoteDetailFragmentBinding bind(@NonNull View root) {
        // The lookups match the constructor's order: content container, empty container, then the
        // empty page's text view. The root must be a FrameLayout for the cast.
        return new NoteDetailFragmentBinding((FrameLayout) root, root.findViewById(R.id.content_container),
                root.findViewById(R.id.empty_container), root.findViewById(R.id.empty_content_lottie));
    }
}
