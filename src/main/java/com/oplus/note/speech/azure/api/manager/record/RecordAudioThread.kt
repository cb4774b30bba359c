package com.oplus.note.speech.azure.api.manager.record

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.media.AudioFormat
import android.media.AudioRecord
import android.media.MediaRecorder
import android.util.Log
import androidx.core.content.ContextCompat
import com.oplus.note.logger.LoggerTags
import java.io.IOException
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.concurrent.LinkedBlockingQueue
import kotlin.LazyThreadSafetyMode
import kotlin.math.absoluteValue
import kotlin.math.log10

class RecordAudioThread(private val appContext: Context) : Thread() {

    companion object {
        private const val TAG = "RecordAudioThread"

        //Record control flag
        @Volatile
        var isStartRecord = false

        /**
         * Returns 10 * log10(mean square) * 0.9 for little-endian 16-bit PCM. For example, samples
         * that are all 1000 give a mean square of 1e6, which is 60 dB, scaled to 54. Silence or an
         * empty buffer gives 0.
         */
        fun calcVolume(buffer: ByteArray): Int {
            return runCatching {
                // bytes → 16-bit samples
                val data = ShortArray(buffer.size / 2)
                val buf = ByteBuffer.wrap(buffer)
                buf.order(ByteOrder.LITTLE_ENDIAN)
                buf.asShortBuffer().get(data)

                // Calculate sum of squares
                var sum = 0L
                for (record in data) {
                    // Each Short square fits in an Int (at most 2^30), and the sum is kept in a
                    // Long to avoid overflow.
                    sum += record * record
                }

                // Calculate mean square amplitude
                val amp = sum.absoluteValue / data.size
                if (amp > 0) {
                    (10 * log10(amp.toDouble()) * 0.9f).toInt()
                } else {
                    0
                }
            }
            .onFailure { LoggerTags.appDefault.error(TAG, "calcVolume e:${it.message}") }
            .getOrNull() ?: 0
        }
    }

    // read audio data from microphone
    private var audioRecord : AudioRecord? = null

    //Audio source (Microphone audio source) Microphone
    private val audioSource = MediaRecorder.AudioSource.MIC

    //Sampling rate
    private val sampleRate = 16000

    //single sound channel
    private val channelConfig = AudioFormat.CHANNEL_IN_MONO

    //Audio data format PCM 16 bits per sample. Guaranteed to be supported on all devices.
    private val audioFormat = AudioFormat.ENCODING_PCM_16BIT

    //buffer size
    private var bufferSize: Int = 0

    //Total read length
    private var totalLength: Long = 0

    var listener: AudioDataListener? = null

    @Volatile
    private var firstDataReady = false //Tag for prefetching the first frame of audio data

    init {
        //Required cache size
        var minBufferSize = AudioRecord.getMinBufferSize(sampleRate, channelConfig, audioFormat)
        LoggerTags.speechRecognized.log(Log.DEBUG, TAG, "mRecordBufferSize = $minBufferSize")

        // This gives ten times the platform minimum. The fallback catches a negative error code
        // from getMinBufferSize, because ten times a negative number is smaller.
        bufferSize = minBufferSize * 10
        if (bufferSize < minBufferSize) {
            bufferSize = minBufferSize
        }
    }

    /**
     * Reads audio data from the audio record and passes it to the listener.
     *
     * @param audioRecord1 The audio record object used to record audio.
     */
    private fun fetchAudioData(audioRecord1: AudioRecord?) {
        // Bytes read from the audio record per loop
        var byteArraySize = 1800
        // The same array is reused for every read; only a copy of the bytes read is queued in
        // the cache.
        var buffer = ByteArray(byteArraySize)
        try {
            totalLength = 0
            LoggerTags.speechRecognized.log(Log.DEBUG, TAG,
                "fetchAudioData() -> mIsStartRecord = $isStartRecord，sCanFirData = $firstDataReady"
            )
            while (isStartRecord && null != audioRecord1) {
                var readSize = audioRecord1.read(buffer, 0, byteArraySize)
                if (readSize < 0) {
                    LoggerTags.speechRecognized.error(TAG, "fetchAudioData() -> read error $readSize")
                    break
                }
                 // Only the bytes actually read are queued. offer
                 // silently drops the data once 100 entries are waiting.
                 if (readSize > 0) RecorderCache.getInstance().writeData(buffer.copyOf(readSize))
                if (firstDataReady) {
                    // Take cached data and pass it on to the listener
                    var data = RecorderCache.getInstance().readData()
                    if (data?.isNotEmpty() == true) {
                        totalLength += data.size
                        // data is the oldest queued buffer and holds exactly the bytes of its
                        // read, so its size is the size reported.
                        listener?.onAudioData(data.size, data, calcVolume(data))
                    } else
                        LoggerTags.speechRecognized.log(Log.DEBUG, TAG,
                            "fetchAudioData()->wait for fire data"
                        )
                }
            }
        } catch (e: IOException) {
            isStartRecord = false
            firstDataReady = false
            LoggerTags.speechRecognized.error(TAG, "fetchAudioData() ->$e"
            )
        } finally {
            LoggerTags.speechRecognized.log(Log.DEBUG, TAG,
                "fetchAudioDat->RecordAudio total length = $totalLength"
            )
            // The finally block resets both flags whether the loop ended normally or by exception,
            // so a later thread starts from a clean state.
            isStartRecord = false
            firstDataReady = false
        }
    }

