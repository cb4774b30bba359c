/*
 * Every read of this property creates a new InsertBatchImageUtils instance.
 */
package com.nearme.note.activity.richedit

import com.nearme.note.util.InsertBatchImageUtils

val newInsertBatchImageUtils: InsertBatchImageUtils
    get() = InsertBatchImageUtils()
