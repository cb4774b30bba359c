/*
 * Holds an okhttp Dns resolver backed by InetAddress, plus a companion of separate static helpers.
 * The helpers convert sRGB colour channels to and from linear light and blend ARGB colours in
 * linear space. They filter a tracking event against remote whitelist rules, enabled track types
 * and sample intervals, invoke methods by reflection, and copy rule fields onto an event. In f,
 * the helper i must stamp the rule onto the bean before the sampling step, because sampling reads
 * the event_sample_intervals value that i writes.
 */
package com.airbnb.lottie.utils

import android.os.Handler
import app.sync.util.FileListFunction
import com.oplus.nearx.track.TrackApi
import com.oplus.nearx.track.TrackType
import com.oplus.nearx.track.internal.common.EventNetType
import com.oplus.nearx.track.internal.common.UploadType
import com.oplus.nearx.track.internal.common.content.ContextManager
import com.oplus.nearx.track.internal.record.TrackBean
import com.oplus.nearx.track.internal.remoteconfig.cloudconfig.entity.EventRuleEntity
import com.oplus.nearx.track.internal.scan.dialog.SampleConfig
import com.oplus.nearx.track.internal.utils.HashUtil
import com.oplus.nearx.track.internal.utils.PhoneMsgUtil
import com.oplus.nearx.track.internal.utils.TrackStackUtils
import com.oplus.nearx.track.internal.utils.TrackTypeHelper
import java.lang.reflect.Method
import java.net.InetAddress
import java.net.UnknownHostException
import java.util.concurrent.atomic.AtomicBoolean
import okhttp3.Dns

/**
 * The only instance behaviour is lookup; every other member lives in the companion and needs no
 * instance.
 */
