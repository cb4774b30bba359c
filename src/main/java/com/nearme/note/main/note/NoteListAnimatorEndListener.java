/*
 * Pair holder used two ways. As an animator end listener it passes the list fragment and a List to
 * onDeleteAnimatorEnd. As an IOSupplier it passes a File and a ChronoZonedDateTime to FileUtils.r.
 * The interface in use decides how first and second are cast, so each instance suits only one
 * role.
 */
package com.nearme.note.main.note;

import com.nearme.note.activity.list.NoteModeSwitcher;

import java.io.File;
import java.time.chrono.ChronoZonedDateTime;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.function.IOSupplier;

public final class NoteListAnimatorEndListener implements NoteModeSwitcher.OnAnimatorEndListener, IOSupplier {
    public final Object first;
    public final Object second;

    public NoteListAnimatorEndListener(Object obj, Object obj2) {
        this.first = obj;
        this.second = obj2;
    }

    @Override // org.apache.commons.io.function.IOSupplier
    public final Object get() {
        return FileUtils.r((File) this.first, (ChronoZonedDateTime) this.second);
    }

    @Override // com.nearme.note.activity.list.NoteModeSwitcher.OnAnimatorEndListener
    public final void onAnimatorEnd() {
        NoteListFragment.onDeleteAnimatorEnd((NoteListFragment) this.first, (List) this.second);
    }
}
