/*
 * Ignores every click; setting it still makes the view clickable, so taps stop there.
 */
package com.oplus.forcealertcomponent;

import android.view.View;

public final class NoOpClickListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
    }
}
