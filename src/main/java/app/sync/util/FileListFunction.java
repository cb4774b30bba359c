/*
 * Lists a directory's entries through Files.list for callers that take an IOFunction, alongside
 * small index and builder helpers.
 */
package app.sync.util;

import androidx.transition.Transition;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.apache.commons.io.function.IOFunction;

public final class FileListFunction implements IOFunction {
    public final void c(Transition.TransitionListener transitionListener, Transition transition, boolean isReverse) {
        transitionListener.onTransitionResume(transition);
    }

    /**
     * Example: row 2, width 10, col 3, stride 4 gives (20 + 3) * 4 = 92; int arithmetic wraps for
     * very large inputs.
     */
    public static int computeIndex(int row, int width, int col, int stride) {
        return (row * width + col) * stride;
    }

    public static StringBuilder newBuilder(String text) {
        return new StringBuilder().append(text);
    }

    @Override // org.apache.commons.io.function.IOFunction
    public final Object apply(Object obj) throws IOException {
        return Files.list((Path) obj);
    }
}
