/*
 * Wraps QuickNoteListViewModel.callInBackground as a Callable so an executor can run it and return
 * its result.
 */
package com.nearme.note.activity.richedit;

import java.util.concurrent.Callable;

public final class QuickNoteListCallable implements Callable {
    @Override
    public final Object call() {
        return QuickNoteListViewModel.callInBackground();
    }
}
