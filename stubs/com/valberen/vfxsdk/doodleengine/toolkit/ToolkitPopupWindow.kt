// Stand-in for the doodle engine SDK (outside code): the toolkit's pen settings popup, a plain popup window.
package com.valberen.vfxsdk.doodleengine.toolkit

import android.content.Context
import android.widget.PopupWindow

class ToolkitPopupWindow(context: Context) : PopupWindow(context)
