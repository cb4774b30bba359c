/*
 * Routes a menu item click to one of three fragment handlers chosen by menuKind. The stored
 * fragment is cast to that handler's type, and the handler's boolean is returned as the click
 * result.
 */
package com.nearme.note.activity.richedit.aigc.panel;

import android.view.MenuItem;

import androidx.fragment.app.Fragment;

import com.nearme.note.activity.richedit.mark.MarkListPanelFragment;
import com.nearme.note.main.todo.TodoListFragment;

public final class PanelMenuItemClickListener implements MenuItem.OnMenuItemClickListener {
    public final int menuKind;
    public final Fragment fragment;

    /**
     * Arguments come in the order (kind, fragment), unlike the action functions, which take
     * (target, kind).
     */
    public PanelMenuItemClickListener(int menuKind, Fragment fragment) {
        this.menuKind = menuKind;
        this.fragment = fragment;
    }

    @Override // android.view.MenuItem.OnMenuItemClickListener
    public final boolean onMenuItemClick(MenuItem item) {
        switch (this.menuKind) {
            case 0:
                return AIGCTextMenuPanelFragment.onPanelMenuItemClick((AIGCTextMenuPanelFragment) this.fragment, item);
            case 1:
                return MarkListPanelFragment.onMarkMenuItemClick((MarkListPanelFragment) this.fragment, item);
            default:
                return TodoListFragment.onTodoMenuItemClick((TodoListFragment) this.fragment, item);
        }
    }
}
