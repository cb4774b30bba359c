/*
 * Runs one deferred action chosen by an integer kind against a single stored target object, so any
 * of these actions can be posted as a plain Runnable. The run method casts the target to the type
 * that the kind's branch expects, and then either calls a static helper or works on the target's
 * fields directly. Kinds 0 to 10 each have their own branch, and every other value falls through
 * to the InkEditor close branch. The constructor's kind and target must agree, because a mismatch
 * shows up only when run is called, as a ClassCastException.
 */
package androidx.window.area;

import android.view.View;

import androidx.lifecycle.LiveData;

import com.airbnb.lottie.LottieAnimationView;
import com.garberex.appcompat.scrollview.COUIHorizontalScrollView;
import com.heytap.cloudkit.libsync.io.scheduler.CloudIOScheduler;
import com.nearme.note.activity.edit.NoteTimeLinearLayout;
import com.nearme.note.activity.richlist.RichNoteListAdapter;
import com.nearme.note.paint.PaintToolBarHelper;
import com.oplus.note.logger.AppLogger;
import com.oplus.note.view.textselect.TextSelectHandleView;
import com.oplus.richtext.core.utils.RichUiHelper;
import com.oplus.richtext.editor.RichEditor;
import com.oplus.richtext.editor.RichTextToolPanelViewModel;
import com.oplus.richtext.editor.view.toolbar.editor.RichTextToolPanel;
import com.oplus.richtext.editor.view.toolbar.itemview.AnimImageView;
import com.valberen.vfxsdk.doodleengine.galnolia.RecognizeManager;
import com.valberen.vfxsdk.doodleengine.toolkit.Toolkit;
import com.galnolia.calculator.ink.editor.InkEditor;

import kotlin.jvm.functions.Function0;

public final class a_2 implements Runnable {
    /**
     * Picks the branch in run. Negative values and values above 10 reach the default branch, not
     * an error.
     */
    public final int kind;
    /**
     * The receiver of the chosen action. Its runtime type must match the cast used by the kind's
     * branch.
     */
    public final Object target;

    /**
     * The target comes before the kind here, which is the reverse of the field order.
     */
    public a_2(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                WindowAreaControllerImpl.b((WindowAreaSessionCallback) target);
                return;
            case 1:
                CloudIOScheduler.runPending((CloudIOScheduler) target);
                return;
            case 2:
                NoteTimeLinearLayout.invokeAction((Function0) target);
                return;
            case 3:
                RichNoteListAdapter.notifyAllChanged((RichNoteListAdapter) target);
                return;
            case 4:
                PaintToolBarHelper.hidePanel((View) target);
                return;
            case 5:
                // The four pickers are checked in order, and each non-null one adds to the count
                // and overwrites the index and picker. The last non-null one therefore wins: with
                // only the first and third set, the count rises by 2 and the index ends at 3. The
                // count is only added to here and is never reset.
                TextSelectHandleView handleView = (TextSelectHandleView) target;
                RichTextToolPanelViewModel richTextToolPanelViewModel = handleView.toolPanelViewModel;
                // With no view model, the picker fields keep their earlier values, but the alpha
                // check below still runs on them.
                if (richTextToolPanelViewModel != null) {
                    LiveData<RichTextToolPanelViewModel.TextColorPicker> liveData = richTextToolPanelViewModel.firstColorPicker;
                    if (liveData.getValue() != null) {
                        handleView.colorPickerCount++;
                        handleView.colorPickerIndex = 1;
                        handleView.colorPicker = liveData.getValue();
                    }
                    LiveData<RichTextToolPanelViewModel.TextColorPicker> liveData2 = richTextToolPanelViewModel.secondColorPicker;
                    if (liveData2.getValue() != null) {
                        handleView.colorPickerCount++;
                        handleView.colorPickerIndex = 2;
                        handleView.colorPicker = liveData2.getValue();
                    }
                    LiveData<RichTextToolPanelViewModel.TextColorPicker> liveData3 = richTextToolPanelViewModel.thirdColorPicker;
                    if (liveData3.getValue() != null) {
                        handleView.colorPickerCount++;
                        handleView.colorPickerIndex = 3;
                        handleView.colorPicker = liveData3.getValue();
                    }
                    LiveData<RichTextToolPanelViewModel.TextColorPicker> liveData4 = richTextToolPanelViewModel.fourthColorPicker;
                    if (liveData4.getValue() != null) {
                        handleView.colorPickerCount++;
                        handleView.colorPickerIndex = 4;
                        handleView.colorPicker = liveData4.getValue();
                    }
                }
                // Fades from the primary view to the secondary view when there are items, except
                // when exactly one picker was counted and it was the first. For example, count 1
                // with index 1 skips the fade, while count 1 with index 2 fades.
                if (handleView.itemCount > 0 && (handleView.colorPickerCount != 1 || handleView.colorPickerIndex != 1)) {
                    TextSelectHandleView.animateAlpha(handleView.primaryView, 0.0f);
                    TextSelectHandleView.animateAlpha(handleView.secondaryView, 1.0f);
                }
                return;
            case 6:
                RichEditor.updateBottomMargin((RichEditor) target);
                return;
            case 7:
                RichTextToolPanel panel = (RichTextToolPanel) target;
                AppLogger.DEFAULT.log(3, "RichTextToolPanel", "smoothScrollToEnd post");
                // Android's fullScroll(17) scrolls to the left edge (FOCUS_LEFT) and
                // fullScroll(66) to the right edge (FOCUS_RIGHT). In right-to-left layouts the end
                // is on the left. A null scroll view makes either path do nothing.
                if (RichUiHelper.isRtl) {
                    COUIHorizontalScrollView cOUIHorizontalScrollView = panel.scrollView;
                    if (cOUIHorizontalScrollView != null) {
                        cOUIHorizontalScrollView.fullScroll(17);
                        return;
                    }
                    return;
                }
                COUIHorizontalScrollView cOUIHorizontalScrollView2 = panel.scrollView;
                if (cOUIHorizontalScrollView2 != null) {
                    cOUIHorizontalScrollView2.fullScroll(66);
                    return;
                }
                return;
            case 8:
                // Limits playback to the first and second frames of FRAME_RANGE. A repeat count of
                // 0 plays the clip once before it starts.
                LottieAnimationView lottieAnimationView = (AnimImageView) target;
                int intValue = AnimImageView.FRAME_RANGE.getFirst().intValue();
                int intValue2 = AnimImageView.FRAME_RANGE.getSecond().intValue();
                lottieAnimationView.e_3.q(intValue, intValue2);
                lottieAnimationView.setRepeatCount(0);
                lottieAnimationView.playAnimation();
                return;
            case 9:
                RecognizeManager.updateRecognizeConfig((RecognizeManager) target);
                return;
            case 10:
                Toolkit.applyPending((Toolkit) target);
                return;
            default:
                // Closes the editor's closeable if it has one. Any Exception from close goes to
                // onCloseError instead of escaping run, so the thread that runs this is not
                // interrupted by a close failure.
                InkEditor inkEditor = (InkEditor) target;
                AutoCloseable autoCloseable = inkEditor.closeable;
                if (autoCloseable != null) {
                    try {
                        autoCloseable.close();
                    } catch (Exception e) {
                        inkEditor.onCloseError(e);
                    }
                }
                return;
        }
    }
}
