/*
 * Declares native converters from YUV planes to RGB bytes; the native library loads in the static
 * initializer, on first use of the class.
 */
package com.oplus.aiunit.core.jni;

import com.oplus.aiunit.core.AiUnitLog;

import java.nio.ByteBuffer;

public class YUVImageJNI {
    public static final String TAG = "YUVImageJNI";

    public static native byte[] yuv2RGB(int format, int yuv_type,
                    int[] queryRgb, byte[] yData, byte[] uData, byte[] vData,
                    int yWidth, int uvWidth, int height);
    /**
     * Takes the three planes as ByteBuffers rather than byte arrays.
     */
    public static native byte[] yuv2RGB2(int format, int yuv_type,
                    int[] queryRgb, ByteBuffer yData, ByteBuffer uData, ByteBuffer vData,
                    int yWidth, int uvWidth, int height);

    static {
        try {
            System.loadLibrary("aiunit_sdk_core");
        } catch (Exception e) {
            // A load failure caught here is only logged, so class initialization still completes.
            AiUnitLog.logError(e, new StringBuilder("YUVImageJNI load err. "), TAG);
        }
    }
}
