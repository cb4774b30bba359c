/*
 * Bundles nine one-argument callbacks into one Function1; kind chooses how the stored target and
 * the incoming argument are cast and which handler runs. Kinds 0 to 5 forward both values to
 * static handlers on other classes. The remaining branches act inline: they inflate a toolbar menu
 * from a resource id, react to a privacy-policy answer, or post an eraser event to a view model.
 */
package com.nearme.note.activity.richedit;

import android.net.Uri;

import androidx.activity.OnBackPressedCallback;
import androidx.lifecycle.MutableLiveData;

import app.sync.util.LogHelper;

import com.nearme.note.viewmodel.ToDoViewModel;
import com.oplus.note.edgeToEdge.EdgeToEdgeActivity;
import com.oplus.note.imagepreview.activity.ImagePreviewActivity;
import com.oplus.note.logger.LoggerTags;
import com.nearme.note.model.Attachment;
import com.oplus.note.scenecard.todo.ui.fragment.TodoNoPermissionFragment;
import com.oplus.screenshot.editor.fragment.EditCanvasFragment;
import com.oplus.screenshot.editor.viewmodel.EditCanvasViewModel;

import java.util.Date;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class RichEditCallbackDispatcher implements Function1 {
    public final int kind;
    public final Object target;

    public RichEditCallbackDispatcher(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object arg) {
        Object target = this.target;
        switch (this.kind) {
            case 0:
                return DataOperatorController.onUriResult((Function1) target, (Uri) arg);
            case 1:
                return NoteViewRichEditViewModel.matchesAttachment((Attachment) target, (Attachment) arg);
            case 2:
                return QuickNoteListFragment.onCountChanged((QuickNoteListFragment) target, (Integer) arg);
            case 3:
                return ShareActivity$initDialogFactory$1.onStateChanged((ShareActivity) target, (Boolean) arg);
            case 4:
                return ToDoViewModel.onDateChanged((ToDoViewModel) target, (Date) arg);
            case 5:
                return EdgeToEdgeActivity.handleBackPressed((Function0) target, (OnBackPressedCallback) arg);
            case 6: {
                ImagePreviewActivity activity = (ImagePreviewActivity) target;
                // The argument is taken as the menu resource id inflated into the preview
                // activity's toolbar.
                int intValue = ((Integer) arg).intValue();
                activity.getToolbar().inflateMenu(intValue);
                return Unit.INSTANCE;
            }
            case 7: {
                TodoNoPermissionFragment fragment = (TodoNoPermissionFragment) target;
                boolean booleanValue = ((Boolean) arg).booleanValue();
                // The click result is logged before anything else, so refusals are recorded too.
                // onPolicyAgreed runs only when the user agreed, and a refusal has no further
                // effect.
                LogHelper.logBoolean("checkUserPrivacyPolicy,click ", booleanValue, LoggerTags.appDefault, 3,
                        "TodoNoPermissionFragment");
                if (booleanValue) {
                    fragment.onPolicyAgreed();
                }
                return Unit.INSTANCE;
            }
            default: {
                EditCanvasFragment fragment = (EditCanvasFragment) target;
                Integer integer = (Integer) arg;
                // Both the view model and its eraserEvent are null-checked, so an event that
                // arrives before they exist is dropped rather than throwing.
                EditCanvasViewModel viewModel = fragment.viewModel;
                if (viewModel != null) {
                    MutableLiveData<Integer> eraserEvent = viewModel.eraserEvent;
                    if (eraserEvent != null) {
                        // postValue works from any thread. LiveData delivers the value on the main
                        // thread, and if several posts arrive before delivery, only the last is
                        // kept.
                        eraserEvent.postValue(integer);
                    }
                }
                return Unit.INSTANCE;
            }
        }
    }
}