public class b : Dns {
    public companion object {
        @JvmStatic
        public fun b(component: Float): Float {
            // Maps an sRGB channel in 0..1 to linear light, using a straight segment below 0.04045
            // and a 2.4 power curve above it; for example, 0.5 gives ((0.5+0.055)/1.055)^2.4 ≈
            // 0.214.
            if (component <= 0.04045f) {
                return component / 12.92f
            } else {
                return Math.pow(((component + 0.055f) / 1.055f).toDouble(), 2.4000000953674316).toFloat()
            }
        }

        @JvmStatic
        public fun c(linear: Float): Float {
            // Reverses b, using the 1/2.4 exponent above 0.0031308, so c(0.214) comes back to
            // about 0.5.
            if (linear <= 0.0031308f) {
                return linear * 12.92f
            } else {
                return (Math.pow(linear.toDouble(), 0.4166666567325592) * 1.0549999475479126 - 0.054999999701976776).toFloat()
            }
        }

        @JvmStatic
        public fun d(text: String): StringBuilder = FileListFunction.newBuilder(text)

        @JvmStatic
        public fun e(fraction: Float, startColor: Int, endColor: Int): Int {
            // Equal colours, or a fraction outside (0,1), return an endpoint at once, which clamps
            // the fraction.
            if (startColor == endColor) {
                return startColor
            } else if (fraction <= 0.0f) {
                return startColor
            } else if (fraction >= 1.0f) {
                return endColor
            } else {
                // Alpha is blended directly while RGB is blended in linear space; black 0xFF000000
                // to white 0xFFFFFFFF at 0.5 blends 0 and 1 to 0.5, and c(0.5)*255 ≈ 187.5 rounds
                // to 188, giving 0xFFBCBCBC rather than 0xFF808080.
                var startA: Float = (startColor shr 24 and 255) / 255.0f
                val startR: Float = b((startColor shr 16 and 255) / 255.0f)
                val startG: Float = b((startColor shr 8 and 255) / 255.0f)
                val startB: Float = b((startColor and 255) / 255.0f)
                val endR: Float = b((endColor shr 16 and 255) / 255.0f)
                val endG: Float = b((endColor shr 8 and 255) / 255.0f)
                val endB: Float = b((endColor and 255) / 255.0f)
                val endA: Float = (endColor shr 24 and 255) / 255.0f
                startA += (endA - startA) * fraction
                val rChannel: Float = c(startR + (endR - startR) * fraction) * 255.0f
                val gChannel: Float = c(startG + (endG - startG) * fraction) * 255.0f
                val bChannel: Float = c(startB + (endB - startB) * fraction) * 255.0f
                return Math.round(startA * 255.0f) shl 24 or (Math.round(rChannel) shl 16) or (Math.round(gChannel) shl 8) or Math.round(bChannel)
            }
        }

        @JvmStatic
        fun f(appID: Long, trackBean: TrackBean): TrackBean? {
            // Returns null when the event is rejected, otherwise the same bean after any mutation
            // by i. An empty filterMap skips all rule checks, but sampling still runs on whatever
            // intervals the bean already carries.
            var trackBean1: TrackBean? = trackBean
            val handler: Handler = TrackApi.handler
            val filterMap = ContextManager.instance.getTrackContext(appID).remoteConfig.eventRuleConfig.filterMap
            if (!filterMap.isEmpty()) {
                // Rules are keyed by "<event_group>_<event_id>"; a missing key means the event is
                // not whitelisted.
                val eventRuleEntity: EventRuleEntity? = filterMap.get("${trackBean.event_group}_${trackBean.event_id}")
                if (eventRuleEntity == null) {
                    TrackStackUtils.logger.i("TrackRecord", "appId=[$appID], result=[success:false, msg:\"event is not on the whitelist\"], data=[$trackBean]")
                    trackBean1 = null
                } else if (eventRuleEntity.trackType != 4 && eventRuleEntity.trackType != 2) {
                    i(trackBean, eventRuleEntity)
                } else {
                    // The cached systemTrackType is re-read on every call when refreshAlways is
                    // set, otherwise only once per needRefresh flag, which is then cleared.
                    if (TrackTypeHelper.refreshAlways.value) {
                        TrackTypeHelper.systemTrackType = TrackTypeHelper.readSystemTrackType()
                    } else {
                        val needRefresh: AtomicBoolean = TrackTypeHelper.needRefresh
                        if (needRefresh.get()) {
                            TrackTypeHelper.systemTrackType = TrackTypeHelper.readSystemTrackType()
                            needRefresh.set(false)
                        }
                    }
                    TrackStackUtils.logger.b("TrackTypeHelper", "checkTrackType systemTrackType[${TrackTypeHelper.systemTrackType}]")
                    // Custom bits override system bits wherever the mask is set; with mask 0b0110,
                    // value 0b0010 and system 0b1101, the result is (0b1001 and 0b1101) or 0b0010
                    // = 0b1011.
                    val base: String = Integer.toBinaryString(TrackTypeHelper.customTrackTypeValue() or (TrackTypeHelper.customTrackTypeMask().inv() and TrackTypeHelper.systemTrackType))
                    TrackTypeHelper.trackTypeBinary = TrackTypeHelper.formatBinary(base)
                    TrackStackUtils.logger.b("TrackTypeHelper", "checkTrackType trackTypeBinary[${TrackTypeHelper.trackTypeBinary}]")
                    // Recomputes the same combination from a fresh readSystemTrackType and
                    // overwrites trackTypeBinary, so the parsing below uses this value, not the
                    // cached one.
                    val systemTrackType: Int = TrackTypeHelper.readSystemTrackType()
                    val customValue: Int = TrackTypeHelper.customTrackTypeValue()
                    val base1: String = Integer.toBinaryString(systemTrackType and TrackTypeHelper.customTrackTypeMask().inv() or customValue)
                    TrackTypeHelper.trackTypeBinary = TrackTypeHelper.formatBinary(base1)
                    TrackStackUtils.logger.b("TrackTypeHelper", "getTrackTypeBinary trackTypeBinary[${TrackTypeHelper.trackTypeBinary}]")

                    // Each '1' bit, read from the lowest bit upwards, enables the matching entry of trackTypeArray
                    val trackTypeBinary: String = TrackTypeHelper.trackTypeBinary
                    val trackTypeList = ArrayList<Int>()
                    // A length mismatch leaves trackTypeList empty, which rejects the event below.
                    if (trackTypeBinary.length != TrackTypeHelper.trackTypeArray.size) {
                        TrackStackUtils.logger.b("TrackTypeHelper", "parasTrackTypeList() sp binary length not match trackTypeArray size")
                    } else {
                        // The rightmost character maps to trackTypeArray[0]; with "101" and array
                        // [A,B,C], index 2 adds A, index 1 is skipped and index 0 adds C.
                        for (index in trackTypeBinary.length - 1 downTo 0) {
                            val trackType: TrackType = TrackTypeHelper.trackTypeArray[trackTypeBinary.length - 1 - index]
                            if (trackTypeBinary[index].toString() == "1") {
                                trackTypeList.add(trackType.value)
                            }
                        }
                        TrackStackUtils.logger.b("TrackTypeHelper", "parasTrackTypeList() trackTypes=$trackTypeList")
                    }

                    // No enabled type at all rejects every event of type 4 or 2.
                    if (trackTypeList.isEmpty()) {
                        TrackStackUtils.logger.b("DataFilterList", "appId=[" + appID + "] EventFilter: filterEventInternal() trackTypeList is empty,can not upload")
                        trackBean1 = null
                    } else if (trackTypeList.contains(eventRuleEntity.trackType)) {
                        i(trackBean, eventRuleEntity)
                    } else {
                        TrackStackUtils.logger.i("TrackRecord", "appId=[$appID], result=[success:false, msg:\"event is disabled by setTrackTypeEnable\"], data=[$trackBean]")
                        trackBean1 = null
                    }
                }
            }

            if (trackBean1 != null) {
                // A blank string or the full range "[0-100000]" means the event needs no sampling.
                if (!trackBean1.event_sample_intervals.isBlank() && trackBean1.event_sample_intervals != "[0-100000]") {
                    // sampleValue depends only on the device sample key, so the same device gets
                    // the same sampling decision for every event.
                    val sampleValue: Int = HashUtil.hashToSampleRange(PhoneMsgUtil.sampleKey())
                    val eventSampleIntervals: String = trackBean1.event_sample_intervals
                    var inSample = false
                    try {
                        // With sampling switched off, every event counts as sampled.
                        if (!SampleConfig.sampleEnabled) {
                            TrackStackUtils.logger.b("TrackExt", "sample is false")
                            inSample = true
                        } else {
                            TrackStackUtils.logger.b("TrackExt", "sample is true")
                            // Intervals look like "[start-end],[start-end]"
                            val intervals: List<String> = eventSampleIntervals.split(",")
                            // More than ten intervals leaves inSample false, so the event is
                            // dropped.
                            if (intervals.size <= 10) {
                                for (interval: String in intervals) {
                                    // Strips the first and last characters (the brackets) and
                                    // splits on "-". Bounds are inclusive and reversed pairs are
                                    // swapped, so "[0-500],[900-200]" with sampleValue 300 misses
                                    // the first interval and matches 200..900.
                                    val bounds: List<String> = interval.substring(1, interval.length - 1).split("-")
                                    var start: Int = Integer.parseInt(bounds[0])
                                    var end: Int = Integer.parseInt(bounds[1])
                                    if (start > end) {
                                        val temp: Int = start
                                        start = end
                                        end = temp
                                    }
                                    if (start <= sampleValue && sampleValue <= end) {
                                        inSample = true
                                        break
                                    }
                                }
                            } else {
                                TrackStackUtils.logger.d("TrackExt", "sample interval more than 10")
                            }
                        }
                    } catch (ex: Exception) {
                        // A malformed interval (non-numeric, no "-", too short) ends the loop, and
                        // inSample keeps whatever it held at that point.
                        TrackStackUtils.logger.d("TrackExt", "sampleIntervals exception:" + ex)
                    }

                    if (!inSample) {
                        TrackStackUtils.logger.i("TrackRecord", "appId=[$appID], result=[success:false, msg:\"event is not on the sample intervals\"], data=[$trackBean]")
                        // Returns null directly, skipping the final return.
                        return null
                    }
                }
            }

            return trackBean1
        }

        @JvmStatic
        public fun Any.g(paramTypes: Array<Class<*>>, params: Array<Any?>): Any? {
            var result: Any?
            try {
                val method: Method = Class.forName(javaClass.name).getDeclaredMethod("hasFeature", *paramTypes)
                method.isAccessible = true
                result = method.invoke(this, *params)
            } catch (ex: Exception) {
                androidx.webkit.internal.c.d("AcIntercept.Reflect", "invokeMethod exception ${ex.message},obj:" + this + "methodName:" + "hasFeature" + "paramTypes:" + paramTypes + ", params:" + params)
                result = null
            }
            return result
        }

        @JvmStatic
        public fun h(clzName: String, methodName: String, paramTypes: Array<Class<*>>, params: Array<Any?>): Any? {
            var result: Any?
            try {
                // Invokes with a null receiver, so only static methods succeed; an instance method
                // throws inside the try and yields null.
                val method: Method = Class.forName(clzName).getDeclaredMethod(methodName, *paramTypes)
                method.isAccessible = true
                result = method.invoke(null, *params)
            } catch (ex: Exception) {
                androidx.webkit.internal.c.d("AcIntercept.Reflect", "invokeStaticMethod1 exception ${ex.message},clzName:" + clzName + "methodName:" + methodName + "paramTypes:" + paramTypes + ", params:" + params)
                result = null
            }
            return result
        }

        @JvmStatic
        public fun i(trackBean: TrackBean, eventRuleEntity: EventRuleEntity) {
            // Copies the rule's switches, types and sampling intervals onto the bean and sets
            // event_cache_status to 1; f relies on this to give sampling its intervals.
            trackBean.head_switch = eventRuleEntity.headSwitch
            trackBean.track_type = eventRuleEntity.trackType
            trackBean.upload_type = eventRuleEntity.uploadType
            trackBean.data_type = eventRuleEntity.dataType
            trackBean.event_cache_status = 1
            trackBean.event_sample_intervals = eventRuleEntity.samplingIntervals
            // Realtime uploads keep their existing event_net_type; for the rest, only an exact
            // "WIFI" selects Wi-Fi, and any other value, including null, selects all networks.
            if (eventRuleEntity.uploadType != UploadType.REALTIME.value()) {
                trackBean.event_net_type = if ((eventRuleEntity.acceptNetType == "WIFI")) EventNetType.NET_TYPE_WIFI else EventNetType.NET_TYPE_ALL_NET
            }
        }
    }

    override fun lookup(hostname: String): List<InetAddress> {
        try {
            // Resolves through the platform resolver and returns every address it gives.
            return InetAddress.getAllByName(hostname).toList()
        } catch (npe: NullPointerException) {
            throw UnknownHostException("Broken system behaviour for dns lookup of $hostname").apply {
                initCause(npe)
            }
        }
    }
}
