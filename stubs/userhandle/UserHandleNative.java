package userhandle;

import android.os.Process;

/** Stand-in for the vendor OS's user handle bridge (outside code): the user this app runs as. */
public class UserHandleNative {
    public static int myUserId() {
        return Process.myUid() / 100000;
    }
}
