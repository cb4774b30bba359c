/*
 * Converts a render pass's GLSL fragment shader into an Android AGSL RuntimeShader and then feeds
 * the pass's uniforms into it. translateShader first has replace_main_with_VTX_FS rewrite `void
 * main()` into an AGSL `vec4 main(vec2)` with a coordinate prologue. It then rewrites the source
 * line by line with regexes (samplers, varyings, texture calls, outputs), compiles the result and
 * binds textures as BitmapShaders alongside scalar and vector uniforms. initUniformMap fills
 * blendModes, attaches listeners and calls the subclass's setupPasses. Listener callbacks reach
 * setUniform or updateUniform, which only mark uniforms changed; applyUniforms later pushes
 * changed values into a shader and clears the flag.
 */
package com.oplus.vfxsdk.rsview

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.BitmapShader
import android.graphics.Matrix
import android.graphics.PorterDuff
import android.graphics.RuntimeShader
import android.graphics.Shader
import android.opengl.GLES20
import android.opengl.GLES32
import android.os.Build
import android.util.Base64
import android.util.Log
import androidx.annotation.RequiresApi
import com.oplus.vfxsdk.common.AbsAnimator
import com.oplus.vfxsdk.common.COEData
import com.oplus.vfxsdk.common.RendPass
import com.oplus.vfxsdk.common.UniformData
import com.oplus.vfxsdk.common.UniformType
import java.nio.ByteBuffer
import java.util.regex.Pattern

