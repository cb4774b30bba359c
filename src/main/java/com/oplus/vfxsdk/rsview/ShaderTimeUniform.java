package com.oplus.vfxsdk.rsview;

import android.graphics.RuntimeShader;

/**
 * Static helper with no state, so one shader can be updated from several places.
 */
public final class ShaderTimeUniform {

    /**
     * 设置着色器的 u_time
     * @param shader 着色器对象
     * @param timeMs 时间值
     */
    public static void setTime(RuntimeShader shader, float timeMs) {
        // The name must match a uniform declared in the shader source; the value is passed through
        // unchanged, so its unit is whatever the shader expects.
        shader.setFloatUniform("u_time", timeMs);
    }
}
