/*
 * Every read of this property constructs a fresh CheckPermissionHelper; nothing is cached.
 */
package com.nearme.note.activity.richedit

val newCheckPermissionHelper: CheckPermissionHelper
    get() = CheckPermissionHelper()
