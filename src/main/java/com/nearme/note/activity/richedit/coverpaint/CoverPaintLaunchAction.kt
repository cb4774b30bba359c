/*
 * Turns a WVNoteViewEditFragmentCoverPaint and a selector into a no-argument function. Kind 0
 * starts finishEncrypt in the owner's lifecycleScope and returns Unit at once, without waiting.
 * Any other kind delegates to performAction.
 */
package com.nearme.note.activity.richedit.coverpaint

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CoverPaintLaunchAction(val owner: WVNoteViewEditFragmentCoverPaint, val kind: Int) : (() -> Any) {
  override fun invoke(): Any = when(kind) {
    0 -> {
      // Continues the encryption flow on the main thread.
      owner.lifecycleScope.launch(Dispatchers.Main) { owner.finishEncrypt() }
      Unit
    }

    else -> WVNoteViewEditFragmentCoverPaint.performAction(owner)
  }
}
