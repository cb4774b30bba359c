/*
 * Note sync operator that binds a NoteSyncViewModel to the generic SyncOperator and registers the
 * merge strategies for notes. It registers five update strategies and three remove strategies. A
 * shared instance is available through getInstance.
 */
package com.coloros.cloud.sync.note;

import com.coloros.cloud.sync.SyncOperator;
import com.coloros.cloud.sync.note.strategy.NoteConditionJudgeStrategy;
import com.coloros.cloud.sync.note.strategy.NoteConflictStrategy;
import com.coloros.cloud.sync.note.strategy.NoteContentUpdateStrategy;
import com.coloros.cloud.sync.note.strategy.NoteDelConditionStrategy;
import com.coloros.cloud.sync.note.strategy.NoteDelEditedStrategy;
import com.coloros.cloud.sync.note.strategy.NoteDirDeleteStrategy;
import com.coloros.cloud.sync.note.strategy.NoteNewStrategy;
import com.coloros.cloud.sync.note.strategy.NoteSameContentStrategy;
import com.nearme.note.MyApplication;
import com.nearme.note.data.NoteInfo;

public class NoteSyncOperator extends SyncOperator<NoteInfo, com.coloros.cloud.anchor.Anchor> {
    public static final String TAG = "NoteSyncOperator";

    /**
     * The holder class creates the shared instance the first time this method is called.
     */
    public static NoteSyncOperator getInstance() {
        return NoteSyncOperator.SingletonHolder.INSTANCE;
    }

    public static class SingletonHolder {
        private static final NoteSyncOperator INSTANCE = new NoteSyncOperator();

        private SingletonHolder() {
        }
    }

    /**
     * The constructor is public, so instances other than the shared one can also be created.
     */
    public NoteSyncOperator() {
        super(new NoteSyncViewModel(MyApplication.getAppContext()));
        // Strategies are registered one at a time in this order. The base class decides how that
        // order is used.
        registerUpdateStrategy(new NoteConditionJudgeStrategy());
        registerUpdateStrategy(new NoteNewStrategy());
        registerUpdateStrategy(new NoteSameContentStrategy());
        registerUpdateStrategy(new NoteConflictStrategy());
        registerUpdateStrategy(new NoteContentUpdateStrategy());

        registerRemoveStrategy(new NoteDelConditionStrategy());
        registerRemoveStrategy(new NoteDelEditedStrategy());
        registerRemoveStrategy(new NoteDirDeleteStrategy());
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
