package com.nearme.note.util

import android.annotation.SuppressLint
import android.content.Context
import com.nearme.note.MyApplication

/** Looks resources up by name (covers stored by name in a notebook's extra). */
object ResourceUtils {

    /** The drawable named [name], or 0 when the app has none. */
    @SuppressLint("DiscouragedApi")
    @JvmStatic
    fun getResIdByResName(context: Context, name: String?): Int =
        if (name.isNullOrEmpty()) 0 else context.resources.getIdentifier(name, "drawable", context.packageName)

    /**
     * For callers without a context: the application context gives the same package, and null or
     * empty names still give 0 without a lookup.
     */
    @JvmStatic
    fun getResIdByResName(name: String?): Int = getResIdByResName(MyApplication.appContext, name)
}
