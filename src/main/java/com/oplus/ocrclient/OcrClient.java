/*
 * Manages one binding to a remote OCR service and runs engine actions against it synchronously.
 * init stores the application context and starts a bind. runAction uses a one-permit semaphore to
 * wait for onServiceConnected to publish the Connection, lazily creates the engines whose bits are
 * set in allowedEngineTypes, and passes them to an EngineAction. The connection field is published
 * and cleared under lock, and the permit is released on connect, on binder death and after each
 * wait. Observer callbacks are forwarded to OcrCallbackDispatcher as event objects.
 */
package com.oplus.ocrclient;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.coloros.ocrservice.IClassifyEngine;
import com.coloros.ocrservice.IClassifyObserver;
import com.coloros.ocrservice.IDetEngine;
import com.coloros.ocrservice.IDetObserver;
import com.coloros.ocrservice.IOcrEngine;
import com.coloros.ocrservice.IOcrObserver;
import com.coloros.ocrservice.IOcrService;
import com.coloros.ocrservice.IPaddleEngine;
import com.coloros.ocrservice.IPaddleObserver;
import com.heytap.common.util.LogUtil2;
import com.oplus.ocrclient.utils.OcrCallbackDispatcher;
import com.oplus.ocrclient.utils.OcrIntentFactory;
import com.oplus.ocrservice.ClassifyLabel;
import com.oplus.ocrservice.DetResult;
import com.oplus.ocrservice.OcrResult;
import com.oplus.ocrservice.PaddleResult;

