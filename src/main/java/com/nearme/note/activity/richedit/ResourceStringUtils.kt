package com.nearme.note.activity.richedit

import android.content.Context

public object ResourceStringUtils {
   /**
    * Loads the string resource [id]; [param] is the message used if the lookup yields null.
    */
   @JvmStatic
   public fun getResourceString(context: Context, id: Int, param: String): String {
      // getString throws Resources.NotFoundException for an unknown id rather than returning null.
      val string = context.resources.getString(id)
      // On a null result this throws with param as the message.
      kotlin.jvm.internal.Intrinsics.checkNotNullExpressionValue(string, param)
      return string
   }
}
