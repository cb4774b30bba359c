/*
 * Callable that, when invoked in a coroutine, asks the view model to show the split toast for
 * index on activity.
 */
package com.nearme.note.activity.richedit

import android.app.Activity
import kotlinx.coroutines.CoroutineScope

internal class ShareEditViewModelSplitToast(
    private val viewModel: ShareEditViewModel,
    private val index: Int,
    private val activity: Activity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        viewModel.showSplitToast(index, activity)
    }
}
