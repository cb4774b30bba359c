/*
 * Creates temporary directories through Files.createTempDirectory for callers taking an
 * IOTriFunction, forwards a transition callback to onTransitionCancel, and supplies
 * ContentProviderRecorder.c() as a Supplier; it also joins strings and logs a boolean.
 */
package app.sync.util;

import androidx.transition.Transition;

import com.oplus.note.logger.Logger2;
import com.oplus.statistics.record.ContentProviderRecorder;
import com.oplus.statistics.util.Supplier;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileAttribute;

import org.apache.commons.io.function.IOTriFunction;

public final class TempDirectoryFactory implements Transition.h, Supplier, IOTriFunction {
    public static String joinStrings(String s, String s1, String s2, String s3) {
        return new StringBuilder(s).append(s1).append(s2).append(s3).toString();
    }

    /**
     * Logs str followed by the boolean at level i under tag str2.
     */
    public static void logBoolean(String str, boolean value, Logger2 logger, int i, String str2) {
        logger.log(i, str2, new StringBuilder(str).append(value).toString());
    }

    @Override // org.apache.commons.io.function.IOTriFunction
    public final Object apply(Object obj, Object obj2, Object obj3) throws IOException {
        return Files.createTempDirectory((Path) obj, (String) obj2, (FileAttribute[]) obj3);
    }

    @Override // androidx.transition.Transition.h
    public final void c(Transition.TransitionListener transitionListener, Transition transition, boolean isReverse) {
        transitionListener.onTransitionCancel(transition);
    }

    @Override // com.oplus.statistics.util.Supplier
    public final Object get() {
        return ContentProviderRecorder.c();
    }
}
