/*
 * Implements three single-method interfaces over one captured owner, whose type must fit the
 * method being called: get expects a String, onNavigationItemSelected expects a
 * ThirdLogDetailFragment, and callback expects a RichEditTodoClickCommand. Each method casts owner
 * and delegates, so calling a method that does not match the owner's type throws
 * ClassCastException.
 */
package com.nearme.note.activity.richedit.thirdlog;

import android.view.MenuItem;

import com.garberex.appcompat.material.navigation.NavigationBarView;
import com.nearme.note.activity.edit.NoteInfoListView;
import com.nearme.note.editor.OplusRichEditText;
import com.nearme.note.undo.RichEditTodoClickCommand;
import com.oplus.statistics.util.Supplier;

public final class ThirdLogCallbacks implements NavigationBarView.OnItemSelectedListener, NoteInfoListView.FindEditTextCallBack, Supplier {
    public final Object owner;

    public ThirdLogCallbacks(Object obj) {
        this.owner = obj;
    }

    @Override // com.oplus.statistics.util.Supplier
    public final Object get() {
        return ((String) this.owner).toString();
    }

    @Override // com.garberex.appcompat.material.navigation.NavigationBarView.OnItemSelectedListener
    public final boolean onNavigationItemSelected(MenuItem menuItem) {
        return ThirdLogDetailFragment.handleNavigationItem((ThirdLogDetailFragment) this.owner, menuItem);
    }

    @Override // com.nearme.note.activity.edit.NoteInfoListView.FindEditTextCallBack
    public final void callback(OplusRichEditText oplusRichEditText) {
        RichEditTodoClickCommand.runTodoClick((RichEditTodoClickCommand) this.owner, oplusRichEditText);
    }
}
