/*
 * Builds a log message listing the observed folder items only when invoked.
 */
package com.nearme.note.activity.list

import com.nearme.note.util.FolderItem

internal class FoldersLogSupplier(private val folders: List<FolderItem>) : Function0<String> {
    override fun invoke() = "observe folders=  $folders!"

}
