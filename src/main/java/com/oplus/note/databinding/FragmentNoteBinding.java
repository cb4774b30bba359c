/*
 * Holds the note tab's split layout: a linear root with the list pane's container, a divider and
 * the detail pane's container. inflate builds the layout, adds it to a parent on request and
 * passes it to bind, which finds the three children by id. mainContent and the root are the same
 * view, so either name reaches it.
 */
package com.oplus.note.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.oplus.note.R;

/** Binding of layout/fragment_note: the note tab's list pane, divider and detail pane. */
public final class FragmentNoteBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout mainContent;
    @NonNull
    public final FragmentContainerView fragmentContainerViewMaster;
    @NonNull
    public final View divider;
    @NonNull
    public final FragmentContainerView fragmentContainerViewDetail;

    private FragmentNoteBinding(@NonNull LinearLayout rootView, @NonNull FragmentContainerView master,
            @NonNull View divider, @NonNull FragmentContainerView detail) {
        this.rootView = rootView;
        // The root itself is the main content, and both fields point at one view.
        this.mainContent = rootView;
        this.fragmentContainerViewMaster = master;
        this.divider = divider;
        this.fragmentContainerViewDetail = detail;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentNoteBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated with attachToRoot false so the layout params come from parent while the view
        // stays unattached; it is added below only on request. When attachToParent is true, parent
        // must not be null, since addView is called on it.
        View root = inflater.inflate(R.layout.fragment_note, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentNoteBinding bind(@NonNull View root) {
        // The root must be a LinearLayout for the cast; the lookups follow the constructor's order
        // of master, divider, detail.
        return new FragmentNoteBinding((LinearLayout) root, root.findViewById(R.id.fragment_container_view_master),
                root.findViewById(R.id.divider), root.findViewById(R.id.fragment_container_view_detail));
    }
}
