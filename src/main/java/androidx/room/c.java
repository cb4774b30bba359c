/*
 * Runnable holding one target and an integer selector. run() casts the target for that selector,
 * then either forwards it to a static helper or, for selectors 7 and 8, updates view state in
 * place. Values outside 0 to 9 use the default branch, and 0 reaches the statement after the
 * switch.
 */
package androidx.room;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.nearme.note.activity.richedit.coverpaint.NoteViewRichEditViewModelCoverPaint;
import com.nearme.note.activity.richedit.thirdlog.ThirdLogDetailFragment;
import com.nearme.note.control.list.NoteListHelper;
import com.nearme.note.paint.CropActivity;
import com.nearme.note.paint.CropActivity$paintLoadListener$1;
import com.nearme.note.paint.NewPaintFragment;
import com.nearme.note.paint.PaintFragment;
import com.oplus.note.repo.note.entity.RichNote;
import com.oplus.note.view.textselect.TextSelectHandleView;
import com.oplus.richtext.core.R;
import com.oplus.richtext.editor.RichTextToolPanelViewModel;
import com.oplus.richtext.editor.view.toolbar.editor.RichTextToolPanel;
import com.valberen.vfxsdk.doodleengine.galnolia.span.SpannedEditViewModel;
import com.valberen.vfxsdk.doodleengine.toolkit.Toolkit;

public final class c implements Runnable {

	public final int a;
	public final Object b;

	public c(Object target, int type) {
		this.a = type;
		this.b = target;
	}

	@Override
	public final void run() {
		int type = this.a;
		Object target = this.b;
		switch (type) {
		default: {
			Toolkit.refreshToolbar((Toolkit) target);
			return;
		}
		case 9: {
			SpannedEditViewModel.notifyEditFinished((SpannedEditViewModel) target);
			return;
		}
		case 8: {
			RichTextToolPanel panel = (RichTextToolPanel) target;
			RichTextToolPanelViewModel viewModel = panel.viewModel;
			RichTextToolPanelViewModel.ColorOption colorOption;
			int color;
			// The color comes from the view model's wavy-line picker option when both the view
			// model and that option exist. Otherwise it falls back to the green text-pick color
			// resource.
			if (viewModel != null && (colorOption = viewModel.getUseWavyLineColorPicker(panel.getContext())) != null) {
				color = colorOption.color;
			} else {
				color = panel.getContext().getColor(R.color.text_pick_color_green);
			}
			// The color filter is applied to the picker and wavy-line buttons only once the picker
			// button exists.
			ImageButton pickerButton = panel.wavyLineColorPickerButton;
			if (pickerButton != null) {
				RichTextToolPanel.applyColorFilter(pickerButton, panel.wavyLineButton, color, null);
				return;
			}
			return;
		}
		case 7: {
			TextSelectHandleView handleView = (TextSelectHandleView) target;
			// scrollRange is the first child's width minus the container's width, each taken as 0
			// when missing. For example, a 900 px child in a 600 px container gives 300, and a
			// missing container gives 0.
			ViewGroup container = handleView.container;
			int containerWidth = 0;
			View childView;
			int range;
			if (container != null && (childView = container.getChildAt(0)) != null) {
				range = childView.getWidth();
			} else {
				range = 0;
			}
			View containerView = handleView.container;
			if (containerView != null) {
				containerWidth = containerView.getWidth();
			}
			range -= containerWidth;
			handleView.scrollRange = range;
			// A positive range means the content is wider than its container, so the start fade is
			// hidden and the end fade is fully shown. With a range of 0 or less, the fades are
			// left as they were.
			if (range > 0) {
				TextSelectHandleView.setViewAlpha(handleView.startFadeView, 0.0f);
				TextSelectHandleView.setViewAlpha(handleView.endFadeView, 1.0f);
			}
			return;
		}
		case 6: {
			PaintFragment.refreshPaintView((PaintFragment) target);
			return;
		}
		case 5: {
			// In this branch the target is the saved path string itself, not a view or fragment.
			NewPaintFragment.handleSavedPath((String) target);
			return;
		}
		case 4: {
			CropActivity$paintLoadListener$1.restorePaintView((CropActivity) target);
			return;
		}
		case 3: {
			NoteListHelper.updateListActivity((Activity) target);
			return;
		}
		case 2: {
			ThirdLogDetailFragment.refreshContent((ThirdLogDetailFragment) target);
			return;
		}
		case 1: {
			NoteViewRichEditViewModelCoverPaint.updateCoverNote((RichNote) target);
			return;
		}
		case 0: 
	}
	QueryInterceptorDatabase.o((QueryInterceptorDatabase) target);
}
}
