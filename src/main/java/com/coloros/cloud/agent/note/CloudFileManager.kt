package com.coloros.cloud.agent.note

import com.coloros.cloud.CloudContext
import com.coloros.cloud.exceptions.ConnectServerException
import com.coloros.cloud.logging.AppLogger
import com.coloros.cloud.protocol.HttpClientHelper
import com.coloros.cloud.utils.MD5Utils
import com.google.gson.JsonParser
import okhttp3.Response
import okhttp3.ResponseBody
import java.io.File
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.HashMap

/**
 * This class is able to upload or download thumbnail and original file.
 */
class CloudFileManager(private val mCloudContext: CloudContext) {

    companion object {
        private const val TAG = "CloudFileManager"
    }

    /**
     * Download thumbnail file
     *
     * @param httpUrl   download url
     * @param folder    folder that file will stored.
     * @param fileName  name prefix of the stored thumbnail
     * @param isDefault unused
     * @return absolute path of the stored file or null if failed
     */
    @Throws(ConnectServerException::class)
    fun downloadFile(httpUrl: String, folder: File, fileName: String, isDefault: Boolean): String? {
        var savedPath: String? = null
        val headers = HttpClientHelper.buildHttpRequestHeaders(mCloudContext)
        AppLogger.CLOUD.d(TAG, "downloadFile:$httpUrl")
        val responseInfo: Response? = HttpClientHelper.getInstance().getFile(
            headers,
            httpUrl, null
        )
        if (responseInfo != null) {
            var inStream: InputStream? = null
            var fileStream: FileOutputStream? = null
            val thumbSuffix = "_thumb.png"
            // The stored name is folder/fileName_thumb.png. For example, folder /a and name x give
            // /a/x_thumb.png.
            val destFile = File("${folder.path}${File.separator}${fileName}${thumbSuffix}")
            var body: ResponseBody? = null
            // If the response is unsuccessful or has no body, savedPath stays null, which signals failure.
            if (responseInfo.isSuccessful && responseInfo.body.also { body = it } != null) {
                try {
                    inStream = body!!.byteStream()
                    fileStream = FileOutputStream(destFile)
                    val buffer = ByteArray(1024)
                    var len: Int
                    while (true) {
                        len = inStream.read(buffer)
                        if (len == -1) {
                            break
                        }
                        fileStream.write(buffer, 0, len)
                    }
                    fileStream.flush()
                    savedPath = destFile.absolutePath
                } catch (e: IOException) {
                    // A partly written destFile is left on disk, and only the null return tells
                    // the caller it failed.
                    savedPath = null
                } finally {
                    // Each stream is closed in its own try block, so a failed close does not stop
                    // the other one from closing.
                    try {
                        fileStream?.close()
                    } catch (e: IOException) {
                        // ignore
                    }
                    try {
                        inStream?.close()
                    } catch (e: IOException) {
                        // ignore
                    }
                }
            }
        }
        return savedPath
    }

    /**
     * Upload thumbnail file
     *
     * @param type              request type
     * @param filePath          original file path
     * @param thumbnailFilePath thumbnail file path
     * @return Return result.
     */
    fun uploadFile(type: String, filePath: String?, thumbnailFilePath: String?): Response? {
        // filePath must not be null, because File(null) throws. The md5 is taken from the original
        // file, not from the thumbnail.
        return uploadFile(
            type, arrayOf(
                HttpClientHelper.FileParam(
                    thumbnailFilePath, File(filePath), "",
                    MD5Utils.getMD5(File(filePath))
                )
            )
        )
    }

    /**
     * Upload thumbnail file
     *
     * @param type   request type
     * @param params file params
     * @return Return result.
     */
    private fun uploadFile(type: String, params: Array<HttpClientHelper.FileParam>): Response? {
        val headers = HttpClientHelper.buildHttpRequestHeaders(mCloudContext)
        // The type string is used both as the URL segment and, further on, as the filePath
        // argument of postFile.
        val httpUrl = mCloudContext.urlFactory.get(4, 65536, type)
        return uploadFile(httpUrl, type, headers, params)
    }

    private fun uploadFile(
        httpUrl: String,
        filePath: String,
        headers: HashMap<String, String>,
        params: Array<HttpClientHelper.FileParam>
    ): Response? {
        var responseInfo: Response? = null
        try {
            responseInfo = HttpClientHelper.getInstance().postFile(
                headers,
                httpUrl, null, params, filePath
            )
        } catch (e: ConnectServerException) {
            AppLogger.BASIC.d(TAG, "upload file failed in Deprecated method.")
        }
        return responseInfo
    }

    /**
     * Upload file
     *
     * @param httpUrl  post url
     * @param destFile the file selected to upload.
     * @return Return result.
     */
    fun uploadFile(httpUrl: String, destFile: File): String? {
        var fileIdString: String? = null
        val headers = HttpClientHelper.buildHttpRequestHeaders(mCloudContext)
        AppLogger.CLOUD.d(TAG, "uploadFile:$httpUrl")
        // Exceptions from postFile and JsonParser are not caught here and reach the caller.
        val responseInfo: Response = HttpClientHelper.getInstance().postFile(
            headers,
            httpUrl, destFile
        )
        // Returns null when the response is unsuccessful, has no body, or has no fileId. A fileId
        // that is not a JSON primitive makes asString throw.
        if (responseInfo.isSuccessful) {
            val body = responseInfo.body
            if (body != null) {
                val responseBody = body.string()
                if (responseBody != null) {
                    val res = JsonParser.parseString(responseBody)
                    val fileId = res.asJsonObject.get("fileId")
                    if (fileId != null) {
                        fileIdString = fileId.asString
                    }
                }
            }
        }
        return fileIdString
    }

    /**
     * Download original file
     *
     * @param httpUrl  download url
     * @param destFile the file to download with save path like /data/...
     * @return Return true if success, else false.
     */
    fun downloadFile(httpUrl: String, destFile: String): Boolean {
        val headers = HttpClientHelper.buildHttpRequestHeaders(mCloudContext)
        AppLogger.CLOUD.d(TAG, "downloadFile:$httpUrl")
        val responseInfo: Response = HttpClientHelper.getInstance().getFile(
            headers,
            httpUrl, null
        )
        // An unsuccessful response returns false and leaves destFile untouched.
        return if (responseInfo.isSuccessful) {
            val inStream: InputStream? = responseInfo.body?.byteStream()
            if (inStream != null) {
                inStream.use { input ->
                    try {
                        // Only FileNotFoundException is caught. Other IOExceptions reach the
                        // caller, which may leave a partly written file.
                        FileOutputStream(destFile).use { output -> input.copyTo(output) }
                        true
                    } catch (e: FileNotFoundException) {
                        AppLogger.CLOUD.e(TAG, e.message.toString())
                        false
                    }
                }
            } else {
                // A successful response with no body still reports success, even though nothing
                // has been written to destFile.
                true
            }
        } else {
            false
        }
    }
}
