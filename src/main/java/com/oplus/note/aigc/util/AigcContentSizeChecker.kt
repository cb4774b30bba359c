/*
 * Checks whether a piece of text fits the length range allowed for an AI writing action, and
 * supplies those ranges. getConfigByType turns a NoteCreateType into an action name and passes it
 * to getConfigByName, which reads ranges from a shared ConcurrentHashMap cache. The cache is
 * filled from AigcConfigStore when it is empty, and built-in [min, max] defaults cover names the
 * store lacks. setRewriteConfig saves a new config list as JSON and empties the cache, so the next
 * lookup reloads from the store.
 */
package com.oplus.note.aigc.util

import android.content.Context
import logging.AppLog
import com.google.gson.Gson
import com.oplus.aiunit.note.AINoteRewriteClient.NoteCreateType
import com.oplus.note.aigc.model.AigcConfigDetail
import com.oplus.note.baseres.R
import java.util.HashMap
import java.util.concurrent.ConcurrentHashMap

object AigcContentSizeChecker {
    /**
     * Result codes returned by checkSize: below the range, within it, or above it.
     */
    const val SIZE_STATE_VALIDATE = 0
    const val SIZE_STATE_FEWER = -1
    const val SIZE_STATE_TOO_MANY = 1

    private const val TAG = "AigcContentSizeChecker"
    const val AI_SMOOTH = "smooth"
    const val AI_POLISH = "polish"
    const val AI_TYPED = "composition"
    const val AI_CONTINUE = "extend_write"
    const val AI_FORMAL = "formally"
    const val AI_ANGLICIZE = "colloquially"
    const val AI_EXPAND = "extend_page"
    const val AI_CONTRACTION = "reduce_page"
    const val AI_GRAPHICAL = "graphical_summary"
    // 默认字数范围：[最小值, 最大值]
    private val DEFAULT_TEXT_COUNT_CONFIG: HashMap<String, IntArray> by lazy {
        hashMapOf(
            AI_SMOOTH to intArrayOf(10, 10000),
            AI_POLISH to intArrayOf(10, 6000),
            AI_TYPED to intArrayOf(10, 6000),
            AI_CONTINUE to intArrayOf(10, 6000),
            AI_FORMAL to intArrayOf(10, 6000),
            AI_ANGLICIZE to intArrayOf(10, 6000),
            AI_EXPAND to intArrayOf(10, 6000),
            AI_CONTRACTION to intArrayOf(10, 6000),
            AI_GRAPHICAL to intArrayOf(100, 30000),
        )
    }

    /**
     * Cache keyed by config name; an empty map means the store has not been read since the last
     * clear.
     */
    private var rewriteConfigMap = ConcurrentHashMap<String, AigcConfigDetail.Config>()

    /**
     * 检查 size 是否在要求范围内
     */
    fun checkSize(contentSize: Int, min: Int, max: Int): Int {
        AppLog.DEFAULT.d(
            TAG,
            "doCheckSize $contentSize, $min $max"
        )
        // Both bounds are inclusive. With min 10 and max 6000, 9 gives -1, 10 and 6000 give 0, and
        // 6001 gives 1.
        return when {
            contentSize < min -> SIZE_STATE_FEWER      // 内容太少
            contentSize > max -> SIZE_STATE_TOO_MANY   // 内容太多
            else -> SIZE_STATE_VALIDATE                 // 通过校验
        }
    }

    fun getConfigByType(
        context: Context,
        type: NoteCreateType?
    ): AigcConfigDetail.Config {
        return getConfigByName(
            context,
            when (type) {
                NoteCreateType.SMOOTH -> AI_SMOOTH
                NoteCreateType.POLISH -> AI_POLISH
                NoteCreateType.TYPED -> AI_TYPED
                NoteCreateType.CONTINUE -> AI_CONTINUE
                NoteCreateType.FORMAL -> AI_FORMAL
                NoteCreateType.ANGLICIZE -> AI_ANGLICIZE
                NoteCreateType.EXPAND -> AI_EXPAND
                NoteCreateType.CONTRACTION -> AI_CONTRACTION
                // A null type yields a null name, which getConfigByName treats as unknown.
                // AI_GRAPHICAL has no branch here and is reached only by name.
                null -> null
            }
        )
    }

    fun getConfigByName(
        context: Context,
        type: String?
    ): AigcConfigDetail.Config {
        val allNames = arrayOf(
            AI_SMOOTH, AI_POLISH, AI_TYPED, AI_CONTINUE,
            AI_FORMAL, AI_ANGLICIZE, AI_EXPAND, AI_CONTRACTION, AI_GRAPHICAL
        )
        return if (!type.isNullOrEmpty() && allNames.contains(type)) {
            // 初始化AI改写功能控制配置
            if (rewriteConfigMap.isEmpty()) {
                val configs = AigcConfigStore.loadConfigs(context)
                configs?.forEach { config ->
                    rewriteConfigMap[config.name] = config
                }
            }
            var config = rewriteConfigMap[type]
            // A known name missing from the store falls back to the default table, e.g.
            // "graphical_summary" gets min 100 and max 30000. The fallback is cached so later
            // calls reuse it.
            if (config == null) {
                val counts = DEFAULT_TEXT_COUNT_CONFIG[type]
                config = AigcConfigDetail.Config().apply {
                    this.name = type
                    this.minCount = counts?.get(0) ?: 0
                    this.maxCount = counts?.get(1) ?: 0
                }
                rewriteConfigMap[type] = config
            }
            config
        } else {
            // An unknown or empty name gets a fresh Config with only its name set, and this Config
            // is not cached.
            AigcConfigDetail.Config().apply {
                this.name = type ?: ""
            }
        }
    }

    /**
     * Labels are compared with resource strings fetched on each call, so matching follows the
     * current locale. An unmatched label returns "", which getConfigByName treats as unknown.
     */
    fun mapActionToType(context: Context, type: String): String = when (type) {
        context.resources.getString(R.string.action_polish) -> AI_POLISH
        context.resources.getString(R.string.action_extend_writing) -> AI_CONTINUE
        context.resources.getString(R.string.action_composition) -> AI_TYPED
        context.resources.getString(R.string.action_extend_page) -> AI_EXPAND
        context.resources.getString(R.string.action_reduce_page) -> AI_CONTRACTION
        context.resources.getString(R.string.action_more_colloquially) -> AI_ANGLICIZE
        context.resources.getString(R.string.action_more_formally) -> AI_FORMAL
        context.resources.getString(R.string.action_organise) -> AI_SMOOTH
        else -> ""
    }

    fun clearConfigCache() {
        rewriteConfigMap.clear()
    }

    /**
     * 设置AI改字控制配置
     */
    fun setRewriteConfig(context: Context, aiConfigList: List<AigcConfigDetail.Config>?) {
        AppLog.DEFAULT.d(TAG, "setAiRewriteConfig ${aiConfigList.isNullOrEmpty()}")
        // A null list leaves both the cache and the store untouched. Any non-null list, even an
        // empty one, clears the cache before saving.
        if (aiConfigList != null) {
            clearConfigCache()
            val jsonConfig = Gson().toJson(aiConfigList)
            AigcConfigStore.saveConfigs(context, jsonConfig)
        }
    }
}
