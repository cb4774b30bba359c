/*
 * Serves two unrelated roles through one pair of stored objects. As an IOFunction, it passes two
 * IOFileFilter values and a File to FileUtils.s. As an animator-end listener, it hands a
 * QuickNoteListFragment and a List to that fragment's static handler. The constructor arguments
 * must suit whichever interface the caller uses.
 */
package com.nearme.note.activity.richedit;

import com.nearme.note.activity.list.NoteModeSwitcher;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.function.IOFunction;

public final class FileFilterAdapter implements IOFunction, NoteModeSwitcher.OnAnimatorEndListener {

    /**
     * Either an IOFileFilter or a QuickNoteListFragment, depending on which interface method is
     * called.
     */
    public final Object first;

    public final Object second;

    public FileFilterAdapter(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final Object apply(Object obj) {
        // Casts happen per call, so an instance built for the listener role fails here with a
        // ClassCastException.
        return FileUtils.s((IOFileFilter) this.first, (IOFileFilter) this.second, (File) obj);
    }

    @Override // com.nearme.note.activity.list.NoteModeSwitcher.OnAnimatorEndListener
    public final void onAnimatorEnd() {
        QuickNoteListFragment.onListAnimatorEnd((QuickNoteListFragment) this.first, (List) this.second);
    }
}
