package gg;

import android.content.Context;

/** Stand-in for the log SDK's collector lifecycle (outside code, R8-named package). */
public interface Lifecycle {
    void init(Context context);

    void release(Context context);
}
