package com.nearme.note.activity.notebook;

import android.os.Build;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.nearme.note.activity.richedit.aigc.AIGCTextParser;
import com.nearme.note.activity.richedit.coverpaint.WVNoteViewEditFragmentCoverPaint;
import com.nearme.note.util.FileUtilKt;
import com.oplus.cloud.sync.richnote.RichNoteStrategy;
import com.oplus.cloud.sync.richnote.strategy.RichNoteDeleteConflictStrategy;
import com.oplus.cloud.sync.richnote.strategy.RichNoteDeleteStrategy;
import com.oplus.note.os.Brand;
import com.oplus.note.os.OsBrandUtil;
import com.oplus.note.scenecard.R;
import com.oplus.note.scenecard.todo.ui.controller.TodoFragmentsManager;
import com.oplus.note.scenecard.todo.ui.main.TodoListFragment;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

public final class NotebookSupplier implements Function0 {
    /**
     * The only state; no branch needs a receiver object. Values outside 0 to 6 fall to the default
     * string.
     */
    public final int kind;

    public NotebookSupplier(int kind) {
        this.kind = kind;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        // Starts false so that case 5 yields false for every brand except the one compared.
        boolean z = false;
        switch (kind) {
            case 0:
                return NoteBookViewModel.createDefault();
            case 1:
                return AIGCTextParser.createDefault();
            case 2:
                return WVNoteViewEditFragmentCoverPaint.createDefault();
            case 3:
                return FileUtilKt.getDownloadDir();
            case 4:
                // A new list is built on each call, with the delete strategy ahead of the
                // delete-conflict strategy; callers that iterate it see them in that order.
                return CollectionsKt.mutableListOf(new RichNoteStrategy[]{new RichNoteDeleteStrategy(),
                        new RichNoteDeleteConflictStrategy()});
            case 5:
                // Build.BRAND is parsed on every call, so the answer reflects the running device.
                // It is true only when the parsed brand equals the single Brand constant compared
                // here.
                z = OsBrandUtil.parseBrand(Build.BRAND) == Brand.ONEPLUS ? true : z;
                return Boolean.valueOf(z);
            case 6: {
                // The fragment is created even when no activity is available. In that case it is
                // dropped, and Unit is still returned.
                final TodoListFragment fragment = new TodoListFragment();
                // Static activity reference; when it is null nothing is shown.
                FragmentActivity fragmentActivity = TodoFragmentsManager.activity;
                if (fragmentActivity != null) {
                    FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
                    if (supportFragmentManager != null) {
                        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
                        if (beginTransaction != null) {
                            // The back-stack entry and the add both use the same tag, so back
                            // navigation pops this fragment and a lookup by that tag finds it.
                            FragmentTransaction addToBackStack = beginTransaction.addToBackStack("TodoListFragment");
                            if (addToBackStack != null) {
                                FragmentTransaction add = addToBackStack.add(R.id.container, fragment, "TodoListFragment");
                                if (add != null) {
                                    // commitAllowingStateLoss lets the transaction run even after
                                    // the activity has saved its state. The cost is that the
                                    // change can be lost if that saved state is later restored.
                                    add.commitAllowingStateLoss();
                                }
                            }
                        }
                    }
                }
                return Unit.INSTANCE;
            }
            default:
                return "replaceAndAppendInner in======";
        }
    }
}
