/*
 * Click listener that dismisses the given top window on any click.
 */
package com.oplus.forcealertcomponent;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {

    public final ScreenTopWindow topWindow;

    public DismissClickListener(ScreenTopWindow screenTopWindow) {
        this.topWindow = screenTopWindow;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        this.topWindow.dismiss();
    }
}
