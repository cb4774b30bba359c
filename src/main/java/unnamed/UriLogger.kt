package unnamed

import android.net.Uri
import com.oplus.note.logger.Logger

/** Log lines about content URIs; a URI is logged by authority and path only, not its query. */
object UriLogger {
    @JvmStatic
    fun logWithUri(message: String, uri: Uri?, logger: Logger, priority: Int, tag: String) {
        // Authority and path run together with no separator added, e.g. authority "a.b" and path
        // "/x" give "a.b/x"; a null uri logs "null".
        logger.log(priority, tag, message + (uri?.let { "${it.authority}${it.path}" } ?: "null"))
    }
}
