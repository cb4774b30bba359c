/*
 * Creates temporary files in the default temp directory through Files.createTempFile for
 * IOTriFunction callers, forwards a transition callback to onTransitionPause, and joins strings.
 */
package app.sync.util;

import androidx.transition.Transition;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.attribute.FileAttribute;

import org.apache.commons.io.function.IOTriFunction;

public final class TempFileFactory implements IOTriFunction {
    /**
     * Example: 3 and "px" give "3px".
     */
    public static String concatIntString(int i, String str) {
        return i + str;
    }

    public static String appendTwo(StringBuilder sb, String str, String str2) {
        sb.append(str);
        sb.append(str2);
        return sb.toString();
    }

    public final void c(Transition.TransitionListener transitionListener, Transition transition, boolean isReverse) {
        transitionListener.onTransitionPause(transition);
    }

    @Override // org.apache.commons.io.function.IOTriFunction
    public final Object apply(Object obj, Object obj2, Object obj3) throws IOException {
        return Files.createTempFile((String) obj, (String) obj2, (FileAttribute[]) obj3);
    }
}
