/*
 * Adapts PopStylusBuilder.handleSwitchChange to a Kotlin Function1, casting the argument to
 * Boolean and returning the handler's result.
 */
package com.nearme.note.paint.popup;

import kotlin.jvm.functions.Function1;

public final class StylusBuilderFunction implements Function1 {
    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        return PopupWindowStylus.PopStylusBuilder.handleSwitchChange((Boolean) obj);
    }
}
