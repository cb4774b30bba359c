/*
 * Wraps a bitmap as an OcrClient engine action that runs blocking image classification and returns
 * the resulting labels.
 */
package com.oplus.ocrclient;

import android.graphics.Bitmap;
import android.os.RemoteException;

import com.coloros.ocrservice.IClassifyEngine;
import com.coloros.ocrservice.IDetEngine;
import com.coloros.ocrservice.IOcrEngine;
import com.coloros.ocrservice.IPaddleEngine;
import com.heytap.common.util.LogUtil2;
import com.oplus.ocrservice.ClassifyLabel;

public final class ClassifyBitmapAction implements OcrClient.EngineAction<ClassifyLabel[]> {
    public final Bitmap bitmap;

    public ClassifyBitmapAction(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    @Override
    public final ClassifyLabel[] runWithEngines(IOcrEngine iOcrEngine, IClassifyEngine iClassifyEngine, IPaddleEngine iPaddleEngine, IDetEngine iDetEngine) throws RemoteException {
        // Only the classify engine is used, and the other three engines are ignored. When it is
        // null, a warning is logged and null is returned, so callers must handle a null label
        // array.
        if (iClassifyEngine != null) {
            return iClassifyEngine.classifyImageBlocking(this.bitmap);
        }
        LogUtil2.log(5, "OcrClient", "classifyBlocking classifyEngine is null!");
        return null;
    }
}