    /**
     * This function releases the audio record object when it is no longer needed.
     */
    private fun releaseAudioRecord() {
        LoggerTags.speechRecognized.log(Log.DEBUG, TAG, "releaseAudioRecord()")
        if (audioRecord == null) {
            LoggerTags.speechRecognized.error(TAG, "releaseAudioRecord() -> mAudioRecord is null")
            return
        }
        audioRecord?.release()
        audioRecord = null
    }

    /**
     * This is a process-wide singleton, so all recorder threads share one queue. run clears it in
     * its finally block.
     */
    private class RecorderCache {
        //no more than 100 blocks
        private val cache = LinkedBlockingQueue<ByteArray>(100)
        companion object {
            private const val TAG = "RecorderCache"
            private val instanceLazy = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { RecorderCache() }

            fun getInstance() = instanceLazy.value
        }

        fun clear() {
            LoggerTags.speechRecognized.log(Log.DEBUG,TAG, "RecorderCache clear")
            cache.clear()
        }

        fun writeData(buffer : ByteArray) {
            cache.offer(buffer)
            LoggerTags.speechRecognized.log(Log.DEBUG,TAG, "firstCacheRecord put cache data.= ${cache.size}")
        }

        fun readData() : ByteArray? {
            return try {
                cache.poll()
            }catch (e: IOException) {
                LoggerTags.speechRecognized.error(TAG, "firstCacheRecord read data. e = $e")
                null
            }
        }
    }

    interface AudioDataListener {
        /**
         * This function is called when audio data is recorded.
         *
         * @param readSize The number of bytes read from the audio record.
         * @param data The audio data recorded as a byte array.
         * @param audioLevel The volume level of the audio data.
         */
        fun onAudioData(readSize : Int, data : ByteArray, audioLevel : Int)
    }

    override fun run() {
        LoggerTags.speechRecognized.log(Log.DEBUG,TAG, "run()->audioSource= ${hashCode()}")
        // Thread.run does nothing here because no Runnable was passed to the constructor.
        super.run()
        // Audio thread priority
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_AUDIO)
        try {
            LoggerTags.speechRecognized.error(TAG,
                "run()->audioSOurce = $audioSource" +
                        " ,mAudioChannel= $channelConfig" +
                        ",mAudioFormat =$audioFormat")

            //Permission detection
            if (ContextCompat.checkSelfPermission(appContext,
                    Manifest.permission.RECORD_AUDIO
                )
                != PackageManager.PERMISSION_GRANTED
            ) {
                LoggerTags.speechRecognized.error(TAG, "please check Permissioin")
                // Without the permission, run returns before the finally cleanup below.
                // isStartRecord stays true, and the cache is not cleared.
                return
            } else {
                //Create an AudioRecord object
                audioRecord =
                    AudioRecord(audioSource, sampleRate, channelConfig, audioFormat, bufferSize)
            }
        } catch (e: IllegalArgumentException) {
            LoggerTags.speechRecognized.error(TAG, "run()->e=$e")
            isStartRecord = false
        }

        try {
            audioRecord?.run {
                LoggerTags.speechRecognized.log(Log.DEBUG, TAG, "run()-->startRecording")
                //Begin recording
                startRecording()
                if (recordingState == AudioRecord.RECORDSTATE_RECORDING) {
                    // firstDataReady is set only once recording is confirmed, so nothing is
                    // forwarded unless the record actually started.
                    firstDataReady = true
                    //Read audio data
                    fetchAudioData(audioRecord)
                } else {
                    LoggerTags.speechRecognized.log(Log.DEBUG,
                        TAG,
                        "run() -> recordingState= ${audioRecord?.recordingState}"
                    )
                }
            }
        } catch (e: IllegalStateException) {
            LoggerTags.speechRecognized.error(TAG, "run() -> startRecording e = $e")
            isStartRecord = false
            firstDataReady = false
        } finally {
            // The cache is cleared before release so stale buffers do not reach the next
            // recording.
            RecorderCache.getInstance().clear()
            firstDataReady = false
            isStartRecord = false
            releaseAudioRecord()
        }

    }

    /**
     * start recording
     */
    override fun start() {
        LoggerTags.speechRecognized.log(Log.DEBUG,TAG, "start()")
        // The flag must be true before the thread starts, or the read loop would exit immediately.
        isStartRecord = true
        super.start()
    }
}
