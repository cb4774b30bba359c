/*
 * Deletes and recreates a path's parent folder and returns it, or returns null if the path has
 * none.
 */
@file:JvmName("AttachmentSyncManagerKt")

package com.coloros.cloud.agent.note

import java.io.File

internal fun String.mkdirsAndGetParent(): File? =
    with(File(this)) { parentFile?.apply { delete();mkdirs() } }
