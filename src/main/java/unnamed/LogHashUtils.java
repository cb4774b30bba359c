package unnamed;

import android.util.Log;

import java.util.List;

/**
 * Log and hash util.
 */
public final class LogHashUtils {
    /**
     * Adds an offset to the list's hash code and multiplies the sum.
     */
    public static int hashCombine(List id, int size, int hash) {
        // int arithmetic wraps silently on overflow; e.g. hashCode 10, size 2, hash 31 gives 372.
        return (id.hashCode() + size) * hash;
    }


    /**
     * Appends the exception message to the builder and logs the result as an error.
     */
    public static void logException(Exception error, StringBuilder stringBuilder, String tag) {
        // A null message appends the text "null".
        stringBuilder.append(error.getMessage());
        Log.e(tag, stringBuilder.toString());
    }
}
