/*
 * Wraps one target object so it can serve as any of six unrelated callback types, such as an
 * activity-rule predicate, a page-dot click listener or a URL stream supplier. Each method casts
 * the same target to a different type. Only the method that fits the object given to the
 * constructor can be called; any other method throws ClassCastException.
 */
package androidx.window.embedding;

import android.app.Activity;
import android.view.View;

import androidx.window.extensions.core.util.function.Predicate;

import com.garberex.appcompat.indicator.COUIPageIndicator;
import com.garberex.appcompat.slideview.COUISlideView;
import com.garberex.appcompat.viewpager.COUIViewPager2;
import com.nearme.note.activity.list.NoteItemAnimator;
import com.nearme.note.main.note.NoteListFragment;
import com.oplus.note.scenecard.todo.ui.main.TodoListSlideHolder;

import java.io.IOException;
import java.net.URL;

import org.apache.commons.io.function.IOFunction;
import org.apache.commons.io.function.IOSupplier;
import org.apache.commons.io.input.UncheckedFilterReader;

public final class c implements Predicate, COUIPageIndicator.OnIndicatorDotClickListener, NoteItemAnimator.OnAnimatorListener, COUISlideView.OnSmoothScrollListener, IOSupplier, IOFunction {
    public final Object target;

    public c(Object target) {
        this.target = target;
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final Object apply(Object obj) {
        // The argument must be a Long, and it is handed on together with the reader target.
        return UncheckedFilterReader.o((UncheckedFilterReader) this.target, (Long) obj);
    }

    @Override // org.apache.commons.io.function.IOSupplier
    public final Object get() throws IOException {
        // Opens a new stream on each call, and the caller must close it. Any IOException from the
        // connection reaches the caller unchanged.
        return ((URL) this.target).openStream();
    }

    @Override // com.nearme.note.activity.list.NoteItemAnimator.OnAnimatorListener
    public final void onAnimatorEnd() {
        NoteListFragment.onItemAnimatorEnd((NoteListFragment) this.target);
    }

    @Override // com.garberex.appcompat.indicator.COUIPageIndicator.OnIndicatorDotClickListener
    public final void onClick(int position) {
        ((COUIViewPager2) this.target).setCurrentItem(position);
    }

    @Override // com.garberex.appcompat.slideview.COUISlideView.OnSmoothScrollListener
    public final void onSmoothScroll(View view) {
        TodoListSlideHolder holder = (TodoListSlideHolder) this.target;
        // Clears the pressed look once sliding starts, and calls invalidate only when the state
        // actually changed, so the item is not redrawn for nothing.
        if (holder.itemView.isPressed()) {
            holder.itemView.setPressed(false);
            View itemView = holder.itemView;
            itemView.invalidate();
        }
    }

    @Override // androidx.window.extensions.core.util.function.Predicate
    public final boolean test(Object obj) {
        // True when the activity matches the rule, as decided by EmbeddingAdapter.d.
        return EmbeddingAdapter.d((ActivityRule) this.target, (Activity) obj);
    }
}
