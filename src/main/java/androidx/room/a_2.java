/*
 * Wraps one target object and an integer selector into a Runnable, so one class can stand for many
 * small deferred actions. run() switches on the selector, casts the target to the type that branch
 * expects, and then either hands it to one static helper or edits its fields directly. The target
 * and selector are fixed at construction, so an instance always repeats the same action. Selectors
 * with no listed case, such as 14 or negative values, take the default branch. Selector 0 leaves
 * the switch and reaches the statement after it.
 */
package androidx.room;

import androidx.core.util.Consumer;
import androidx.fragment.app.FragmentActivity;
import androidx.window.layout.adapter.extensions.ExtensionWindowBackendApi0;

import com.google.android.material.motion.MaterialBackOrchestrator;
import com.heytap.nearx.tangramconfig.receiver.NetStateChangeReceiver;
import com.nearme.note.activity.richedit.aigc.NoteViewEditAigcTextHelper;
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment;
import com.nearme.note.guide.GuideTipUtils;
import com.nearme.note.paint.CropActivity;
import com.nearme.note.paint.coverdoodle.CoverDoodlePresenter;
import com.nearme.note.thirdlog.ui.CombinedCardStateUiHelper;
import com.nearme.note.view.refresh.BounceLayout;
import com.oplus.note.ai_extract.enhance_pic.EnhancePicActivity;
import com.oplus.note.logger.AppLogger;
import com.oplus.note.scenecard.databinding.TodoListBinding;
import com.oplus.note.scenecard.todo.TodoListActivity;
import com.oplus.note.scenecard.todo.ui.animation.TodoCreatePanelAnimator;
import com.oplus.note.scenecard.todo.ui.fragment.TodoCreateFragment;
import com.oplus.note.scenecard.todo.ui.main.TodoListViewModel;
import com.oplus.note.scenecard.todo.ui.view.CreateButtonPanelView;
import com.oplus.note.scenecard.todo.ui.view.InputContentController;
import com.valberen.vfxsdk.doodleengine.galnolia.ink.InkModel;
import com.galnolia.common.callback.HWRCallback;
import com.galnolia.hwr.demo.calculator.hwr.SimpleRecognize;

import kotlin.jvm.functions.Function1;

public final class a_2 implements Runnable {

	/**
	 * Selector read by run(). It picks the branch, and so it decides which type b must have; a
	 * mismatch throws ClassCastException at the cast.
	 */
	public final int a;
	/**
	 * Object the chosen action runs on. It is cast without a null check, so branches that read its
	 * fields, such as 11 and 12, need it non-null.
	 */
	public final Object b;

	public a_2(Object target, int type) {
		this.a = type;
		this.b = target;
	}

