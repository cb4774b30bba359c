/*
 * Holds one target object and adapts it to five callback types, from an activity-rule intent
 * predicate to a statistics text supplier. Each method casts the target to the type it needs.
 * Because of that, only the interface that matches the constructor argument can be used safely.
 */
package androidx.window.embedding;

import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.window.extensions.core.util.function.Predicate;

import com.heytap.msp.syncload.SyncLoadCallback;
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment;
import com.oplus.statistics.util.Supplier;

import java.io.IOException;

import org.apache.commons.io.function.IOTriFunction;
import org.apache.commons.io.input.UncheckedFilterReader;

public final class d implements Predicate, ActivityResultCallback, SyncLoadCallback, Supplier, IOTriFunction {
    public final Object target;

    public d(Object target) {
        this.target = target;
    }

    @Override // org.apache.commons.io.function.IOTriFunction
    public final Object apply(Object obj, Object obj2, Object obj3) throws IOException {
        // Casts the three arguments to a buffer, an Integer and an Integer and hands them to the
        // reader target. An IOException from that call is passed on.
        return UncheckedFilterReader.F((UncheckedFilterReader) this.target, (char[]) obj, (Integer) obj2, (Integer) obj3);
    }

    @Override // com.oplus.statistics.util.Supplier
    public final Object get() {
        // Supplies the exception's toString text, meaning its class name plus any message.
        return ((Exception) this.target).toString();
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object obj) {
        // The result object from the activity-result framework is cast to ActivityResult.
        WVNoteViewEditFragment.onStepBackResult((WVNoteViewEditFragment) this.target, (ActivityResult) obj);
    }

    @Override // androidx.window.extensions.core.util.function.Predicate
    public final boolean test(Object obj) {
        return EmbeddingAdapter.h((ActivityRule) this.target, (Intent) obj);
    }
}
