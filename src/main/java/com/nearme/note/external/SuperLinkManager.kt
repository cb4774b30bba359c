package com.nearme.note.external

import android.annotation.SuppressLint
import android.app.ActivityOptions
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Browser
import android.text.TextUtils
import android.widget.Toast
import com.oplus.note.logger.AppLogger
import com.nearme.note.util.SuperLinkPopWindowFactory
import com.oplus.note.R
import com.oplus.note.osdk.proxy.OplusZoomWindowManagerProxy
import market.MarketUtils

/**
 * Actions for links, phone numbers and web addresses: support queries, opening, saving and copying.
 */
@Suppress("EmptyMethod", "ComplexMethod")
@Deprecated("")
object SuperLinkManager {

    private const val TAG = "SuperLinkManager"

    /**
     * Copy phone number
     *
     * @param context Context
     * @param number Phone number
     */
    @SuppressLint("ClipboardManagerDetector")
    fun copyPhoneNumber(context: Context, number: String): Boolean {
        // An empty number shows the empty-copy toast and returns false without touching the
        // clipboard.
        if (TextUtils.isEmpty(number)) {
            Toast.makeText(
                context,
                R.string.oplus_copy_empty,
                Toast.LENGTH_SHORT
            ).show()
            return false
        }
        // Any failure while getting the clipboard service or setting the clip yields false, and no
        // success toast is shown.
        return runCatching {
            val clipboardManager =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText(null, number)
            clipboardManager.setPrimaryClip(clipData)
            Toast.makeText(
                context,
                R.string.oplus_copy_finish,
                Toast.LENGTH_SHORT
            ).show()
            true
        }.getOrDefault(false)
    }

    /**
     * Copy web address into clipboard
     *
     * @param context Context
     * @param url Web address
     */
    @SuppressLint("ClipboardManagerDetector")
    fun copyWebAddress(context: Context, url: String): Boolean {
        // Same rule as copyPhoneNumber: an empty url is rejected with a toast before any clipboard
        // access.
        if (TextUtils.isEmpty(url)) {
            Toast.makeText(
                context,
                R.string.oplus_copy_empty,
                Toast.LENGTH_SHORT
            ).show()
            return false
        }
        return runCatching {
            val clipboardManager =
                context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
            val clipData = ClipData.newPlainText(null, url)
            clipboardManager.setPrimaryClip(clipData)
            Toast.makeText(
                context,
                R.string.oplus_copy_finish,
                Toast.LENGTH_SHORT
            ).show()
            true
        }.getOrDefault(false)
    }

    /**
     * Dial phone number
     *
     * @param context Context
     * @param number Phone number
     */
    fun dialPhoneNumber(context: Context, number: String) {
        runCatching {
            // The number goes into the tel: URI unencoded, so characters such as '#' are read by
            // Uri.parse as a fragment separator.
            val dialPhoneIntent = Intent(Intent.ACTION_DIAL, Uri.parse("tel:$number"))
            // Needed because the context may not be an Activity; starting an activity from a
            // non-Activity context without this flag throws.
            dialPhoneIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(dialPhoneIntent)
        }.onFailure {
            AppLogger.DEFAULT.e(TAG, "fail to dail!", it)
        }
    }

    /**
     * Query whether phone number dial is supported on the device
     *
     * @param context Context
     * @return true if support dial phone number. Otherwise, return false
     */
    fun isSupportDial(context: Context?): Boolean {
        return runCatching {
            val dialPhoneIntent = Intent(
                Intent.ACTION_DIAL, Uri.fromParts("tel", "", null)
            )
            val supportDialPhone =
                context?.let { dialPhoneIntent.resolveActivity(it.packageManager) != null } == true
            AppLogger.DEFAULT.i(TAG, "isSupportDial: $supportDialPhone")
            supportDialPhone
        }.getOrDefault(false)
    }

    /**
     * Query whether open link is supported on the device
     *
     * @param context Context
     * @param link Link
     * @return true if support opening link. Otherwise, return false
     */
    @SuppressLint("UnsafeImplicitIntentLaunch")
    fun isSupportOpenLink(context: Context?, link: String): Boolean {
        return runCatching {
            // A malformed or empty link still builds an intent; the result then depends only on
            // whether any app matches it.
            val openLinkIntent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            val supportOpenLink =
                context?.let { openLinkIntent.resolveActivity(it.packageManager) != null } ?: false

            AppLogger.DEFAULT.i(TAG, "isSupportOpenLink: $supportOpenLink")
            supportOpenLink
        }.getOrDefault(false)
    }

    /**
     * Query whether save web address is supported on the device
     *
     * @param context Context
     * @return true if support saving web address. Otherwise, return false
     */
    fun isSupportSaveBookmark(context: Context?): Boolean {
        return runCatching {
            val supportSaveBookmark: Boolean = context?.let {
                // Probes for an app that accepts a bookmark insert, matching the intent
                // saveWebAddress later starts.
                val saveBookmark = Intent(Intent.ACTION_INSERT)
                saveBookmark.type = "vnd.android.cursor.dir/bookmark"
                saveBookmark.resolveActivity(it.packageManager) != null
            } == true
            AppLogger.DEFAULT.i(TAG, "isSupportSaveBookmark: $supportSaveBookmark")
            supportSaveBookmark
        }.getOrDefault(false)
    }

    /**
     * Query whether save to contact is supported on the device
     *
     * @param context Context
     * @return true if support saving contact. Otherwise, return false
     */
    fun isSupportSaveToContact(context: Context?): Boolean {
        return runCatching {
            val supportSavePhoneNumber: Boolean = context?.let {
                // Uses the same type and action as savePhoneNumber, so true here means that save
                // call has a target.
                val intentContact = Intent()
                intentContact.type = "vnd.android.cursor.item/contact"
                intentContact.action = Intent.ACTION_INSERT_OR_EDIT
                intentContact.resolveActivity(it.packageManager) != null
            } == true
            // Unlike the other queries, this result is not logged.
            supportSavePhoneNumber
        }.getOrDefault(false)
    }

