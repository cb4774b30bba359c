/*
 * Hands each bitmap to y.b with the pool and this instance's pictureWidth and pictureHeight,
 * ignoring outWidth and outHeight. A fixed class-name string supplies both the disk cache key
 * bytes and the hash code.
 */
package com.nearme.note.activity.list

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.d
import com.bumptech.glide.load.g
import com.bumptech.glide.load.resource.bitmap.e
import com.bumptech.glide.load.resource.bitmap.y
import java.security.MessageDigest

class CardPictureBitmapTransformation : e() {
    /**
     * Both start at zero, and transform reads the current values only when it runs.
     */
    var pictureWidth: Int = 0
    var pictureHeight: Int = 0

    private val id = "com.nearme.note.activity.list.CardPictureBitmapTransformation"
    private val idBytes = id.toByteArray(g.a_5)

    override fun transform(pool: d, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return y.b(pool, toTransform, pictureWidth, pictureHeight)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
    }

    override fun equals(other: Any?): Boolean {
        // Any two instances compare equal, whatever their picture sizes.
        return other is CardPictureBitmapTransformation
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
