/*
 * Adapts one target object to a predicate, an insert callback, a text supplier, an I/O supplier
 * and a jsoup node filter. Every method casts the target to its own type. The mode is read only by
 * get, where it chooses between two suppliers. Any other use of the wrong method fails with
 * ClassCastException.
 */
package androidx.window.embedding;

import android.app.Activity;
import android.os.DeadObjectException;

import androidx.window.extensions.core.util.function.Predicate;

import com.nearme.note.activity.richedit.webview.WVQuickNoteViewEditFragment;
import com.nearme.note.manager.AiPaintAttachmentInsertManager;
import com.oplus.statistics.record.ContentProviderRecorder;
import com.oplus.statistics.util.Supplier;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.input.UncheckedFilterReader;
import org.jsoup.internal.b;
import org.jsoup.nodes.Element;
import org.jsoup.nodes.k;
import org.jsoup.nodes.o;
import org.jsoup.select.NodeFilter;

public final class e implements Predicate, AiPaintAttachmentInsertManager.InsertCallback, Supplier, IOSupplier, NodeFilter {
    /**
     * Read only in get, where 2 describes a DeadObjectException and any other value reads from the
     * reader target.
     */
    public final int mode;
    public final Object target;

    public e(Object target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override // org.jsoup.select.NodeFilter
    public final NodeFilter.FilterResult b(k node) {
        // The target is a flag that the filter sets when it stops, so the caller can learn the
        // result after traversal.
        AtomicBoolean atomicBoolean = (AtomicBoolean) this.target;
        List<Element> list = Element.h;
        // A node that is not an o, or whose N() value passes b.d, lets the traversal continue. The
        // first other node sets the flag and returns STOP, which ends the walk early.
        if (!(node instanceof o) || b.d(((o) node).N())) {
            return NodeFilter.FilterResult.CONTINUE;
        }
        atomicBoolean.set(true);
        return NodeFilter.FilterResult.STOP;
    }

    @Override // com.oplus.statistics.util.Supplier
    public final Object get() {
        switch (this.mode) {
            case 2:
                return ContentProviderRecorder.describeError((DeadObjectException) this.target);
            default:
                return UncheckedFilterReader.j((UncheckedFilterReader) this.target);
        }
    }

    @Override // com.nearme.note.manager.AiPaintAttachmentInsertManager.InsertCallback
    public final boolean onInsert(AiPaintAttachmentInsertManager.InsertEvent insertEvent) {
        // Returns whatever the fragment's handler decides for this insert event.
        return WVQuickNoteViewEditFragment.handleInsertEvent((WVQuickNoteViewEditFragment) this.target, insertEvent);
    }

    @Override // androidx.window.extensions.core.util.function.Predicate
    public final boolean test(Object obj) {
        return EmbeddingAdapter.i((SplitPlaceholderRule) this.target, (Activity) obj);
    }
}
