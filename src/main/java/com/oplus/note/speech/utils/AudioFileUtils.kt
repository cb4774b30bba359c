package com.oplus.note.speech.utils

import android.media.MediaMetadataRetriever
import java.io.File

/** The size in bytes of a recorded audio file and its length in milliseconds. */
data class SizeAndDuration(val size: Long, val duration: Long)

/**
 * The size and duration of the audio file at this path; null when there is no such file. A file
 * whose length the media reader can't tell has duration 0.
 */
fun String.getSizeAndDuration(): SizeAndDuration? {
    val file = File(this)
    if (!file.isFile) return null
    val duration = try {
        MediaMetadataRetriever().run {
            try {
                setDataSource(this@getSizeAndDuration)
                // A missing or non-numeric duration gives 0 instead of failing.
                extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)?.toLongOrNull() ?: 0L
            } finally {
                // In finally, so the retriever is released even when setting the source or reading
                // fails.
                release()
            }
        }
    } catch (e: RuntimeException) {
        0L
    }
    return SizeAndDuration(file.length(), duration)
}
