package com.oplus.vfxsdk.rsview;

import android.graphics.RuntimeShader;

/**
 * Static helper with no state.
 */
public final class ShaderResolutionUniform {

    /**
     * 设置着色器的 u_resolution
     * @param shader 着色器对象
     * @param resolution 分辨率
     */
    public static void setResolution(RuntimeShader shader, float[] resolution) {
        // The array length must match the declared uniform's component count, since RuntimeShader
        // checks the size when it is set.
        shader.setFloatUniform("u_resolution", resolution);
    }
}
