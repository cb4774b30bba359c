package com.nearme.note.main.todo

import com.nearme.note.util.IntentParamsUtil

class LoadTodoCardFromIntentCoroutine(
    private val fragment: TodoFragment
) {
    suspend fun run() {
        val intent = fragment.activity?.intent

        // 尝试从 app_todo_card_local_id 获取 ID
        // Try to get ID from app_todo_card_local_id
        val localId = IntentParamsUtil.getStringExtra(
            intent,
            "app_todo_card_local_id",
            ""
        ) ?: return

        val todo = fragment.todoViewModel.getByLocalId(localId) ?: return

        // Showing the dialog and clearing the card extra are UI work, so they are switched to the
        // main dispatcher whichever dispatcher called this.
        kotlinx.coroutines.withContext(kotlinx.coroutines.Dispatchers.Main) {
            ShowTodoEditCoroutine(fragment, todo).run()
        }
    }
}
