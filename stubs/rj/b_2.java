/* Stand-in for the semantic time parser SDK (outside code, R8-renamed package "rj"): the parser. */
package rj;

import android.content.Context;

public interface b_2 {
    /** Loads the parser; false when it can't. */
    boolean d(Context context);

    /** Finds a time in [text]. */
    qj.b_2 a(Context context, String text);

    void release();
}
