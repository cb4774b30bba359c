/*
 * Routes one View.OnClickListener type to one of four unrelated click handlers, chosen by the int
 * given at construction. The target and argument objects are cast to the types that branch
 * expects, so the pair passed in must match the type value, or the cast fails with
 * ClassCastException on click. Only the last branch has logic of its own: it turns a notebook-list
 * click into a select-mode toggle, a create action or an item callback.
 */
package com.nearme.note.paint.popup;

import android.view.View;

import com.nearme.note.activity.richedit.RichEditAction;
import com.nearme.note.setting.NotebookSyncSwitchAdapter;
import com.oplus.note.notebook.internal.ItemClickCallback;
import com.oplus.note.notebook.internal.NotebookClickHandler;
import com.oplus.note.notebook.internal.NotebookSelectAdapter;

import kotlin.collections.CollectionsKt___CollectionsKt;
import kotlin.jvm.functions.Function2;

public final class NotebookPopupClickListener implements View.OnClickListener {
    // Selects which click handler runs.
    public final int type;
    public final Object target;
    public final Object argument;

    public NotebookPopupClickListener(Object target, Object argument, int i) {
        this.type = i;
        this.target = target;
        this.argument = argument;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Types 0, 1 and 2 delegate straight away. Any other value falls to the default branch,
        // which expects a NotebookSelectAdapter and its item view holder.
        switch (this.type) {
            case 0:
                NotePaintLongPressPopupWindow.handleClick((NotePaintLongPressPopupWindow) this.target, (NotePaintLongPressPopupWindow.Builder) this.argument, view);
                return;
            case 1:
                NotebookSyncSwitchAdapter.NoteBookSyncSwitchViewHolder.onSwitchClick((NotebookSyncSwitchAdapter.NoteBookSyncSwitchViewHolder) this.target, (NotebookSyncSwitchAdapter) this.argument);
                return;
            case 2:
                ((NotebookClickHandler) this.target).onItemClick((NotebookClickHandler.ItemHolder) this.argument);
                return;
            default:
                NotebookSelectAdapter adapter = (NotebookSelectAdapter) this.target;
                NotebookSelectAdapter.NotebookSelectItemViewHolder holder = (NotebookSelectAdapter.NotebookSelectItemViewHolder) this.argument;
                // In select mode, a click only goes to handleSelectModeClick with the holder's
                // current adapter position, and onItemClick is never called.
                if (adapter.selectMode) {
                    NotebookSelectAdapter.handleSelectModeClick(adapter, holder.getBindingAdapterPosition());
                    return;
                }
                int bindingAdapterPosition = holder.getBindingAdapterPosition();
                int i = adapter.emptyItemPosition;
                Function2 function2 = adapter.onItemClick;
                // The slot at emptyItemPosition holds no notebook, so the callback gets a null
                // item and RichEditAction(8) instead. If onItemClick is null, the click is dropped
                // in this branch and in the next one.
                if (bindingAdapterPosition == i) {
                    if (function2 != null) {
                        function2.invoke(null, new RichEditAction(8));
                        return;
                    }
                    return;
                } else if (function2 != null) {
                    // getOrNull returns null rather than throwing when the position is outside
                    // items, for example RecyclerView's -1 for an unbound holder. The callback
                    // object keeps the adapter, the clicked position and the empty-slot position.
                    function2.invoke(CollectionsKt___CollectionsKt.getOrNull(adapter.items, bindingAdapterPosition),
                            new ItemClickCallback(adapter, bindingAdapterPosition, i));
                    return;
                } else {
                    return;
                }
        }
    }
}
