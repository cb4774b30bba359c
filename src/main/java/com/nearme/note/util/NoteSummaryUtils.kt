/*
 * Classifies folders by fixed GUID strings and logs notebook encryption changes: the FolderInfo
 * extensions defer to the String checks, and setCallSummaryEncryptedStatus pushes the encrypted
 * state to NoteStatusProviderUtil for one folder id, logging through encryptLog.
 */
package com.nearme.note.util

import android.content.Context
import com.oplus.note.logger.LoggerTags
import com.nearme.note.data.FolderInfo
import com.oplus.note.utils.NoteStatusProviderUtil

internal fun FolderInfo?.isCollectionNotebook(): Boolean {
    // A null folder gives a null guid, which the String check treats as no match.
    return this?.guid.isCollectionNotebook()
}

internal fun FolderInfo?.isSummaryNotebook(): Boolean {
    return this?.guid.isSummaryNotebook()
}

internal fun String?.isCollectionNotebook(): Boolean {
    return this.orEmpty() == "00000000_0000_0000_0000_000000000005"
}

internal fun String?.isSummaryNotebook(): Boolean {
    // Matches any of three GUIDs; the id handled by setCallSummaryEncryptedStatus is one of them.
    return this.orEmpty() == "00000000_0000_0000_0000_000000000002" || this.orEmpty() == "00000000_0000_0000_0000_000000000004" || this.orEmpty() == "00000000_0000_0000_0000_000000000003"

}

//笔记本加密/解密日志，前缀为对应的类型码
internal fun encryptLog(isEncrypt: Boolean, msg:String) {
    // The code picked by isEncrypt goes in front of the message, separated by a comma.
    val type = if (isEncrypt) "51010101" else "51020101"
    LoggerTags.notesThirdLog.log(3, "NotebookEncrypt", "$type,$msg")
}

internal fun setCallSummaryEncryptedStatus(context: Context?, folderId: String?, encrypted: Int?) {
    // Only an exact 1 counts as encrypting; null or any other value is treated as decrypting.
    val isEncrypt = encrypted == 1
    if (context == null) {
        encryptLog(isEncrypt, "setCallSummaryEncryptedStatus failed context is null")
        return
    }
    // Any other folder id returns without a call or a log line.
    if (folderId == "00000000_0000_0000_0000_000000000002") {
        val code = NoteStatusProviderUtil.setEncryptedStatus(context, 1, isEncrypt)
        encryptLog(isEncrypt,"setCallSummaryEncryptedStatus success:$code")
    }
}
