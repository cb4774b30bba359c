package com.nearme.note.activity.richedit.thirdlog;

import android.app.Application;

import androidx.fragment.app.FragmentActivity;

import com.nearme.note.main.todo.TodoListMarginViewModel;
import com.nearme.note.repoproxy.TodoRepoProxy;
import com.nearme.note.viewmodel.ToDoViewModel;
import com.oplus.note.baseres.R$string;
import com.oplus.note.logger.LoggerTags;
import com.oplus.note.scenecard.todo.ui.fragment.TodoNoPermissionFragment;
import com.oplus.note.scenecard.utils.PolicyLinkUtils;
import com.oplus.screenshot.editor.activity.EditorActivity;

import java.util.ArrayList;
import java.util.Date;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.io.c;
import kotlin.jvm.functions.Function1;

public final class ThirdLogDispatcher implements Function1 {
    public final int kind;
    public final Object operand;

    public ThirdLogDispatcher(Object obj, int i) {
        this.kind = i;
        this.operand = obj;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        int i = this.kind;
        Object target = this.operand;
        switch (i) {
            case 0:
                return ThirdLogDetailFragment.handlePairResult((ThirdLogDetailFragment) target, (Pair) obj);
            case 1:
                return TodoListMarginViewModel.updateMargin((Application) target, (Boolean) obj);
            case 2:
                return TodoRepoProxy.loadForDate((TodoRepoProxy) target, (Date) obj);
            case 3:
                return ToDoViewModel.loadForDate((ToDoViewModel) target, (Date) obj);
            case 4: {
                FragmentActivity fragmentActivity = (FragmentActivity) target;
                int intValue = ((Integer) obj).intValue();
                int state = TodoNoPermissionFragment.DEFAULT_STATE;
                androidx.appcompat.view.menu.a_2.c("checkUserPrivacyPolicy,interceptClickLink:", intValue, LoggerTags.appDefault, 3,
                        "TodoNoPermissionFragment");
                // Code 2 passes the privacy policy key to PolicyLinkUtils.openLink and code 3
                // passes the user agreement key, each with its own string resource. Any other code
                // calls nothing, yet Boolean.TRUE is still returned.
                if (intValue == 2) {
                    PolicyLinkUtils.openLink(fragmentActivity, "app_todo_card_privacy_policy", R$string.information_protection, null, false);
                } else if (intValue == 3) {
                    PolicyLinkUtils.openLink(fragmentActivity, "app_todo_card_user_agreement", R$string.look_complete_user_agreement, null, false);
                }
                return Boolean.TRUE;
            }
            case 5: {
                EditorActivity editorActivity = (EditorActivity) target;
                int colorMode = ((Integer) obj).intValue();
                int indexDefault = EditorActivity.INDEX_DEFAULT;
                // setColorMode is called only when the requested mode differs from the window's
                // current one, so repeating a mode causes no window update, and kind 5 always
                // returns Unit.
                if (colorMode != editorActivity.getWindow().getColorMode()) {
                    editorActivity.getWindow().setColorMode(colorMode);
                }
                return Unit.INSTANCE;
            }
            default: {
                // Any kind above 5, or below 0, lands here and expects an ArrayList operand and a
                // String argument.
                ArrayList arrayList = (ArrayList) target;
                return c.a((String) obj, arrayList);
            }
        }
    }
}
