/*
 * Runnable that runs the guide tip manager's delayed tip check when it is posted.
 */
package com.nearme.note.guide;

public final class GuideTipRunnable implements Runnable {
    @Override
    public final void run() {
        GuideTipManager.runDelayedTipCheck();
    }
}
