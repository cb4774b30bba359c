/*
 * Runs after a to-do repository operation finishes and tells the rest of the app that to-do data
 * changed. Cloud sync, to-do widgets, the note card and the to-do search index each get a signal.
 * The callback's result value is not read.
 */
package com.nearme.note.activity.richedit;

import com.nearme.note.MyApplication;
import com.nearme.note.appwidget.WidgetUtils;
import com.nearme.note.cardwidget.provider.NoteCardWidgetProvider;
import com.nearme.note.model.ToDoRepository;
import com.nearme.note.util.CloudSyncTrigger;
import com.oplus.note.logger.Logger;
import com.oplus.todo.search.TodoSearchManager;

public final class TodoResultCallback implements ToDoRepository.ResultCallback {
    /**
     * Static helper separate from the callback. It logs the prefix followed by num, so prefix
     * "count=" with 3 gives "count=3", and a null num gives "count=null".
     */
    public static void logWithPrefix(String prefix, Integer num, Logger logger, int level, String tag) {
        logger.log(level, tag, prefix + num);
    }

    @Override // com.nearme.note.model.ToDoRepository.ResultCallback
    public void onResult(Object result) {
        CloudSyncTrigger.sendDataChangedBroadcast(MyApplication.getAppContext());
        WidgetUtils.sendTodoDataChangedBroadcast(MyApplication.getAppContext());
        NoteCardWidgetProvider.Companion.getInstance().postUIToCard(false);
        TodoSearchManager.notifyDataChanged(true, false);
    }
}
