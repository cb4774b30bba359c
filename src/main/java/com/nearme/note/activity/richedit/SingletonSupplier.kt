/*
 * Returns an object picked by kind. Kinds 0 to 3 delegate to each class's createInstance, and kind
 * 4 returns the constant false. Any other kind builds a new default logger that writes through
 * DefaultLogOutput on each call.
 */
package com.nearme.note.activity.richedit

import com.heytap.ipswitcher.strategy.DefaultLogOutput
import com.nearme.note.past.ClipBoardNotePastManager
import com.nearme.note.thirdlog.service.NoteService
import com.nearme.note.util.RSAProjectHelper
import com.oplus.screenshot.debug.log.AbstractLogger

/** No-argument supplier whose result is chosen by [kind]. */
class SingletonSupplier(val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> QuickNoteListViewModel.createInstance()
            1 -> ClipBoardNotePastManager.createInstance()
            2 -> NoteService.createInstance()
            3 -> RSAProjectHelper.createInstance()
            4 -> false
            else -> AbstractLogger.Default(DefaultLogOutput())
        }
    }
}
