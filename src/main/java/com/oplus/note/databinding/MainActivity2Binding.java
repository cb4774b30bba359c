/*
 * Holds the main screen's views: a coordinator layout root, the frame that hosts the main fragment
 * and the floating button. inflate builds the layout without a parent and hands it to bind. bind
 * casts the root and finds the two children by id for the constructor.
 */
package com.oplus.note.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.oplus.note.R;

/** Binding of layout/main_activity_2: the main fragment's container and the floating button. */
public final class MainActivity2Binding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final FrameLayout mainFragmentContainer;
    @NonNull
    public final FloatingActionButton floatingButton;

    /**
     * Takes views that are already found, so it does no lookups itself.
     */
    private MainActivity2Binding(@NonNull CoordinatorLayout rootView, @NonNull FrameLayout mainFragmentContainer,
            @NonNull FloatingActionButton floatingButton) {
        this.rootView = rootView;
        this.mainFragmentContainer = mainFragmentContainer;
        this.floatingButton = floatingButton;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static MainActivity2Binding inflate(@NonNull LayoutInflater inflater) {
        // Inflated with no parent, so the caller places the root, such as by setting it as the
        // activity content.
        return bind(inflater.inflate(R.layout.main_activity_2, null, false));
    }

    @NonNull
    public static MainActivity2Binding bind(@NonNull View root) {
        // The cast throws ClassCastException if the layout's root is not a CoordinatorLayout.
        return new MainActivity2Binding((CoordinatorLayout) root, root.findViewById(R.id.main_fragment_container),
                root.findViewById(R.id.floating_button));
    }
}
