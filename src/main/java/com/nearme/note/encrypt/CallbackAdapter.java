/*
 * Adapts one object to four callback interfaces so a single target can be handed to an
 * activity-result API, a remote-call callback or a supplier. Only get() reads kind; the two
 * callbacks ignore it and always forward to a fixed static helper with the target cast to the type
 * that helper needs.
 */
package com.nearme.note.encrypt;

import android.os.DeadObjectException;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import com.oplus.epona.Call$Callback;
import com.oplus.epona.ITransferCallback;
import com.oplus.epona.Response;
import com.oplus.epona.ipc.local.RemoteTransfer;
import com.oplus.statistics.record.ContentProviderRecorder;
import com.oplus.statistics.util.Supplier;

import org.apache.commons.io.function.IOSpliterator;
import org.apache.commons.io.function.IOSupplier;

public final class CallbackAdapter implements ActivityResultCallback, Call$Callback, Supplier, IOSupplier {
    public final int kind;
    public final Object target;

    public CallbackAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kind 2 expects a DeadObjectException as target and passes it to ContentProviderRecorder.g.
     * Every other kind expects an IOSpliterator and returns its trySplit result.
     */
    @Override
    public final Object get() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 2:
                return ContentProviderRecorder.g((DeadObjectException) target);
            default:
                return ((IOSpliterator) target).trySplit();
        }
    }

    @Override
    public final void onActivityResult(Object obj) {
        EncryptedActivityResultProcessor.handleActivityResult((EncryptedActivityResultProcessor) this.target, (ActivityResult) obj);
    }

    @Override
    public final void onReceive(Response response) {
        RemoteTransfer.a((ITransferCallback) this.target, response);
    }
}
