package web

import android.app.Activity
import android.webkit.WebChromeClient

/** Stand-in for the feedback SDK's chrome client (outside code): the platform's default handling. */
class CdpWebChromeClient(private val activity: Activity) : WebChromeClient()
