/*
 * Runs one of two static actions on a NewPaintFragment, so that it can be posted as a plain
 * Runnable. The int given at construction picks the action, and the fragment is passed to it.
 */
package com.nearme.note.paint;

public final class FragmentActionRunnable implements Runnable {
    // Selects which fragment action runs.
    public final int procHandler;
    public final NewPaintFragment fragment;

    public FragmentActionRunnable(int i, NewPaintFragment newPaintFragment) {
        this.procHandler = i;
        this.fragment = newPaintFragment;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Only 0 is matched explicitly; every other value, including negatives, runs
        // runDefaultPostedAction.
        switch (this.procHandler) {
            case 0:
                NewPaintFragment.runPostedAction(this.fragment);
                return;
            default:
                NewPaintFragment.runDefaultPostedAction(this.fragment);
                return;
        }
    }
}
