// Stand-in (speech SDK, outside code): an animator listener with empty callbacks; the SDK passes it
// an id that tells its listeners apart.
package com.heytap.speechassist.widget;

import android.animation.AnimatorListenerAdapter;

public class SimpleAnimatorListener extends AnimatorListenerAdapter {
    public final int id;

    public SimpleAnimatorListener(int id) {
        this.id = id;
    }
}
