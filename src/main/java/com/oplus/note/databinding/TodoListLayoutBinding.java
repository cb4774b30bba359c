package com.oplus.note.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.databinding.ViewStubProxy;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garberex.appcompat.toolbar.COUIToolbar;
import com.google.android.material.appbar.AppBarLayout;
import com.nearme.note.main.todo.TodoListMarginViewModel;
import com.nearme.note.view.refresh.BounceLayout;
import com.oplus.note.R;

/**
 * Binding of layout/todo_list_layout (the to-do tab): the title bar, the pull-to-refresh list, the
 * empty page and tips stubs, and the edit-mode bottom menu.
 */
public final class TodoListLayoutBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final CoordinatorLayout coordinator;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final COUIToolbar toolbar;
    @NonNull
    public final LinearLayout titleLayout;
    @NonNull
    public final TextView mainTitle;
    @NonNull
    public final TextView subtitle;
    @NonNull
    public final ViewBinding cloudSyncSubtitle;
    @NonNull
    public final BounceLayout refresh;
    @NonNull
    public final FrameLayout refreshHeader;
    @NonNull
    public final RecyclerView todoList;
    @NonNull
    public final ViewStubProxy emptyContent;
    @NonNull
    public final ViewStubProxy refreshTips;
    @NonNull
    public final LinearLayout bottomPlaceholder;

    private LifecycleOwner lifecycleOwner;
    private TodoListMarginViewModel viewModel;

    private TodoListLayoutBinding(@NonNull CoordinatorLayout rootView) {
        this.rootView = rootView;
        // The root is the coordinator itself, so both fields hold the same view.
        coordinator = rootView;
        appBar = rootView.findViewById(R.id.app_bar);
        toolbar = rootView.findViewById(R.id.toolbar);
        titleLayout = rootView.findViewById(R.id.title_layout);
        mainTitle = rootView.findViewById(R.id.main_title);
        subtitle = rootView.findViewById(R.id.subtitle);
        View cloudSubtitle = rootView.findViewById(R.id.cloud_sync_subtitle);
        // Wraps the found view in a ViewBinding whose getRoot returns it. The view is read once
        // here, so the wrapper always returns this same instance.
        cloudSyncSubtitle = () -> cloudSubtitle;
        refresh = rootView.findViewById(R.id.refresh);
        refreshHeader = rootView.findViewById(R.id.refresh_header);
        todoList = rootView.findViewById(R.id.todo_list);
        // The empty page and the tips stay uninflated stubs until asked for. The proxy keeps the
        // inflated view once the stub has replaced itself in the layout. Each id must name a
        // ViewStub, or the cast throws.
        emptyContent = new ViewStubProxy((ViewStub) rootView.findViewById(R.id.empty_content));
        refreshTips = new ViewStubProxy((ViewStub) rootView.findViewById(R.id.refresh_tips));
        bottomPlaceholder = rootView.findViewById(R.id.bottom_placeholder);
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public void setLifecycleOwner(@Nullable LifecycleOwner owner) {
        lifecycleOwner = owner;
    }

    public void setViewModel(@Nullable TodoListMarginViewModel model) {
        viewModel = model;
    }

    @NonNull
    public static TodoListLayoutBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Inflated unattached and added by hand, so the constructor gets this layout's root, not
        // parent. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.todo_list_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The root must be a CoordinatorLayout, or this cast throws.
        return new TodoListLayoutBinding((CoordinatorLayout) root);
    }
}
