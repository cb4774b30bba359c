// Stand-in for the H5 share server (outside code), which keeps the files of a shared note's web page and answers each
// upload with the file's link. Here it keeps them on this machine, in the app's files (h5share/<share id>/<name>), and
// the link is the stored file's file: URI; nothing leaves the machine.
package h5share

import android.content.Context
import android.net.Uri
import com.nearme.note.activity.richedit.h5Share.ApiResponse
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest

object H5ShareServer {

    /**
     * Writes [bytes] at [offset] of file [name] of share [shareId] (a new file at offset 0). Answers 200 with the file's
     * link and the MD5 of what it holds as ETag, or 409 with no body when [offset] is not the file's length.
     */
    @JvmStatic
    fun upload(context: Context, shareId: String, name: String, offset: Long, bytes: ByteArray): ApiResponse {
        val file = File(context.filesDir, "h5share/$shareId/$name")
        file.parentFile?.mkdirs()
        if (offset != 0L && offset != file.length()) return ApiResponse(409, null, null)
        FileOutputStream(file, offset != 0L).use { it.write(bytes) }
        val md5 = MessageDigest.getInstance("MD5").digest(file.readBytes()).joinToString("") { "%02x".format(it) }
        return ApiResponse(200, Uri.fromFile(file).toString(), md5)
    }
}