	@Override
	public final void run() {
		int type = this.a;
		Object target = this.b;
		switch (type) {
		default: {
			SimpleRecognize.notifyRecognizeCallback((HWRCallback) target);
			return;
		}
		case 13: {
			InkModel.releaseInk((InkModel) target);
			return;
		}
		case 12: {
			TodoCreateFragment todoCreateFragment = (TodoCreateFragment) target;
			todoCreateFragment.createState = 8;
			// Records the new create state first, then cancels any still-queued pendingRunnable so
			// it cannot fire against the input that is about to be reset.
			todoCreateFragment.handler.removeCallbacks(todoCreateFragment.pendingRunnable);
			todoCreateFragment.resetInputState();
			todoCreateFragment.clearInputFocus();
			// Marks the input controller finished and lets it refresh its state. This step is
			// skipped when no controller is attached.
			InputContentController inputController = todoCreateFragment.inputController;
			if (inputController != null) {
				inputController.inputFinished = true;
				inputController.updateState();
			}
			// When shouldExit is set, the flag is cleared so the exit happens only once. The view
			// model gets pageState 5, the create page closes, and the button-panel update below is
			// skipped.
			if (todoCreateFragment.shouldExit) {
				todoCreateFragment.shouldExit = false;
				TodoListViewModel todoListViewModel = todoCreateFragment.viewModel;
				if (todoListViewModel != null) {
					todoListViewModel.pageState = 5;
				}
				todoCreateFragment.exitCreatePage();
				return;
			}
			FragmentActivity activity = todoCreateFragment.getActivity();
			TodoListActivity todoListActivity = activity instanceof TodoListActivity ? (TodoListActivity) activity : null;
			if (todoListActivity != null) {
				TodoListBinding binding = todoListActivity.binding;
				if (binding != null) {
					CreateButtonPanelView createButtonPanel = binding.createButtonPanel;
					if (createButtonPanel != null) {
						createButtonPanel.setPanelState(3, true);
					}
				}
			}
			// pageState 2 is set on this path whether or not the panel update above happened.
			TodoListViewModel todoListViewModel = todoCreateFragment.viewModel;
			if (todoListViewModel != null) {
				todoListViewModel.pageState = 2;
			}
			return;
		}
		case 11: {
			TodoCreatePanelAnimator todoCreatePanelAnimator = (TodoCreatePanelAnimator) target;
			// Both views are made visible (0 is View.VISIBLE) before the animation starts, so the
			// animation runs on views that are shown.
			todoCreatePanelAnimator.panel.contentView.setVisibility(0);
			todoCreatePanelAnimator.panel.actionView.setVisibility(0);
			todoCreatePanelAnimator.startAnimation(true);
			return;
		}
		case 10: {
			// A supplied callback is called with false. A null callback makes this branch do
			// nothing.
			Function1 function1 = (Function1) target;
			int state = EnhancePicActivity.enhanceState;
			if (function1 != null) {
				function1.invoke(Boolean.FALSE);
				return;
			}
			return;
		}
		case 9: {
			BounceLayout.resetBounce((BounceLayout) target);
			return;
		}
		case 8: {
			CombinedCardStateUiHelper.updateCardState((CombinedCardStateUiHelper) target);
			return;
		}
		case 7: {
			CoverDoodlePresenter.refreshCover((CoverDoodlePresenter) target);
			return;
		}
		case 6: {
			CropActivity.onCropReady((CropActivity) target);
			return;
		}
		case 5: {
			GuideTipUtils.showGuideTip((WVNoteViewEditFragment) target);
			return;
		}
		case 4: {
			// Clicks that come less than 400 ms after the last accepted one are logged and
			// dropped. For example, a click at t=1000 after one at t=700 differs by 300 and is
			// ignored, while one at t=1200 is accepted.
			NoteViewEditAigcTextHelper helper = ((NoteViewEditAigcTextHelper.AIKitRequestCallbackImpl) target).textHelper;
			if (helper != null) {
				long currentTimeMillis = System.currentTimeMillis();
				if (currentTimeMillis - helper.lastClickTime < 400L) {
					String message = androidx.constraintlayout.core.state.e.c("onKitBackEvent click repeatedly the time difference \uff1a ", currentTimeMillis - helper.lastClickTime);
					AppLogger.DEFAULT.log(3, "NoteViewEditAigcTextHelper_AIKiT", message);
					return;
				}
				// Only accepted clicks update lastClickTime. A burst of rapid clicks is therefore
				// measured against the last accepted click, not the latest one.
				helper.lastClickTime = currentTimeMillis;
				// When the kit is not hidden, the rewrite dialog is shown; otherwise it is hidden.
				// Both calls pass the same argument, 37.
				if (!helper.isKitHidden) {
					AppLogger.DEFAULT.log(3, "NoteViewEditAigcTextHelper_AIKiT", "onKitBackEvent showAiRewriteDialog");
					helper.fragment.showAiRewriteDialog(37);
					return;
				}
				AppLogger.DEFAULT.log(3, "NoteViewEditAigcTextHelper_AIKiT", "onKitBackEvent hideAiRewriteDialog");
				helper.fragment.hideAiRewriteDialog(37);
				return;
			}
			return;
		}
		case 3: {
			NetStateChangeReceiver.handleNetStateChange((NetStateChangeReceiver) target);
			return;
		}
		case 2: {
			((MaterialBackOrchestrator) target).startListeningForBackCallbacksWithPriorityOverlay();
			return;
		}
		case 1: {
			ExtensionWindowBackendApi0.a((Consumer) target);
			return;
		}
		// Selector 0 has no body and breaks out of the switch, so it is the only selector that
		// reaches the call after the switch.
		case 0: 
	}
	QueryInterceptorDatabase.K((QueryInterceptorDatabase) target);
}
}
