package com.oplus.vfxsdk.rsview;

import android.graphics.RuntimeShader;

/**
 * Static helper with no state.
 */
public final class ShaderMatResolutionUniform {

    /**
     * 设置着色器的 u_matResolution
     * @param shader 着色器对象
     * @param resolution 分辨率
     */
    public static void setMatResolution(RuntimeShader shader, float[] resolution) {
        // Like u_resolution, the array length must match the shader's declared component count for
        // u_matResolution.
        shader.setFloatUniform("u_matResolution", resolution);
    }
}
