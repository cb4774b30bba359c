/*
 * Holds the note list screen's views under a coordinator layout root: the app bar with its toolbar
 * and search field, the note list, the search result list, the empty text and the edit menu.
 * inflate builds the layout, adds it to a parent on request and calls bind. bind finds the seven
 * views by id and passes them to the constructor in the same order. The edit menu is found by the
 * id note_list_edit_menu and kept as editMenu.
 */
package com.oplus.note.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.garberex.appcompat.bottomnavigation.COUINavigationView;
import com.google.android.material.appbar.AppBarLayout;
import com.oplus.note.R;

/** Binding of layout/note_list_fragment: the app bar with its search field, the note list, the search results and the edit menu. */
public final class NoteListFragmentBinding implements ViewBinding {
    @NonNull
    private final CoordinatorLayout rootView;
    @NonNull
    public final AppBarLayout appBar;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final EditText searchView;
    @NonNull
    public final RecyclerView noteList;
    @NonNull
    public final RecyclerView searchResultList;
    @NonNull
    public final TextView emptyText;
    @NonNull
    public final COUINavigationView editMenu;

    /**
     * Takes the root plus seven views. noteList and searchResultList share one type, so swapping
     * them would compile but bind each list to the other's field.
     */
    private NoteListFragmentBinding(@NonNull CoordinatorLayout rootView, @NonNull AppBarLayout appBar,
            @NonNull Toolbar toolbar, @NonNull EditText searchView, @NonNull RecyclerView noteList,
            @NonNull RecyclerView searchResultList, @NonNull TextView emptyText, @NonNull COUINavigationView editMenu) {
        this.rootView = rootView;
        this.appBar = appBar;
        this.toolbar = toolbar;
        this.searchView = searchView;
        this.noteList = noteList;
        this.searchResultList = searchResultList;
        this.emptyText = emptyText;
        this.editMenu = editMenu;
    }

    @Override
    @NonNull
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static NoteListFragmentBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        // Layout params come from parent while the root stays unattached. With attachToParent
        // true, parent must be non-null.
        View root = inflater.inflate(R.layout.note_list_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static NoteListFragmentBinding bind(@NonNull View root) {
        // The ids go in constructor order: app bar, toolbar, search field, note list, search
        // results, empty text, edit menu.
        return new NoteListFragmentBinding((CoordinatorLayout) root, root.findViewById(R.id.app_bar),
                root.findViewById(R.id.toolbar), root.findViewById(R.id.search_view),
                root.findViewById(R.id.note_list), root.findViewById(R.id.search_result_list),
                root.findViewById(R.id.empty_text), root.findViewById(R.id.note_list_edit_menu));
    }
}
