/*
 * Cancels the view model's save job if one exists, then sends 2 on the channel when a channel is
 * given.
 */
package com.nearme.note.activity.richedit

import kotlinx.coroutines.cancel
import kotlinx.coroutines.channels.Channel

class CancelSaveJobAction(
    private val model: ShareEditViewModel,
    private val channel: Channel<Int>?
) {

    suspend operator fun invoke() {
        model.saveJob?.cancel("cancel by user")
        channel?.send(2)
    }
}