import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public final class OcrClient {

    /**
     * Set by init to the application context; connectToEngine refuses to bind while it is null,
     * and unbinding goes through it.
     */
    @SuppressLint("StaticFieldLeak")
    public Context context;
    public OcrResultCallback listener;
    /**
     * Non-null only between an accepted onServiceConnected and reset. It is volatile so runAction
     * can read it outside lock.
     */
    public volatile Connection connection;
    /**
     * Guards publishing and clearing the connection, and the releaseSemaphore calls made from
     * callbacks and runAction.
     */
    public final Object lock = new Object();
    /**
     * These names are passed to the service when each engine is created.
     */
    public final String ocrEngineName;
    public final String classifyEngineName;
    public final String paddleEngineName;
    public final String detEngineName;
    // Bit flags: 1 OCR, 2 classify, 4 paddle, 8 detection engine.
    public int allowedEngineTypes;
    /**
     * A single permit acts as a handshake: runAction takes it, onServiceConnected releases it, and
     * runAction's second tryAcquire waits for that release.
     */
    public final Semaphore semaphore;
    public final IBinder.DeathRecipient deathRecipient;

    public OcrClient() {
        ocrEngineName = "youtu";
        classifyEngineName = "shangtang";
        paddleEngineName = "baidu";
        detEngineName = "self-dependent";
        // -1 has every bit set, so by default all four engines are created.
        allowedEngineTypes = -1;
        semaphore = new Semaphore(1);
        // On binder death, releasing the permit wakes any runAction waiting on a bind. The death
        // link is then removed and the connection reset, so the next connectToEngine binds again.
        deathRecipient = new IBinder.DeathRecipient() {
            @Override
            public final void binderDied() {
                try {
                    LogUtil2.log(5, "OcrClient",
                            "before availablePermits: " + OcrClient.this.semaphore.availablePermits());
                    synchronized (OcrClient.this.lock) {
                        OcrClient.this.releaseSemaphore();
                    }
                    LogUtil2.log(5, "OcrClient",
                            "after availablePermits: " + OcrClient.this.semaphore.availablePermits());
                    Connection current = OcrClient.this.connection;
                    if (current != null) {
                        IInterface service = current.ocrService;
                        if (service != null) {
                            LogUtil2.log(5, "OcrClient", "unlinkToDeath");
                            service.asBinder().unlinkToDeath(OcrClient.this.deathRecipient, 0);
                        }
                        current.reset();
                    }
                } catch (Exception e) {
                    // Any exception is logged and swallowed, so the death callback never throws.
                    LogUtil2.log(6, "OcrClient", e.getMessage());
                }
            }
        };
    }

    /**
     * Receives the engines held by the Connection. An engine whose bit is clear is passed as
     * whatever the connection holds, which is null unless an earlier run created it.
     */
    public interface EngineAction<R> {
        R runWithEngines(IOcrEngine ocrEngine, IClassifyEngine classifyEngine, IPaddleEngine paddleEngine, IDetEngine detEngine) throws RemoteException;
    }

    public interface OcrResultCallback {
        void onError(int i, String str);

        void onResult(OcrResult ocrResult);
    }

    /**
     * Represents one bind attempt: it holds the service proxy and the lazily created engines, and
     * reset clears all of them together.
     */
    public final class Connection implements ServiceConnection {
        public volatile IOcrService ocrService;
        public IOcrEngine ocrEngine;
        public IClassifyEngine classifyEngine;
        public IPaddleEngine paddleEngine;
        public IDetEngine detEngine;
        /**
         * Kept as a field; results and errors are wrapped in events and handed to
         * OcrCallbackDispatcher.
         */
        public final IOcrObserver.Stub ocrObserver = new IOcrObserver.Stub() {
            @Override
            public void onError(int i, String str) {
                OcrCallbackDispatcher.dispatch(new OcrErrorEvent(OcrClient.this, i, str));
            }

            @Override
            public void onResult(OcrResult ocrResult) {
                OcrCallbackDispatcher.dispatch(new OcrResultEvent(OcrClient.this, ocrResult));
            }
        };

        public Connection() {
            // These observers are created but not kept.
            new IClassifyObserver.Stub() {
                @Override
                public void onError(int i, String str) {
                    OcrCallbackDispatcher.dispatch(new ClassifyErrorEvent(OcrClient.this, i, str));
                }

                @Override
                public void onResult(ClassifyLabel[] classifyLabelArr) {
                    OcrCallbackDispatcher.dispatch(new ClassifyResultEvent(OcrClient.this, classifyLabelArr));
                }
            };
            new IPaddleObserver.Stub() {
                @Override
                public void onResult(PaddleResult paddleResult) {
                    OcrCallbackDispatcher.dispatch(new PaddleResultEvent(OcrClient.this, paddleResult));
                }
            };
            new IDetObserver.Stub() {
                @Override
                public void onResult(DetResult detResult) {
                    OcrCallbackDispatcher.dispatch(new DetResultEvent(OcrClient.this, detResult));
                }
            };
        }

        /**
         * Unlinks the death recipient, unbinds through the outer context and resets. A failed
         * unlink is logged and does not prevent the unbind.
         */
        public static void disconnect(Connection connection) {
            try {
                IInterface service = connection.ocrService;
                if (service != null) {
                    service.asBinder().unlinkToDeath(connection.getOuter().deathRecipient, 0);
                }
            } catch (Exception e) {
                LogUtil2.log(5, "OcrClient", "disconnect, unlinkToDeath: " + e.getMessage());
            }
            Context context = connection.getOuter().context;
            if (context != null) {
                context.unbindService(connection);
            }
            connection.reset();
        }

        /**
         * The outer field is cleared only if it still points at this instance, so a stale
         * Connection cannot remove a newer one.
         */
        public final void reset() {
            synchronized (OcrClient.this.lock) {
                this.ocrService = null;
                this.ocrEngine = null;
                this.classifyEngine = null;
                this.paddleEngine = null;
                this.detEngine = null;
                if (OcrClient.this.connection == this) {
                    OcrClient.this.connection = null;
                }
            }
        }

        @Override
        public final void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            LogUtil2.log(4, "OcrClient", "Connect Service Successful! Connected to " + componentName);
            synchronized (OcrClient.this.lock) {
                // A binding that connects after another one is already published is dropped.
                Connection published = OcrClient.this.connection;
                if (published != null && published != this) {
                    // The permit is released even when this binding is dropped, so a waiting
                    // runAction does not sit out its full timeout.
                    OcrClient.this.releaseSemaphore();
                    OcrClient.this.context.unbindService(this);
                    return;
                }
                this.ocrService = IOcrService.Stub.asInterface(iBinder);
                // Publishing before releasing the permit means the woken runAction sees a non-null
                // connection.
                OcrClient.this.connection = this;
                OcrClient.this.releaseSemaphore();
                try {
                    // A failed linkToDeath is only logged; the connection stays published without
                    // death notification.
                    this.ocrService.asBinder().linkToDeath(OcrClient.this.deathRecipient, 0);
                } catch (RemoteException e) {
                    LogUtil2.log(5, "OcrClient", "linkToDeath exception: " + e.getMessage());
                }
            }
        }

        @Override
        public final void onServiceDisconnected(ComponentName componentName) {
            LogUtil2.log(3, "OcrClient", "Asked to disconnect from " + componentName);
            // reset also drops the engines, so the next runAction binds and creates them again.
            reset();
        }

        private OcrClient getOuter() {
            return OcrClient.this;
        }
    }

    /**
     * Holder idiom: instance is built when InstanceHolder is first initialized.
     */
    public static final class InstanceHolder {
        @SuppressLint("StaticFieldLeak")
        public static final OcrClient instance = new OcrClient();
    }

    /**
     * Returns 1 when already connected and -1 when there is no context or no explicit intent. It
     * returns 0 once bindService is requested, which means the connection is requested but not yet
     * established.
     */
    public final int connectToEngine() {
        synchronized (this.lock) {
            if (this.connection != null) {
                LogUtil2.log(3, "OcrClient", "connectToEngine has connected, return");
                return 1;
            } else if (this.context == null) {
                LogUtil2.log(6, "OcrClient", "mContext is null, return");
                return -1;
            } else {
                Intent intent = OcrIntentFactory.createExplicitIntent(this.context);
                if (intent == null) {
                    LogUtil2.log(3, "OcrClient", "explicitIntent is null");
                    return -1;
                }
                // The new Connection is not stored here; it is published only in
                // onServiceConnected, so calls made before then each bind again, and the extra
                // bindings are dropped on connect.
                Connection connection = new Connection();
                this.context.bindService(intent, connection, 513);
                return 0;
            }
        }
    }

    /**
     * Returns the action's result, or bool as the fallback when binding, the service, engine
     * creation or a remote call fails; str names the operation in log messages.
     */
    public final Object runAction(EngineAction engineAction, Boolean bool, String str) {
        Object r = bool;
        LogUtil2.log(3, "OcrClient", "runAction()");
        LogUtil2.log(3, "OcrClient", "connectToEngineSync connecting...");
        try {
            // This takes the permit, waiting up to 3 seconds, so that the second tryAcquire blocks
            // until onServiceConnected releases it. Both results are only logged, so a timeout
            // still carries on.
            LogUtil2.log(3, "OcrClient", "connectToEngineSync start acquire " + this.semaphore.tryAcquire(3L, TimeUnit.SECONDS));
        } catch (InterruptedException e) {
            LogUtil2.logException("connectToEngineSync mSemaphore.tryAcquire() exception: ", e);
        }
        // Only a fresh bind request waits again. When the client is already connected or binding
        // cannot start, execution goes straight on.
        if (connectToEngine() == 0) {
            try {
                LogUtil2.log(3, "OcrClient", "connectToEngineSync end acquire " + this.semaphore.tryAcquire(3L, TimeUnit.SECONDS));
            } catch (InterruptedException e2) {
                LogUtil2.logException("runAction(), mSemaphore.tryAcquire() exception: ", e2);
            }
        }
        synchronized (this.lock) {
            // The permit is returned here so the next runAction can take it, whether or not the
            // wait succeeded.
            releaseSemaphore();
        }
        // The field is read once into a local so later checks use the same Connection even if
        // reset clears the field meanwhile.
        final Connection connection = this.connection;
        if (connection == null) {
            LogUtil2.log(5, "OcrClient", str.concat(" failed: not bind to OCR engine"));
            return bool;
        }
        LogUtil2.log(3, "OcrClient", "exe mServiceConnection.runAction()");
        try {
            IOcrService iOcrService = connection.ocrService;
            if (iOcrService == null) {
                LogUtil2.log(5, "OcrClient", str.concat(" failed: not connected to OCR service"));
            } else {
                OcrClient client = connection.getOuter();
                // For each set bit, the engine is created once per Connection if it is missing,
                // and a failed creation returns the fallback before the action runs. For example,
                // flags 3 create only the OCR and classify engines.
                if ((client.allowedEngineTypes & 1) != 0) {
                    if (connection.ocrEngine == null) {
                        connection.ocrEngine = iOcrService.generateOcrEngine(client.ocrEngineName);
                    }
                    if (connection.ocrEngine == null) {
                        LogUtil2.log(5, "OcrClient", str + " failed: not generate to OCR engine:" + connection.getOuter().ocrEngineName);
                        return r;
                    }
                }
                OcrClient client1 = connection.getOuter();
                if ((client1.allowedEngineTypes & 2) != 0) {
                    if (connection.classifyEngine == null) {
                        connection.classifyEngine = iOcrService.generateClassifyEngine(client1.classifyEngineName);
                    }
                    if (connection.classifyEngine == null) {
                        LogUtil2.log(5, "OcrClient", str + " failed: not generate to Classify engine:" + connection.getOuter().classifyEngineName);
                        return r;
                    }
                }
                OcrClient client2 = connection.getOuter();
                if ((client2.allowedEngineTypes & 4) != 0) {
                    if (connection.paddleEngine == null) {
                        connection.paddleEngine = iOcrService.generatePaddleEngine(client2.paddleEngineName);
                    }
                    if (connection.paddleEngine == null) {
                        LogUtil2.log(5, "OcrClient", str + " failed: not generate to Paddle engine:" + connection.getOuter().paddleEngineName);
                        return r;
                    }
                }
                OcrClient client3 = connection.getOuter();
                if ((client3.allowedEngineTypes & 8) != 0) {
                    if (connection.detEngine == null) {
                        connection.detEngine = iOcrService.generateDetEnginge(client3.detEngineName);
                    }
                    if (connection.detEngine == null) {
                        LogUtil2.log(5, "OcrClient", str + " failed: not generate to det engine:" + connection.getOuter().detEngineName);
                        return r;
                    }
                }
                // The action's result replaces the fallback. A RemoteException from engine
                // creation or from the action leaves r as the fallback.
                r = engineAction.runWithEngines(connection.ocrEngine, connection.classifyEngine, connection.paddleEngine, connection.detEngine);
            }
        } catch (RemoteException e3) {
            LogUtil2.logException(str.concat(" failed"), e3);
        }
        return r;
    }

    /**
     * Releases only when no permit is free, so the repeated calls from connect, death and
     * runAction never push the count above one.
     */
    public final void releaseSemaphore() {
        Semaphore semaphore = this.semaphore;
        if (semaphore.availablePermits() <= 0) {
            semaphore.release();
            LogUtil2.log(5, "OcrClient", "releaseSemaphore, current thread: " + Thread.currentThread().getId());
        }
    }

    /**
     * Synchronized on this instance, which is a different monitor from lock.
     */
    public final synchronized int getAllowedEngineTypes() {
        return this.allowedEngineTypes;
    }

    /**
     * Keeps the application context rather than the one passed in, then starts binding without
     * waiting for the connection.
     */
    public final void init(Context context) {
        this.context = context.getApplicationContext();
        LogUtil2.log(3, "OcrClient", "init(), exe connectToEngine()");
        connectToEngine();
    }

    /**
     * Runs a BitmapOcrAction with false as the fallback; the boolean result is unboxed and
     * discarded, and z fills two constructor arguments.
     */
    public final void ocr(Bitmap bitmap, int i, boolean z) {
        ((Boolean) runAction(new BitmapOcrAction(this, bitmap, z, z, i), Boolean.FALSE, "ocr")).booleanValue();
    }

    /**
     * Changing the flags affects which engines the next runAction creates; engines already held
     * stay on the Connection.
     */
    public final synchronized void setAllowedEngineTypes(int i) {
        LogUtil2.log(3, "OcrClient", "setAllowedEngineTypes flags:" + i);
        this.allowedEngineTypes = i;
    }
}
