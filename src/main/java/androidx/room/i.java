/*
 * Runs one of eleven actions on a single target object, picked by an integer code given at
 * construction. Codes 0 to 9 each cast the target to one expected type and make one call on it,
 * usually by passing it to a static method of that type. Every other code treats the target as an
 * InkEditor. Both fields are final, so an instance always takes the same branch, and a target
 * whose type does not match its code fails with ClassCastException only when run executes.
 */
package androidx.room;

import android.animation.AnimatorSet;

import androidx.core.location.o;
import androidx.fragment.app.Fragment;

import com.garberex.appcompat.scanview.COUIFullscreenScanView;
import com.nearme.note.activity.richedit.webview.WVSearchOperationController;
import com.nearme.note.activity.richedit.webview.WVToolbarAnimOnPadHelper;
import com.nearme.note.main.note.NoteListFragment;
import com.nearme.note.main.note.NoteListViewModel;
import com.nearme.note.paint.share.ShareNoteChooseAdapter;
import com.oplus.note.logger.LoggerTags;
import com.oplus.note.scenecard.todo.ui.fragment.TodoCreateFragment;
import com.valberen.vfxsdk.doodleengine.view.TextConversionPanel;
import com.galnolia.calculator.ink.editor.InkEditor;
import com.galnolia.calculator.ink.model.InkElement;
import com.galnolia.calculator.ink.model.InkPage;
import com.galnolia.calculator.ink.model.MathElement;
import com.galnolia.calculator.ink.util.Alternative;

import java.util.List;
import java.util.Set;

public final class i implements Runnable {
    /**
     * The object the chosen action works on; its runtime type must match the code in a.
     */
    public final Object b;
    public final int a;

    /**
     * Arguments come as target then code, the reverse of the field order.
     */
    public i(Object target, int type) {
        this.a = type;
        this.b = target;
    }

    @Override
    public void run() {
        // a selects which posted task runs on b
        switch(this.a) {
            case 0: {
                QueryInterceptorStatement.b(((QueryInterceptorStatement)this.b));
                return;
            }
            case 1: {
                COUIFullscreenScanView.updateScanState(((COUIFullscreenScanView)this.b));
                return;
            }
            case 2: {
                WVSearchOperationController.runSearch(((WVSearchOperationController)this.b));
                return;
            }
            case 3: {
                WVToolbarAnimOnPadHelper.startAnimator(((AnimatorSet)this.b));
                return;
            }
            case 4: {
                ((NoteListFragment)((Fragment)this.b)).getAdapter().notifyDataSetChanged();
                return;
            }
            case 5: {
                NoteListFragment.runDelayedRefresh(((NoteListFragment)this.b));
                return;
            }
            case 6: {
                NoteListViewModel.handleSelectedSet(((Set)this.b));
                return;
            }
            case 7: {
                ShareNoteChooseAdapter.refreshChoices(((ShareNoteChooseAdapter)this.b));
                return;
            }
            case 8: {
                if(!((TodoCreateFragment)this.b).todoCreated) {
                    LoggerTags.appDefault.printLog(3, "TodoCreateFragment", "delayCreateRunnable  createTodo");
                    ((TodoCreateFragment)this.b).createTodo();
                }
                return;
            }
            case 9: {
                TextConversionPanel.dismissPanelOnResume(((TextConversionPanel)this.b));
                return;
            }
            // Any code outside 0 to 9, negatives included, lands here, so the target must be an
            // InkEditor.
            default: {
                InkEditor inkEditor = (InkEditor)this.b;
                // Only when debugEnabled is set, this walks every child of every page element and,
                // for each MathElement, reads the confidence of its first candidate.
                if(inkEditor.debugEnabled) {
                    for(Object element : inkEditor.page.elements) {
                        for(Object child: ((InkElement)element).getChildren()) {
                            if(((InkElement)child) instanceof MathElement) {
                                List list = ((MathElement)(InkElement)child).getCandidates();
                                // The empty check keeps get(0) from throwing
                                // IndexOutOfBoundsException when a MathElement has no candidates.
                                if(!((List)list).isEmpty()) {
                                    ((Alternative)list.get(0)).getConfidence();
                                }
                            }
                        }
                    }
                }
                // The page is read after the debug pass and handed with the editor to a new o
                // built with code 4, which goes to the editor's executor. run then returns without
                // waiting for that work.
                InkPage inkPage = inkEditor.page;
                inkEditor.executor.submit(new o(inkEditor, inkPage, 4));
            }
        }
    }
}
