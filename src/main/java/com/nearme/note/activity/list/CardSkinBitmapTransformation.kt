/*
 * Hands each bitmap to y.g with the pool and the constructor's roundRadius, ignoring the requested
 * output size. A fixed class-name string supplies both the disk cache key bytes and the hash code,
 * and any two instances compare equal, so roundRadius plays no part in identity.
 */
package com.nearme.note.activity.list

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.d
import com.bumptech.glide.load.g
import com.bumptech.glide.load.resource.bitmap.e
import com.bumptech.glide.load.resource.bitmap.y
import java.security.MessageDigest

class CardSkinBitmapTransformation(private val roundRadius: Int) : e() {

    private val id = "com.nearme.note.activity.list.CardSkinBitmapTransformation"
    private val idBytes = id.toByteArray(g.a_5)

    override fun transform(pool: d, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        return y.g(pool, toTransform, roundRadius)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update(idBytes)
    }

    override fun equals(other: Any?): Boolean {
        return other is CardSkinBitmapTransformation
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }
}
