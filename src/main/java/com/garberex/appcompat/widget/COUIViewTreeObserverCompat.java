/*
 * Removes a global layout listener from a ViewTreeObserver through a small strategy interface. The
 * base implementation calls the older removeGlobalOnLayoutListener method, and its subclass calls
 * removeOnGlobalLayoutListener instead. The static helper always delegates to the shared IMPL,
 * which is fixed to the subclass, so the base method runs only when it is called directly.
 */
package com.garberex.appcompat.widget;

import android.view.ViewTreeObserver;

/**
 * Helper for accessing {@link ViewTreeObserver} features.
 */
public class COUIViewTreeObserverCompat {
    public interface ViewTreeObserverCompatImpl {
        void removeOnGlobalLayoutListener(ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener victim);
    }

    public static class BaseViewTreeObserverCompatImpl implements ViewTreeObserverCompatImpl {
        @Override
        public void removeOnGlobalLayoutListener(ViewTreeObserver observer,
                ViewTreeObserver.OnGlobalLayoutListener victim) {
            observer.removeGlobalOnLayoutListener(victim);
        }
    }

    public static class JBViewTreeObserverCompatImpl extends BaseViewTreeObserverCompatImpl {
        @Override
        public void removeOnGlobalLayoutListener(ViewTreeObserver observer,
                ViewTreeObserver.OnGlobalLayoutListener victim) {
            observer.removeOnGlobalLayoutListener(victim);
        }
    }

    /**
     * Created once at class load and shared by every call; because it is the subclass, removal
     * always goes through removeOnGlobalLayoutListener.
     */
    public static final ViewTreeObserverCompatImpl IMPL = new JBViewTreeObserverCompatImpl();

    /**
     * Helper to remove the given {@link ViewTreeObserver.OnGlobalLayoutListener} from the
     * {@link ViewTreeObserver}.
     *
     * @param observer Observer instance
     * @param victim   Listener to remove
     */
    public static void removeOnGlobalLayoutListener(
            ViewTreeObserver observer, ViewTreeObserver.OnGlobalLayoutListener victim) {
        IMPL.removeOnGlobalLayoutListener(observer, victim);
    }
}
