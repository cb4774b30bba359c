/*
 * A singleton broadcast receiver that routes incoming data bundles to processors keyed by an
 * integer type. Intents built by createBroadcastIntent carry the AIDL broadcast tag, and onReceive
 * serves them with processors created by reflection from ProcessorConfig. Untagged intents go to
 * processors added through registerProcessor. onReceive reads EXTRA_TYPE and the EXTRA_DATA
 * bundle, stops if either is missing or no processor matches, and passes the bundle to the
 * processor's handle.
 */
package com.oplus.travelengine.databroadcast

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import com.oplus.travelengine.common.utils.TravelLogger
import constants.ProcessorConfig
import processors.AbstractBaseProcessor
import kotlin.jvm.JvmStatic

object DataBroadcastReceiver : BroadcastReceiver() {
    private const val TAG = "DataBroadcastReceiver"
    private const val ACTION_SELF_RECEIVER = "com.oplus.travelengine.sdk.action.DATA_BROADCAST"

    private const val BROADCAST_TYPE = "EXTRA_BROADCAST_TYPE"
    private const val BROADCAST_TYPE_AIDL = 100

    /**
     * Keyed by processorType and filled lazily on the first AIDL-tagged broadcast.
     */
    private val reflectionProcessorMap = mutableMapOf<Int, AbstractBaseProcessor<*>>()
    /**
     * Filled by registerProcessor; registering a second processor with the same type replaces the
     * first.
     */
    private val referenceProcessorMap = mutableMapOf<Int, AbstractBaseProcessor<*>>()

    @JvmStatic
    fun createIntentFilter(): IntentFilter {
        return IntentFilter(ACTION_SELF_RECEIVER)
    }

    @JvmStatic
    fun createBroadcastIntent(data: Bundle): Intent {
        // The caller's bundle is changed in place. Because onReceive reads EXTRA_TYPE and
        // EXTRA_DATA from the intent extras, this bundle must already hold those keys to be
        // handled.
        data.putInt(BROADCAST_TYPE, BROADCAST_TYPE_AIDL)
        val intent = Intent()
        intent.action = ACTION_SELF_RECEIVER
        intent.putExtras(data)
        return intent
    }

    // Instantiates the configured processors by reflection, only while none are loaded yet
    private fun loadReflectionProcessors() {
        // If every class failed to load, the map stays empty and loading is tried again on the
        // next tagged broadcast.
        if (reflectionProcessorMap.isNotEmpty()) {
            TravelLogger.log(TAG, "reflectionProcessorMap has content")
        } else {
            TravelLogger.log(TAG, "reflection create processor")
            ProcessorConfig.DATA_BROADCAST_PROCESSORS.forEach {
                try {
                    val clazz = Class.forName(it)
                    val constructor = clazz.getDeclaredConstructor()
                    // Lets classes whose no-arg constructor is not public still be created.
                    constructor.isAccessible = true
                    val processor = constructor.newInstance() as AbstractBaseProcessor<*>
                    // Two configured classes with the same processorType leave only the later one.
                    reflectionProcessorMap[processor.processorType] = processor
                    TravelLogger.log(TAG, "clazz:$processor created!")
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun registerProcessor(
        context: Context,
        processor: AbstractBaseProcessor<*>,
        listener: Any
    ) {
        processor.bindListener(listener)
        referenceProcessorMap[processor.processorType] = processor
        // This runs on every call, not only the first registration.
        context.applicationContext.registerReceiver(this, createIntentFilter(), Context.RECEIVER_EXPORTED)
    }

    fun unregisterProcessor(
        context: Context,
        enum: DataBroadcastEnum
    ) {
        // After removal, untagged broadcasts of this type find no processor and are dropped in
        // onReceive.
        referenceProcessorMap.remove(enum.processorType)
    }

    override fun onReceive(context: Context?, intent: Intent?) {
        context ?: return
        TravelLogger.log(TAG, "onReceive")
        // A missing EXTRA_TYPE yields -1; a null intent ends handling.
        val type = intent?.getIntExtra("EXTRA_TYPE", -1) ?: return
        val broadcastData = intent.getBundleExtra("EXTRA_DATA") ?: return
        // Lets parcelable values in the bundle be read with this app's classes.
        broadcastData.classLoader = DataBroadcastReceiver::class.java.classLoader
        // For example, a tag of 100 with EXTRA_TYPE 3 looks up 3 in the reflection map; with no
        // tag it looks up the reference map.
        val processor = if (intent.getIntExtra(BROADCAST_TYPE, -1) == BROADCAST_TYPE_AIDL) {
            loadReflectionProcessors()
            reflectionProcessorMap[type]
        } else {
            referenceProcessorMap[type]
        } ?: return
        TravelLogger.log(TAG, "onReceive type:$type ;processor:$processor")
        processor.handle(context, broadcastData)
    }
}
