package com.oplus.note.module.api.editor;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

/**
 * The binder through which the editor screen tells its caller of a saved picture. The editor runs in the
 * app's process, so the binder is a local one.
 */
public interface IEditorCallback extends IInterface {
    void onSave(Bitmap bitmap);

    abstract class Stub extends Binder implements IEditorCallback {
        private static final String DESCRIPTOR = "com.oplus.note.module.api.editor.IEditorCallback";

        public Stub() {
            // Registers this object under DESCRIPTOR, so that queryLocalInterface finds it in the
            // same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IEditorCallback asInterface(IBinder binder) {
            if (binder == null) {
                // A null binder gives null.
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A binder from another process, or one for another interface, gives null rather than
            // a proxy.
            return local instanceof IEditorCallback ? (IEditorCallback) local : null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
