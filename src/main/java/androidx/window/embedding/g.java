/*
 * Holds two objects whose roles depend on the method called: two I/O tri-consumers to combine, two
 * file filters to apply, or a placeholder rule with its context. Each method casts both fields to
 * its own types. Only the method that matches the constructor arguments works, and the others
 * throw ClassCastException.
 */
package androidx.window.embedding;

import android.content.Context;
import android.view.WindowMetrics;

import androidx.window.extensions.core.util.function.Predicate;

import java.io.File;
import java.io.IOException;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.IOFileFilter;
import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOTriConsumer;

public final class g implements Predicate, IOFunction, IOTriConsumer {
    public final Object first;
    public final Object second;

    public g(Object first, Object second) {
        this.first = first;
        this.second = second;
    }

    @Override // org.apache.commons.io.function.IOTriConsumer
    public final void accept(Object obj, Object obj2, Object obj3) throws IOException {
        // Passes both consumers and the three arguments to IOTriConsumer.c. An IOException from
        // that call goes straight to the caller.
        IOTriConsumer.c((IOTriConsumer) this.first, (IOTriConsumer) this.second, obj, obj2, obj3);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final Object apply(Object obj) {
        // The argument must be a File, and it is checked against both filters through FileUtils.i.
        return FileUtils.i((IOFileFilter) this.first, (IOFileFilter) this.second, (File) obj);
    }

    @Override // androidx.window.extensions.core.util.function.Predicate
    public final boolean test(Object obj) {
        // The window metrics argument is tested against the rule together with the stored context.
        return EmbeddingAdapter.e((SplitPlaceholderRule) this.first, (Context) this.second, (WindowMetrics) obj);
    }
}
