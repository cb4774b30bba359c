/*
 * Runnable that picks its work from id: 0 runs the app's deferred init, 1 releases the cover-paint
 * cached resource, and any other id logs a warning and then tears down UTraceManager.
 */
package com.nearme.note;

import android.util.Log;

import com.nearme.note.activity.richedit.coverpaint.WVNoteViewEditFragmentCoverPaint;
import com.oplus.utrace.sdk.manager.UTraceManager;

public final class DeferredTask implements Runnable {
    public final int id;

    public DeferredTask(int i2) {
        this.id = i2;
    }

    @Override
    public final void run() {
        int i_1 = this.id;
        switch(i_1) {
        case 0:
            MyApplication.onDeferredInit();
            break;
        case 1:
            WVNoteViewEditFragmentCoverPaint.releaseCachedResource();
            break;
        default:
            Log.w("UTraceManager",
                    "\u56e0\u5f02\u5e38\u6216\u4e91\u63a7\u5f00\u5173\u5173\u95ed\u903b\u8f91\u5bfc\u81f4UTraceService\u8fd4\u56denull");
            // Any id other than 0 or 1 ends here: the service is unbound first, then the state is
            // reset and the queued tasks are dropped.
            UTraceManager.unbindService();
            UTraceManager.resetState();
            UTraceManager.pendingTasks.clear();
            break;
        }
    }
}