    /**
     * Query whether send email is supported on the device
     *
     * @param context Context
     * @return true if support sending email. Otherwise, return false
     */
    fun isSupportSendEmail(context: Context?): Boolean {
        return runCatching {
            val sendEmailIntent = Intent(
                Intent.ACTION_SENDTO, Uri.fromParts("mailto", "", null)
            )
            val supportSendEmail =
                context?.let { sendEmailIntent.resolveActivity(it.packageManager) != null } == true
            AppLogger.DEFAULT.i(TAG, "isSupportSendEmail: $supportSendEmail")
            supportSendEmail
        }.getOrDefault(false)
    }

    /**
     * Query whether send sms is supported on the device
     *
     * @param context Context
     * @return true if support sending sms. Otherwise, return false
     */
    fun isSupportSendSms(context: Context?): Boolean {
        return runCatching {
            // Despite the variable names, this probes the sms scheme, not mailto.
            val sendEmailIntent = Intent(
                Intent.ACTION_SENDTO, Uri.fromParts("sms", "", null)
            )
            val supportSendEmail =
                context?.let { sendEmailIntent.resolveActivity(it.packageManager) != null } == true
            AppLogger.DEFAULT.i(TAG, "isSupportSendSms: $supportSendEmail")
            supportSendEmail
        }.getOrDefault(false)
    }

    /**
     * Open web page with web address
     *
     * @param context Context
     * @param url Web address to be opened
     */
    @SuppressLint("UnsafeImplicitIntentLaunch")
    fun openWebAddress(context: Context?, url: String?, zoomWindow: Boolean = false) {
        runCatching {
            if (context == null || url == null) {
                AppLogger.DEFAULT.w(TAG, "fail to open url: the context or url is empty.")
                // This return exits openWebAddress itself, because runCatching is inline, so a
                // null context or url logs a warning and nothing else runs.
                return
            }
            // The url is normalised before parsing, so a resolvable intent depends on fixUrl's
            // output, not on the raw text passed in.
            val newUrl = SuperLinkPopWindowFactory.fixUrl(url)
            val openWebIntent = Intent(Intent.ACTION_VIEW, Uri.parse(newUrl))
            val opts = ActivityOptions.makeCustomAnimation(
                context,
                com.coloros.note.R.anim.coui_open_slide_enter,
                com.coloros.note.R.anim.coui_open_slide_exit
            )
            if (openWebIntent.resolveActivity(context.packageManager) != null) {
                // With zoomWindow the custom slide animation built above is not used; it applies
                // only to the plain startActivity path.
                if (zoomWindow) {
                    OplusZoomWindowManagerProxy.startZoomWindow(context, openWebIntent)
                } else {
                    context.startActivity(openWebIntent, opts.toBundle())
                }
            } else {
                AppLogger.DEFAULT.i(TAG, "no available app the handle this url, turn to app market.")
                // Only reached when nothing on the device resolves the ACTION_VIEW intent; the
                // user is sent to the market page instead of seeing an error.
                MarketUtils.openMarket(context, "com.heytap.browser")
            }
        }.onFailure {
            AppLogger.DEFAULT.e(TAG, "fail to open url!", it)
        }
    }

    /**
     * Save phone number
     *
     * @param context Context
     * @param number Phone number
     */
    fun savePhoneNumber(context: Context, number: String): Boolean {
        return runCatching {
            val saveNumberIntent = Intent(Intent.ACTION_INSERT_OR_EDIT)
            saveNumberIntent.type = "vnd.android.cursor.item/contact"
            // Started without FLAG_ACTIVITY_NEW_TASK, so a non-Activity context makes this throw
            // and the method returns false.
            saveNumberIntent.putExtra("phone", number)
            // Success means only that the activity started; whether the contact was saved is not
            // reported back.
            context.startActivity(saveNumberIntent)
            true
        }.onFailure {
            AppLogger.DEFAULT.e(TAG, "fail to save contact with oplus!", it)
        }.getOrDefault(false)
    }

    /**
     * Save web address
     *
     * @param context Context
     * @param url Web address
     */
    fun saveWebAddress(context: Context, url: String): Boolean {
        return runCatching {
            val saveWebAddressIntent = Intent(Intent.ACTION_INSERT)
            saveWebAddressIntent.type = "vnd.android.cursor.dir/bookmark"
            saveWebAddressIntent.putExtra("url", url)
            context.startActivity(saveWebAddressIntent)
            true
        }.onFailure {
            AppLogger.DEFAULT.e(TAG, "fail to save web address!", it)
            // Fallback when no app takes the bookmark insert: the url is handed to
            // Browser.sendString, and the method still returns false.
            Browser.sendString(context, url)
        }.getOrDefault(false)
    }

    /**
     * Send sms with phone number
     *
     * @param context Context
     * @param number Phone number
     */
    fun sendSms(context: Context, number: String?) {
        runCatching {
            // A null or empty number becomes "", opening the composer with no recipient instead of
            // failing on null.
            val realNumber = if (TextUtils.isEmpty(number)) "" else number
            val sendSmsIntent = Intent(
                Intent.ACTION_SENDTO, Uri.fromParts("sms", realNumber, null)
            )
            sendSmsIntent.putExtra("sms_view_model", false)
            context.startActivity(sendSmsIntent)
        }.onFailure {
            AppLogger.DEFAULT.e(TAG, "fail to send sms.", it)
        }
    }
}
