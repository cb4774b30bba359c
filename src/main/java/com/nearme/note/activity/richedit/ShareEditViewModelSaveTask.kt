/*
 * Acts as a callable job factory: each invoke launches a new coroutine in the view model's scope
 * and returns its Job.
 */
package com.nearme.note.activity.richedit

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class ShareEditViewModelSaveTask(private val viewModel: ShareEditViewModel, private val channel: Channel<Int>) :
    () -> Job {

    override fun invoke(): Job {
        return viewModel.viewModelScope.launch {
            // Runs CancelSaveJobAction off the main thread on the Default dispatcher.
            withContext(Dispatchers.Default) { CancelSaveJobAction(viewModel, channel).invoke() }
        }
    }
}
