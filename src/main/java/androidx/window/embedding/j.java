/*
 * Runs one deferred action, chosen by kind, that needs two stored objects, so helpers that take
 * two arguments can be posted as a Runnable. Kinds 0 to 2 have fixed branches, and any other value
 * runs TaskExecutor.execute. The two objects must have the types the kind's branch casts them to,
 * or run throws ClassCastException.
 */
package androidx.window.embedding;

import com.nearme.note.activity.richedit.UrlContentGetter;
import com.nearme.note.activity.richedit.coverpaint.WVNoteViewEditFragmentCoverPaint;
import com.nearme.note.activity.richedit.coverpaint.WVNoteViewEditFragmentCoverPaint$doPictureCapture$1$1$1$onCaptureStart$1$1;
import com.oplus.cardwidget.domain.executor.TaskExecutor;
import com.oplus.note.repo.note.entity.CardAttr;

import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class j implements Runnable {
    public final int kind;
    public final Object target;
    public final Object task;

    /**
     * The arguments are ordered target, task, kind, while the fields list kind first.
     */
    public j(Object target, Object task, int kind) {
        this.kind = kind;
        this.target = target;
        this.task = task;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object collection = this.task;
        Object obj = this.target;
        switch (kind) {
            case 0:
                ExtensionEmbeddingBackend.SplitListenerWrapper.a((ExtensionEmbeddingBackend.SplitListenerWrapper) obj, (List) collection);
                return;
            case 1:
                UrlContentGetter.applyCardAttr((UrlContentGetter) obj, (CardAttr) collection);
                return;
            case 2:
                // In this branch the target must be a Function1 and the task a fragment, the
                // opposite of the naming used elsewhere.
                WVNoteViewEditFragmentCoverPaint$doPictureCapture$1$1$1$onCaptureStart$1$1.runCapture((Function1) obj, (WVNoteViewEditFragmentCoverPaint) collection);
                return;
            default:
                // Here the target is a String and the task is the Function0 it is run with.
                TaskExecutor.execute((String) obj, (Function0) collection);
                return;
        }
    }
}
