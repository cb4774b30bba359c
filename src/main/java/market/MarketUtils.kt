package market

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import com.oplus.note.logger.AppLogger

/**
 * Opens an app's page in the app market.
 */
object MarketUtils {
    private const val TAG = "MarketUtils"

    @JvmStatic
    fun openMarket(context: Context, packageName: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        // NEW_TASK lets a Context that is not an Activity, such as the application, start the
        // activity.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            AppLogger.DEFAULT.e(TAG, "no app market for $packageName", e)
        }
    }
}
