package com.nearme.note.main.todo;

import androidx.activity.result.ActivityResultCallback;

import com.nearme.note.manager.AiPaintAttachmentInsertManager;
import com.nearme.note.paint.NewPaintFragment;
import com.oplus.statistics.util.Supplier;
import com.valberen.sau.common.compatible.SauUpdateCallbackHolder;
import com.valberen.sau.common.compatible.SauUpdateController;
import com.valberen.sau.common.compatible.SauUpdateListenerHolder;

public final class TodoCallbackHandler implements ActivityResultCallback, Supplier, AiPaintAttachmentInsertManager.InsertCallback, SauUpdateCallbackHolder.DialogClickListener {
    public final Object target;

    public TodoCallbackHandler(Object target) {
        this.target = target;
    }

    @Override // com.oplus.statistics.util.Supplier
    public final Object get() {
        // Yields the exception's toString, which includes its class name as well as its message.
        return ((Exception) this.target).toString();
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public final void onActivityResult(Object result) {
        TodoFragment.handleActivityResult((TodoFragment) this.target, (Boolean) result);
    }

    @Override // com.valberen.sau.common.compatible.SauUpdateCallbackHolder.DialogClickListener
    public final void onClick(int which) {
        androidx.activity.p.b(this.target);
        // -2 is the negative dialog button, -1 the positive one.
        if (which == -2) {
            ((SauUpdateController.UpdateListener) SauUpdateListenerHolder.listener).onCancel();
        } else {
            // Any other button code, such as a neutral button, returns without notifying the
            // update listener.
            if (which != -1) {
                return;
            }
            ((SauUpdateController.UpdateListener) SauUpdateListenerHolder.listener).onConfirm();
        }
    }

    @Override // com.nearme.note.manager.AiPaintAttachmentInsertManager.InsertCallback
    public final boolean onInsert(AiPaintAttachmentInsertManager.InsertEvent insertEvent) {
        return NewPaintFragment.onAiPaintInsert((NewPaintFragment) this.target, insertEvent);
    }
}
