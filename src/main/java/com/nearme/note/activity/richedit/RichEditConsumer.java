/*
 * Routes one-argument callbacks for several screens through one Function1, with kind choosing how
 * the stored target and argument are cast. Most branches forward a Boolean state or a List to a
 * static handler on the screen class. Kind 7 handles a privacy-policy answer inline for a cloud
 * sync card.
 */
package com.nearme.note.activity.richedit;

import androidx.fragment.app.FragmentActivity;

import com.nearme.note.activity.richedit.thirdlog.ThirdLogDetailFragment;
import com.nearme.note.main.MainActivity;
import com.nearme.note.main.note.NoteListFragment;
import com.nearme.note.main.todo.TodoFragment;
import com.nearme.note.main.todo.TodoListFragment;
import com.nearme.note.setting.SettingFragment;
import com.nearme.note.util.PrivacyPolicyHelper;
import com.oplus.cloudkit.view.CloudSyncCardView;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.text.MatcherMatchResult$groups$1;

public final class RichEditConsumer implements Function1 {
    public final int kind;
    public final Object target;

    public RichEditConsumer(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                return QuickNoteListFragment.onStateChanged((QuickNoteListFragment) target, (Boolean) arg);
            case 1:
                return ThirdLogDetailFragment.onStateChanged((FragmentActivity) target, (Boolean) arg);
            case 2:
                return MainActivity.onStateChanged((MainActivity) target, (Boolean) arg);
            case 3:
                return NoteListFragment.onListChanged((NoteListFragment) target, (List) arg);
            case 4:
                return TodoFragment.onListChanged((TodoFragment) target, (List) arg);
            case 5:
                return TodoListFragment.onStateChanged((TodoListFragment) target, (Boolean) arg);
            case 6:
                return SettingFragment.onStateChanged((SettingFragment) target, (Boolean) arg);
            case 7:
                // Acts only when the answer is true and the card still has a context. Otherwise
                // nothing is stored and the card is not notified.
                if (((Boolean) arg).booleanValue() && ((CloudSyncCardView) target).getContext() != null) {
                    PrivacyPolicyHelper.Companion companion = PrivacyPolicyHelper.Companion;
                    // Both the AI summary flag and the cloud sync flag are stored as agreed before
                    // onPolicyAgreed is called on the card.
                    companion.setAiSummaryAgreeStatus(((CloudSyncCardView) target).getContext(), true);
                    companion.setCloudSyncStatus(((CloudSyncCardView) target).getContext(), true);
                    ((CloudSyncCardView) target).onPolicyAgreed();
                }
                return Unit.INSTANCE;
            // Any kind above 7 lands here. The target must then be a MatcherMatchResult$groups$1
            // and the argument an Integer.
            default:
                return MatcherMatchResult$groups$1.c((MatcherMatchResult$groups$1) target, (Integer) arg);
        }
    }
}