@RequiresApi(Build.VERSION_CODES.TIRAMISU)
abstract class ShaderAnimator(coeData: COEData, scaleRatio: Int, val options: ShaderOptions) :
    AbsAnimator(coeData, scaleRatio)  {
    /**
     * Taken from the runtime class, so log lines carry the concrete subclass name rather than
     * ShaderAnimator.
     */
    val tag: String = this.javaClass.simpleName

    /**
     * Keyed by "srcFactor+dstFactor" GL constant values; empty until initUniformMap runs, so
     * getPorterDuffMode returns SRC_OVER for every key before that.
     */
    val blendModes = HashMap<String, PorterDuff.Mode>()

    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    fun translateShader(passData: RendPass, options: ShaderOptions): RuntimeShader {
        Log.i(tag, "${tag}=>translate start")

        // Premultiplying is turned off when blend checking is on and the first layer maps to a
        // non-SRC_OVER mode; for example factors "1+1" give ADD, so this is false whatever
        // premultiplyAlpha says.
        val needPremultiplied = if (options.checkBlendMode
                && getPorterDuffMode(this) != PorterDuff.Mode.SRC_OVER) false else options.premultiplyAlpha
        // Runs first so later steps see the AGSL main with runtimeShader_FragColor and
        // runtimeShader_FragCoord already in place; if no main is found this is an empty string.
        val glsl = replace_main_with_VTX_FS(passData.fs, needPremultiplied)
        // Mutable because later steps insert declarations at index 0, which shifts every index
        // found before them.
        val lines = glsl.lines().toMutableList()
        val output = StringBuilder()

        // 检查是否已声明 u_matResolution、u_resolution、u_time
        var hasMatResolution = false
        var hasTime = false
        var hasRuntimeShaderResolution = false
        val matResolutionRegex = Regex("uniform\\s+mat3\\s+u_matResolution\\s*;")
        val runtimeShaderResolutionRegex = Regex("uniform\\s+vec2\\s+u_resolution\\s*;")
        val timeRegex = Regex("uniform\\s+float\\s+u_time\\s*;")

        // Each stays -1 when no such line exists; if several lines match, the index is overwritten
        // so only the last one is commented out.
        var versionLenNum = -1
        var precisionLenNum = -1

        // One scan records which required uniforms the source already declares, so the inserts
        // below do not declare them twice.
        for ((index, line) in lines.withIndex()) {
            if (line.startsWith("#version")) {
                versionLenNum = index
            } else if (line.startsWith("precision")) {
                precisionLenNum = index
            }
            // 检查是否包含 u_resolution
            if (runtimeShaderResolutionRegex.containsMatchIn(line)) {
                hasRuntimeShaderResolution = true
            }

            // 检查是否包含 u_time
            if (timeRegex.containsMatchIn(line)) {
                hasTime = true
            }
            // 检查是否包含 u_matResolution
            if (matResolutionRegex.containsMatchIn(line)) {
                hasMatResolution = true
            }
        }
        if (versionLenNum != -1) {
            val holder = lines[versionLenNum]
            lines[versionLenNum] = "// $holder  // version directive is not needed in AGSL"
        }
        if (precisionLenNum != -1) {
            val holder = lines[precisionLenNum]
            lines[precisionLenNum] = "// $holder  // precision directive is not needed in AGSL"
        }


        // 1.1 将 uniform sampler2D 替换为 uniform shader
        val samplerRegex = Regex("uniform\\s+sampler2D\\s+(\\w+);")
        for (i in lines.indices) {
            if (samplerRegex.containsMatchIn(lines[i])) {
                // The replacement adds a `<name>_size` vec2 next to each shader input; the eval
                // rewrites below multiply normalized coordinates by it, and translateShader fills
                // it with the bitmap size.
                val samplerName = samplerRegex.find(lines[i])!!.groupValues[1]
                lines[i] =
                    samplerRegex.replace(lines[i], "uniform shader $samplerName;\n" +
                            "uniform vec2 ${samplerName}_size;")
            }
        }

        // 1.2 没找到，则插入新变量
        if (!hasRuntimeShaderResolution) {
            // Because every insert goes to index 0, the final head reads runtimeShader_FragColor,
            // runtimeShader_uv, runtimeShader_FragCoord, u_matResolution, u_time, u_resolution
            // (only those that were missing).
            lines.add(0, "uniform vec2 u_resolution;")
        }

        // 1.3 没找到，则插入新变量
        if (!hasTime) {
            lines.add(0, "uniform float u_time;")
        }

        // 1.4 没找到，则插入新变量
        if (!hasMatResolution) {
            lines.add(0, "uniform mat3 u_matResolution;")
        }

        // 1.5 插入 main 函数使用的全局变量
        lines.add(0, "vec4 runtimeShader_FragCoord;")
        lines.add(0, "vec2 runtimeShader_uv;")
        lines.add(0, "vec4 runtimeShader_FragColor;")

        // 2. 将 gl_FragCoord 替换为 runtimeShader_FragCoord
        for (i in lines.indices) {
            // Plain text replacement with no word boundary, so every occurrence inside a line is
            // renamed to the global set up in the main prologue.
            lines[i] = Regex("gl_FragCoord").replace(lines[i],"runtimeShader_FragCoord")
        }

        // 3. 处理 varying variables
        val varyingRegex = Regex("varying\\s+(vec\\d+)\\s+(\\w+);")
        val runtimeShaderUVCommentRegex = Regex("//\\s*RuntimeShader_uv")

        // 查找第一个 varying 变量并注释掉
       var texCoordName:String? = null
        for (i in lines.indices) {
            val prevLine = lines.getOrNull(i - 1)?.trim()
            val hasRuntimeShaderComment = runtimeShaderUVCommentRegex.containsMatchIn(prevLine.toString())

            // matchEntire on the trimmed line means only a line holding nothing but the
            // declaration matches; the loop stops at the first one, so only one varying becomes
            // the texture coordinate.
            val varyingMatch = varyingRegex.matchEntire(lines[i].trim())
            if (varyingMatch != null) {
                texCoordName = varyingMatch.groupValues[2]
                lines[i] = "// ${lines[i]}"
                break
            }
        }

        // 4. 将 texture2D 替换为 .eval
        val texture2DRegex = Regex("texture2D\\s*\\((\\w+),\\s*([^\\)]+)\\)")
        // replaceTexture2DCalls walks parentheses itself, so `texture2D(tex, fract(uv * 2.0))`
        // becomes `tex.eval((fract(uv * 2.0)) * tex_size)` with the nested call kept whole.
        for (i in lines.indices) {
            if (texture2DRegex.containsMatchIn(lines[i])) {
                lines[i] = replaceTexture2DCalls(lines[i])
            }
        }

        // 5. 将 texCoordName 替换为 runtimeShader_uv
        if (texCoordName != null) {
            // The word boundaries keep longer names that start with the varying's name, such as a
            // trailing digit variant, from being rewritten.
            val regex = Regex("\\b${texCoordName}\\b")
            for (i in lines.indices) {
                lines[i] = regex.replace(lines[i], "runtimeShader_uv")
            }
        }

        // 6. 将 gl_FragColor 替换为 runtimeShader_FragColor
        val fragColorRegex = Regex("\\bgl_FragColor\\b")
        for (i in lines.indices) {
            lines[i] = fragColorRegex.replace(lines[i],"runtimeShader_FragColor")
        }

        // 7. 处理in variables
        val inRegex = Regex("in\\s+(vec\\d+)\\s+(\\w+);")
        var inName:String? = null
        for (i in lines.indices) {
            val prevLine = lines.getOrNull(i - 1)?.trim()
            val hasRuntimeShaderComment = runtimeShaderUVCommentRegex.containsMatchIn(prevLine.toString())

            val inMatch = inRegex.matchEntire(lines[i].trim())
            if (inMatch != null) {
                inName = inMatch.groupValues[2]
                lines[i] = "// ${lines[i]}"
                break
            }
        }

        // 8. 处理 texture() 语句
        val textureRegex = Regex("texture\\s*\\(\\s*(\\w+)\\s*,\\s*([^,)]+)")
        // GLSL 3 style texture(name, coord) calls; texture2D calls were rewritten earlier, and
        // "texture2D(" does not match here because a digit follows "texture".
        for (i in lines.indices) {
            if (textureRegex.containsMatchIn(lines[i])) {
                val line = lines[i]

                // 手动解析 texture() 函数中的第一个参数
                val textureMatches = Regex("texture\\s*\\(\\s*(\\w+)\\s*,\\s*").findAll(line)
                val textureAndTexcoord = mutableListOf<Pair<String, String>>()

                for (match in textureMatches) {
                    val textureName = match.groupValues[1].trim()
                    val startIdx = match.range.last + 1 // 纹理名称后的位置

                    // 手动解析，直到找到匹配的第一个 ")"
                    var idx = startIdx
                    // Counting starts at 1 for the call's own opening parenthesis, so the loop
                    // stops just past its matching ')' and idx - 1 is that ')'.
                    var parenCount = 1 // 将第一个左括号作为起始计数

                    while (idx < line.length && parenCount > 0) {
                        when (line[idx]) {
                            '(' -> parenCount++
                            ')' -> parenCount--
                        }
                        idx++
                    }

                    // 如果成功找到一对完整的括号，提取内容
                    if (parenCount == 0) {
                        val texcoordName = line.substring(startIdx, idx - 1)  // 提取纹理坐标
                        textureAndTexcoord.add(textureName to texcoordName.trim())
                    }
                }

                // 遍历提取的纹理和纹理坐标对并替换代码
                for ((textureName, texcoordName) in textureAndTexcoord) {
                    println("Texture variable: $textureName, TexCoord variable: $texcoordName")

                    // 构建正则表达式，替换 texture() 调用为 eval() 调用
                    val escapedTexcoordName = Regex.escape(texcoordName)  // 转义特殊字符
                    // The coordinate text is escaped because it can hold operators and
                    // parentheses; this local regex shadows the outer one only inside this loop.
                    val textureRegex = Regex("texture\\s*\\(\\s*$textureName\\s*,\\s*$escapedTexcoordName\\s*\\)")

                    // Mirroring keeps x and flips y: uv (0.25, 0.75) gives (0-0.25, 1-0.75) =
                    // (-0.25, 0.25), times (-1, 1) gives (0.25, 0.25), then scaled to pixels.
                    if (options.mirrorTexCoord) {
                        lines[i] =
                            textureRegex.replace(lines[i], "$textureName.eval((vec2(0.0,1.0)-($texcoordName))*vec2(-1.0,1.0) * ${textureName}_size)")
                    } else {
                        lines[i] =
                            textureRegex.replace(lines[i], "$textureName.eval(($texcoordName) * ${textureName}_size)")
                    }
                }
            }
        }

        // 9. 处理 textureSize() 语句
        val textureSizeRegex = Regex("textureSize\\s*\\(\\s*([a-zA-Z_]\\w*)\\s*,\\s*\\d+\\s*\\)\\s*(?:\\.([xy]{1,2}))?")
        for (i in lines.indices) {
            if (textureSizeRegex.containsMatchIn(lines[i])) {
                val matchResult = textureSizeRegex.find(lines[i])!!
                val textureName = matchResult.groupValues[1]
                // An unmatched optional group yields an empty string, so the suffix is dropped
                // when no swizzle follows.
                val suffix = matchResult.groupValues.getOrNull(2) ?: ""
                lines[i] = textureSizeRegex.replace(lines[i], "${textureName}_size${if (suffix.isNotEmpty()) ".$suffix" else ""}")
            }
        }

        // 10. 查找并处理 out 变量
        val outRegex = Regex("out\\s+(vec4)\\s+(\\w+);")
        var outName: String? = null

        // Unlike the in/varying steps this loop does not stop early: every vec4 out line is
        // commented out and the last name found is the one renamed.
        for (i in lines.indices) {
            val outMatch = outRegex.matchEntire(lines[i].trim())
            if (outMatch != null) {
                val outType = outMatch.groupValues[1]
                if (outType == "vec4") {
                    lines[i] = "// ${lines[i]}"
                    outName = outMatch.groupValues[2]
                }
            }
        }

        // The in variable is renamed here, after the texture and textureSize rewrites, using the
        // same word-boundary rule as the varying.
        if (inName != null) {
            val regex = Regex("\\b${inName}\\b")
            for (i in lines.indices) {
                lines[i] = regex.replace(lines[i], "runtimeShader_uv")
            }
        }


        // 11. 将 out 变量替换为 runtimeShader_FragColor
        if (outName != null ) {
            val regex = Regex("\\b${outName}\\b")
            for (i in lines.indices) {
                lines[i] = regex.replace(lines[i], "runtimeShader_FragColor")
            }
        }

        // Lines are joined with "\n", so the sampler replacements that already hold an embedded
        // newline simply become two source lines.
        for (line in lines) {
            output.append(line).append("\n")
        }

        // The RuntimeShader constructor compiles the AGSL text and throws if it does not compile,
        // so nothing below runs for a bad translation.
        val shader = RuntimeShader(output.toString())
        Log.i(tag, "$tag=>translate end")
        for (key in passData.uniforms.keys) {
            val uniform = passData.uniforms[key] ?: continue
            val name = uniform.name
            val type = uniform.type
            val value = uniform.value
            val x = uniform.x
            val y = uniform.y
            Log.i(tag,"Uniform name:$name, type:$type, value:$value, x:$x, y:$y")
            // u_resolution is never set from pass data here; it stays at whatever the shader
            // object holds until set elsewhere.
            if(name == "u_resolution") {
                continue
            }

            if (type == UniformType.Texture) {
                if (value == null) {
                    continue
                }
                // One wrap mode is used for both axes; GL values with no mapping fall back to
                // REPEAT.
                val wrapMode = when (uniform.wrapMode) {
                    GLES20.GL_CLAMP_TO_EDGE -> Shader.TileMode.CLAMP
                    GLES20.GL_REPEAT -> Shader.TileMode.REPEAT
                    GLES20.GL_MIRRORED_REPEAT -> Shader.TileMode.MIRROR
                    GLES32.GL_CLAMP_TO_BORDER -> Shader.TileMode.DECAL
                    else -> Shader.TileMode.REPEAT
                }

                // 在 RuntimeShader 中设置 bitmap
                val decodeOption = BitmapFactory.Options()
                // With HARDWARE config the decoded bitmap lives in GPU memory and cannot be read
                // pixel by pixel on the CPU.
                if (options.useHardwareBitmap) {
                    decodeOption.inPreferredConfig = Bitmap.Config.HARDWARE
                    Log.d(tag, "create HardwareBitmap")
                }
                var bitmap = when (value) {
                    is String -> {
                        // A string value is split on commas and element 1 is Base64-decoded, so
                        // the text before the first comma is treated as a header and not decoded.
                        val stringSplit =
                            value.split(",".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                        val imageDecode = Base64.decode(stringSplit[1], Base64.DEFAULT)
                        BitmapFactory.decodeByteArray(imageDecode, 0, imageDecode.size, decodeOption)
                    }

                    is ByteBuffer -> {
                        // Decodes the whole capacity from the backing array's offset; this needs
                        // an array-backed buffer and ignores position and limit.
                        BitmapFactory.decodeByteArray(
                            value.array(),
                            value.arrayOffset(),
                            value.capacity(),
                            decodeOption
                        )

                    }

                    else -> null
                } ?: continue
                // Flips top to bottom only when both the global option and the uniform's own flag
                // are set; the decoded bitmap is recycled so only the flipped copy stays
                // referenced.
                if (options.flipTexture && uniform.flip) {
                    val matrix = Matrix()
                    matrix.setScale(1f, -1f)
                    matrix.postTranslate(0f, -bitmap.height.toFloat())
                    val flipped = Bitmap.createBitmap(
                        bitmap,
                        0,
                        0,
                        bitmap.width,
                        bitmap.height,
                        matrix,
                        true
                    )
                    bitmap.recycle()
                    bitmap = flipped
                }
                val shader1 = BitmapShader(bitmap, wrapMode, wrapMode)
                // Binds to the `uniform shader` declared in step 1.1 and fills its companion size,
                // e.g. a 512x256 bitmap sets name_size to (512, 256), so eval(uv * size) maps uv
                // (0.5, 0.5) to pixel (256, 128).
                shader.setInputShader(name, shader1)
                shader.setFloatUniform(
                    "${name}_size",
                    bitmap.width.toFloat(),
                    bitmap.height.toFloat()
                )
            } else if (type == UniformType.Color || type == UniformType.Vec4) {
                shader.setFloatUniform(name, x, y, uniform.z, uniform.w)
            } else if (type == UniformType.Vec3) {
                shader.setFloatUniform(name, x, y, uniform.z)
            } else if (type == UniformType.Vec2) {
                shader.setFloatUniform(name, x, y)
            } else if (type == UniformType.Range) {
                // Range uniforms are set only when the stored value is a Float; Float and Int
                // uniforms below are cast directly and throw ClassCastException on another type.
                if (value is Float) {
                    shader.setFloatUniform(name, value)
                }
            } else if (type == UniformType.Float) {
                shader.setFloatUniform(name, value as Float)
            } else if (type == UniformType.Int) {
                shader.setIntUniform(name, value as Int)
            }
        }
        // An identity matrix makes `u_matResolution * vec3(FragCoord, 1.0)` equal FragCoord in the
        // main prologue.
        ShaderMatResolutionUniform.setMatResolution(shader, floatArrayOf(1f, 0f, 0f, 0f, 1f, 0f, 0f, 0f, 1f))
        Log.i(tag, "$tag=>setUniform end")
        return shader
    }

    /**
     * Must run before getPorterDuffMode can return anything but SRC_OVER, because it is the only
     * code here that fills blendModes.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    fun initUniformMap() {
        // 键为 "源混合因子+目标混合因子"（GL 混合因子常量值）
        // GL_SRC_ALPHA + GL_ONE_MINUS_SRC_ALPHA
        blendModes["770+771"] = PorterDuff.Mode.SRC_OVER
        // GL_ONE + GL_ONE
        blendModes["1+1"] = PorterDuff.Mode.ADD
        // GL_ONE + GL_ONE_MINUS_SRC_COLOR
        blendModes["1+769"] = PorterDuff.Mode.SCREEN
        // GL_DST_COLOR + GL_ZERO
        blendModes["774+0"] = PorterDuff.Mode.MULTIPLY

        buildUniformMap()

        // passUniforms is read after buildUniformMap; every uniform in every pass gets its own
        // UniformListener bound to this animator.
        val passDataMap = passUniforms
        for ((passIdx, uniformMap) in passDataMap.iterator()) {
            for ((uniformName, uniform) in uniformMap.iterator()) {
                uniform.listener = UniformListener(uniform, this)
            }
        }

        // The subclass sets up its passes only after listeners are attached, so uniforms it
        // touches already route back into setUniform.
        setupPasses()

        Log.d(tag, "initUniformMap passSize:" + passDataMap.size)

        //变量设置接口
        AbsAnimator.setUniformListener(this, object : com.oplus.vfxsdk.common.parameter.UniformValueListener {
            // params[1] is the uniform name and params[2] its value; a FloatArray is spread into
            // separate boxed components, which setUniform packs back into a FloatArray.
            override fun onValue(vararg params: Any?) {
                val value = params[2]
                if (value is Float || value is Int) {
                    setUniform(params[1] as String, params[2])
                } else if (value is FloatArray) {
                    setUniform(params[1] as String, *value.toTypedArray())
                }
            }
        })

        // A whole-value change writes at index 0, while an indexed change writes one component of
        // an array uniform through updateUniform.
        setParameterListener(object : com.oplus.vfxsdk.common.parameter.ParameterListener {
            @RequiresApi(Build.VERSION_CODES.TIRAMISU)
            override fun onValueChanged(value: Any, key: String) {
                updateUniform(0, value, key)
            }

            override fun onIndexedValueChanged(uniform: UniformData?, key: String, value: Float, index: Int) {
                updateUniform(index, value, key)
            }
        }, null)
    }

    abstract fun setupPasses()

    companion object {

        // Only the first layer's blend factors are used; no layers, or a factor pair not in
        // blendModes, gives SRC_OVER. For example src 1 with dst 769 forms key "1+769" and yields
        // SCREEN.
        fun getPorterDuffMode(vfxAnimatorAbs: ShaderAnimator): PorterDuff.Mode {
            val layers = vfxAnimatorAbs.coeData.layers
            var srcFactor: Int? = null
            var dstFactor: Int? = null
            // layers[0]
            if (layers.isNotEmpty()) {
                srcFactor = layers[0].blendSfactor
                dstFactor = layers[0].blendDfactor
            }
            Log.d(
                vfxAnimatorAbs.tag,
                "getPorterDuffMode srcFactor:$srcFactor, dstFactor:$dstFactor"
            )
            val mode = if (srcFactor != null && dstFactor != null) {
                val key = "$srcFactor+$dstFactor"
                val mode: PorterDuff.Mode = vfxAnimatorAbs.blendModes
                    .getOrDefault(key, PorterDuff.Mode.SRC_OVER)
                Log.d(vfxAnimatorAbs.tag, "getPorterDuffMode, key: $key mode:${mode.name}")
                mode
            } else {
                PorterDuff.Mode.SRC_OVER
            }
            return mode
        }

        @androidx.annotation.RequiresApi(Build.VERSION_CODES.TIRAMISU)
        fun applyUniforms(shader: RuntimeShader?, uniformsMap: HashMap<String, UniformData>) {
            for (key in uniformsMap.keys) {
                val uniform = uniformsMap[key]!!
                if (uniform.changed) {
                    // Identity comparison on the type values; vector and color types expect the
                    // stored value to be a FloatArray, and Int, Float and Range expect a boxed
                    // scalar.
                    if (uniform.type === UniformType.Int) {
                        shader?.setIntUniform(
                            uniform.name,
                            uniform.value as Int
                        )
                    } else if (uniform.type === UniformType.Float || uniform.type === UniformType.Range) {
                        shader?.setFloatUniform(
                            uniform.name,
                            uniform.value as Float
                        )
                    } else if (uniform.type === UniformType.Vec2 || uniform.type === UniformType.Vec3 || uniform.type === UniformType.Vec4 || uniform.type === UniformType.Color) {
                        shader?.setFloatUniform(
                            uniform.name,
                            uniform.value as FloatArray
                        )
                    }
                    uniform.changed = false
                }
            }
        }
    }

    /**
     * The uniform is flagged changed even when its value is null and nothing is written.
     */
    fun updateUniform(index: Int, value: Any, name: String) {
        val uniform = findUniform(name) ?: return
        uniform.changed = true
        if (uniform.value == null) return
        // A scalar aimed at an array uniform overwrites one component in place: [0.1, 0.2, 0.3]
        // with index 1 and 0.5 becomes [0.1, 0.5, 0.3] in the same array; an index past the end
        // throws.
        if (uniform.value is FloatArray && value !is FloatArray) {
            val floatArray: FloatArray = uniform.value as FloatArray
            floatArray[index] = value as Float
        } else {
            uniform.value = value
        }
    }

    /**
     * Rewrites each texture2D call on the line to name.eval((coord) * name_size), counting
     * parentheses to find the end of each call and recursing into the coordinate so nested
     * texture2D calls are rewritten too.
     */
    private fun replaceTexture2DCalls(line: String): String {
        val start = Regex("texture2D\\s*\\(\\s*(\\w+)\\s*,\\s*")
        val sb = StringBuilder()
        var pos = 0
        var m = start.find(line, pos)
        while (m != null) {
            var idx = m.range.last + 1
            var depth = 1
            while (idx < line.length && depth > 0) {
                when (line[idx]) {
                    '(' -> depth++
                    ')' -> depth--
                }
                idx++
            }
            // If a call's parentheses never close, the loop stops and the rest of the line from
            // pos is copied unchanged.
            if (depth != 0) break
            val name = m.groupValues[1]
            val coord = replaceTexture2DCalls(line.substring(m.range.last + 1, idx - 1).trim())
            sb.append(line, pos, m.range.first).append("$name.eval(($coord) * ${name}_size)")
            pos = idx
            m = start.find(line, pos)
        }
        return sb.append(line.substring(pos)).toString()
    }

    /**
     * Finds the first `void main(...) {` (parameters on one line, as `.` does not cross newlines),
     * matches braces to its end, and wraps the body for AGSL.
     */
    private fun replace_main_with_VTX_FS(glsl: String, needPremultiplied: Boolean): String {
        // 定义匹配 main 函数的正则表达式
        val regex = Pattern.compile("void\\s+main\\s*\\(.*\\)\\s*\\{")
        val matcher = regex.matcher(glsl)

        // 如果找到 main 函数，则替换其内容
        if (matcher.find()) {
            val mainFuncStart = matcher.end() // 获取 main 函数体的起始位置
            var openBraces = 1
            var mainFuncEnd = mainFuncStart

            // 遍历 main 函数体以找到与开始大括号对应的结束大括号
            while (openBraces > 0 && mainFuncEnd < glsl.length) {
                if (glsl[mainFuncEnd] == '{') {
                    openBraces++
                } else if (glsl[mainFuncEnd] == '}') {
                    openBraces--
                }
                mainFuncEnd++
            }

            // 提取 main 函数的内容部分
            val mainFuncBody = glsl.substring(mainFuncStart, mainFuncEnd - 1).trim() // 不包括最后一个 '}'
            val newFuncBody =StringBuilder()
            // Example: with u_resolution (1080, 2400) and an identity matrix, FragCoord (540, 100)
            // gives runtimeShader_uv (0.5, about 0.042) and runtimeShader_FragCoord.y = 2300, i.e.
            // the y axis flipped to a bottom-left origin.
            newFuncBody.append("    runtimeShader_uv = (u_matResolution * vec3(FragCoord, 1.0)).xy / u_resolution.xy;\n")
            newFuncBody.append("    runtimeShader_FragCoord = vec4((u_matResolution * vec3(FragCoord, 1.0)).xy, 0.0, 1.0);\n")
            newFuncBody.append("    runtimeShader_FragCoord.y = u_resolution.y - runtimeShader_FragCoord.y; \n")
            newFuncBody.append(mainFuncBody.trim())

            // The multiply is appended after the original body, so it only affects a color that
            // reaches the end of main.
            if (needPremultiplied) {
                // 对 runtimeShader_FragColor 最后一次赋值之后，乘以 runtimeShader_FragColor.a
                newFuncBody.append("\n    runtimeShader_FragColor.xyz *= runtimeShader_FragColor.a;\n")
            }
            newFuncBody.append("\n    return runtimeShader_FragColor;\n")
            // 替换 main 函数内容
            val updatedGLSL = glsl.replace(mainFuncBody, newFuncBody.toString())

            // 替换 main 函数定义
            val newFuncHeader = "vec4 main(vec2 FragCoord) {"

            // 使用更新后的 GLSL 继续替换函数头
            return Regex("void\\s+main\\s*\\(.*\\)\\s*\\{").replace(updatedGLSL, newFuncHeader)
        }


        // No main match gives an empty string, and translateShader goes on with only its inserted
        // declarations.
        return ""
    }

    /**
     * Per-uniform listener: vector and color values are boxed into an Array<Any?> so the spread
     * hands setUniform one argument per component, which it repacks into a FloatArray.
     */
    class UniformListener(
        val uniform: UniformData,
        val animator: ShaderAnimator
    ) : com.oplus.vfxsdk.common.parameter.ParameterListener {
        @androidx.annotation.RequiresApi(Build.VERSION_CODES.TIRAMISU)
        override fun onValueChanged(value: Any, key: String) {
            if (uniform.type === UniformType.Vec2 || uniform.type === UniformType.Vec3 || uniform.type === UniformType.Vec4 || uniform.type === UniformType.Color) {
                val values = value as FloatArray
                // The components are passed one by one, so setUniform receives more than one
                // value and packs them into a FloatArray.
                val newValues = arrayOfNulls<Any>(values.size)
                for (i in values.indices) {
                    newValues[i] = values[i]
                }
                animator.setUniform(key, *newValues)
            } else {
                animator.setUniform(key, value)
            }
        }
    }

    @androidx.annotation.RequiresApi(Build.VERSION_CODES.TIRAMISU)
    fun <T> setUniform(name: String?, vararg values: T) {
        if(name == null) return 
        val uniform = findUniform(name) ?: return
        uniform.changed = true

        if (values.isEmpty()) {
            // No values provided
            return
        }

        if (values.size == 1) {
            val value = values[0]
            uniform.update(value as Any)
        } else {
            val firstValue = values[0]
            when (firstValue) {
                is Int -> {
                    // Treat as IntArray
                    val intArray = IntArray(values.size)
                    for (i in values.indices) {
                        // Every element is cast to the first element's type, so mixed Int and
                        // Float arguments throw ClassCastException.
                        intArray[i] = values[i] as Int
                    }
                    uniform.value = intArray

                }

                is Float -> {
                    // Treat as FloatArray
                    val floatArray = FloatArray(values.size)
                    for (i in values.indices) {
                        floatArray[i] = values[i] as Float
                    }
                    uniform.value = floatArray
                }
            }

        }

    }


}
