/*
 * Kotlin Function0 holding two objects and a type code. Code 0 passes a hand-paint fragment and a
 * RectF to the fragment's rect handler. Any other code takes a permission dialog and its request
 * state and decides whether to show the denied-permission dialog or hand off the blocked process.
 */
package com.nearme.note.paint;

import android.graphics.RectF;

import com.oplus.note.logger.LoggerTags;
import com.oplus.note.permission.AlarmTipsPermissionDialog;
import com.oplus.note.permission.PermissionInterceptor;
import com.oplus.note.permission.PermissionRequestState;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class PaintPermissionAction implements Function0 {
    // Selects which of the actions below runs.
    public final int type;
    public final Object first;

    public PaintPermissionAction(Object first, Object second, int type) {
        this.type = type;
        this.first = first;
        this.second = second;
    }

    public final Object second;

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int type = this.type;
        Object second = this.second;
        Object first = this.first;
        switch (type) {
            case 0:
                return HandPaintNoteFragment.onRectChanged((HandPaintNoteFragment) first, (RectF) second);
            default:
                AlarmTipsPermissionDialog alarmTipsPermissionDialog = (AlarmTipsPermissionDialog) first;
                PermissionRequestState permissionRequestState = (PermissionRequestState) second;
                PermissionInterceptor permissionInterceptor = alarmTipsPermissionDialog.permissionInterceptor;
                // With no interceptor, or with one that declines the requested permissions, the
                // denied dialog is shown for the given state. Only when an interceptor accepts
                // them is the event logged at level 3 and the dialog's intercepted hook called
                // instead.
                if (permissionInterceptor == null || !permissionInterceptor.interceptBlockedPermissionProcess(alarmTipsPermissionDialog.requestedPermissions)) {
                    alarmTipsPermissionDialog.showDeniedDialogInternal(permissionRequestState);
                } else {
                    LoggerTags.appDefault.log(3, "PermissionManager", "showDeniedDialog interceptBlockedPermissionProcess");
                    alarmTipsPermissionDialog.onBlockedProcessIntercepted();
                }
                return Unit.INSTANCE;
        }
    }
}
