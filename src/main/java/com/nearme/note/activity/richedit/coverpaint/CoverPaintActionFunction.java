/*
 * Another kind-switched Function0 over an untyped target. invoke casts target per branch and then
 * does one of three things: calls a static helper, runs a side effect such as finishing an
 * activity or toggling full screen, or returns a log string. Kinds 0 to 13 are explicit, and any
 * other value takes the rotate-dialog message branch. Side-effect branches return Unit.INSTANCE.
 */
package com.nearme.note.activity.richedit.coverpaint;

import app.sync.util.LogFormatter;

import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment;
import com.nearme.note.activity.richedit.webview.WVToolKitPopupWindow;
import com.nearme.note.main.note.NoteListFragment;
import com.nearme.note.main.todo.TodoFragment;
import com.oplus.note.data.Entity;
import com.oplus.note.imagepreview.activity.ImagePreviewActivity;
import com.oplus.note.scenecard.todo.ui.fragment.TodoDetailFragment;
import com.oplus.note.view.BounceWebViewHelper;
import com.oplus.note.view.dialog.DelayDialogRunner;
import com.oplus.notes.webview.container.web.BounceWebView;
import com.oplus.richtext.editor.R$id;
import com.oplus.richtext.editor.view.toolbar.editor.ToolbarBlockPanel;
import com.oplus.screenshot.editor.activity.EditorActivity;
import com.oplus.screenshot.editor.canvas.CanvasScrollHandler;
import com.oplus.screenshot.editor.dialog.RotaDialogHolder;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class CoverPaintActionFunction implements Function0 {
    public final int kind;
    public final Object target;

    public CoverPaintActionFunction(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                return CSSPropertyManagerCoverPaint.createCssValue((CSSPropertyManagerCoverPaint) target);
            case 1:
                return WVNoteViewEditFragmentCoverPaint.createCoverPaintValue((WVNoteViewEditFragmentCoverPaint) target);
            case 2:
                // Here target is a DelayDialogRunner, passed to the fragment class's static
                // runDelayDialog.
                return WVNoteViewEditFragment.runDelayDialog((DelayDialogRunner) target);
            case 3:
                return WVToolKitPopupWindow.createToolKitValue((WVToolKitPopupWindow) target);
            case 4:
                return NoteListFragment.createListCoverValue((NoteListFragment) target);
            case 5:
                return TodoFragment.createTodoValue((TodoFragment) target);
            case 6:
                ((Runnable) target).run();
                return Unit.INSTANCE;
            case 7:
                return Entity.describeEntity((Entity) target);
            case 8:
                ImagePreviewActivity previewActivity = (ImagePreviewActivity) target;
                // Flips the current state; for example, fullScreen false leads to
                // setFullScreen(true).
                previewActivity.setFullScreen(!previewActivity.fullScreen);
                return Unit.INSTANCE;
            case 9:
                Fragment fragment = (TodoDetailFragment) target;
                int detailFlags = TodoDetailFragment.DETAIL_FLAGS;
                Activity activity = fragment.getActivity();
                // getActivity returns null once the fragment is detached, so the finish is skipped
                // then.
                if (activity != null) {
                    activity.finish();
                }
                return Unit.INSTANCE;
            case 10:
                BounceWebView webView = (BounceWebView) target;
                int webViewFlags = BounceWebView.WEB_VIEW_FLAGS;
                // A new helper is built on every call.
                return new BounceWebViewHelper(webView);
            case 11:
                View panelView = (ToolbarBlockPanel) target;
                int panelFlags = ToolbarBlockPanel.PANEL_FLAGS;
                // Looks up the block popup list by id inside the panel view; a missing id yields
                // null.
                return (RecyclerView) panelView.findViewById(R$id.toolbar_block_popup_recyclerView);
            case 12:
                String posi = (String) target;
                int indexDefault = EditorActivity.INDEX_DEFAULT;
                // posi is the position text added after the label.
                return LogFormatter.concat2("startEnterAnim: by ", posi);
            case 13:
                // null check on the receiver
                ((CanvasScrollHandler) target).getClass();
                // The message is constant, so nothing from the handler's state goes into it.
                return "onScrollBegin: null";
            default:
                // Any kind above 13 lands here, with target cast to RotaDialogHolder.
                return "dismissRotaDialog: " + ((RotaDialogHolder) target).dialogState;
        }
    }
}
