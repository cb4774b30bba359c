/*
 * Holds the notebook editor's views under a linear layout root: the toolbar, the cover frame with
 * its preview, the name field, the tip text and the list of covers. inflate builds the layout
 * without a parent and hands it to bind, which only casts the root. The constructor then looks up
 * each view by id.
 */
package com.oplus.note.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garberex.appcompat.edittext.COUIEditText;
import com.garberex.appcompat.toolbar.COUIToolbar;
import com.oplus.note.R;

/** Binding of layout/notebook_edit_activity: the notebook editor's toolbar, cover preview, name and covers. */
public final class NotebookEditActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final COUIToolbar toolbar;
    @NonNull
    public final FrameLayout coverRoot;
    @NonNull
    public final ImageView coverPreview;
    @NonNull
    public final COUIEditText notebookName;
    @NonNull
    public final TextView selectTips;
    @NonNull
    public final RecyclerView coverList;

    /**
     * Looks up all six views by id under the root at construction, and the fields keep them for
     * the binding's life.
     */
    private NotebookEditActivityBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.toolbar = rootView.findViewById(R.id.toolbar);
        this.coverRoot = rootView.findViewById(R.id.cover_root);
        this.coverPreview = rootView.findViewById(R.id.cover_preview);
        this.notebookName = rootView.findViewById(R.id.notebook_name);
        this.selectTips = rootView.findViewById(R.id.select_tips);
        this.coverList = rootView.findViewById(R.id.cover_list);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NotebookEditActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the caller places the root, such as by setting it as the activity
        // content.
        return bind(inflater.inflate(R.layout.notebook_edit_activity, null, false));
    }

    @NonNull
    public static NotebookEditActivityBinding bind(@NonNull View root) {
        // The root must be a LinearLayout, or the cast throws ClassCastException.
        return new NotebookEditActivityBinding((LinearLayout) root);
    }
}
