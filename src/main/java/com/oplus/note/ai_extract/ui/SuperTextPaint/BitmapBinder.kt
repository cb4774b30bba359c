package com.oplus.note.ai_extract.ui.SuperTextPaint

import android.graphics.Bitmap
import android.os.Binder

/** Carries a picture to [SuperTextActivity] inside its start intent (a binder, so no size limit applies). */
class BitmapBinder(val bitmap: Bitmap?) : Binder()
