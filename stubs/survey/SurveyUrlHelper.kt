package survey

import android.content.Context
import android.net.Uri

/** Stand-in for the feedback SDK's survey link builder (outside code): adds the app version to the link. */
object SurveyUrlHelper {
    suspend fun buildUrl(url: String, context: Context, versionName: String): String =
        Uri.parse(url).buildUpon().appendQueryParameter("appVersion", versionName).build().toString()
}
