/*
 * Runnable with one target and an integer selector that runs one of many deferred UI or media
 * actions. Most branches forward the cast target to a static refresh or update helper. Selector 13
 * invokes the target as a no-argument function, selector 14 reports a failed download, and the
 * default branch scans an editor's source image. Selector 4 has no case and takes the default
 * branch like any unlisted value, and selector 0 reaches the call after the switch.
 */
package androidx.room;

import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;
import androidx.window.area.WindowAreaControllerImpl;

import com.airbnb.lottie.h0;
import com.garberex.appcompat.scanview.COUIFullscreenScanView;
import com.nearme.note.activity.richedit.NoteViewRichEditViewModel;
import com.nearme.note.activity.richedit.thirdlog.ThirdLogDetailFragment;
import com.nearme.note.activity.richedit.thirdlog.ThirdLogSummaryController;
import com.nearme.note.main.MainFragment;
import com.nearme.note.main.note.NoteListFragment;
import com.nearme.note.paint.HandPaintNoteFragment;
import com.nearme.note.util.FileUtil;
import com.nearme.note.view.ThirdLogContentEditText;
import com.nearme.note.viewmodel.ToDoListItemViewModel;
import com.oplus.note.baseres.R;
import com.oplus.note.downloader.api.DownloaderContext;
import com.oplus.note.edgeToEdge.EdgeToEdgeActivity;
import com.oplus.note.repo.note.entity.RichNote;
import com.oplus.richtext.editor.view.toolbar.popup.RichTextStyleListPopWindow;
import com.oplus.screenshot.common.utils.MediaScanner;
import com.oplus.screenshot.editor.data.BaseEditorInfo;
import com.oplus.screenshot.editor.data.CanvasEditorInfo;
import com.oplus.screenshot.editor.widget.MultiLayerDrawingLayout;

import java.util.concurrent.ExecutorService;

import kotlin.jvm.functions.Function0;

public final class h implements Runnable {

	public final int a;
	public final Object b_3;

	public h(Object target, int type) {
		this.a = type;
		this.b_3 = target;
	}

	@Override
	public final void run() {
		int type = this.a;
		Object target = this.b_3;
		switch (type) {
		default: {
			// Because the default branch casts the target to CanvasEditorInfo, selector 4 and
			// other unlisted values need that type or null. A null target is ignored; otherwise
			// its source image is passed to the media scanner.
			BaseEditorInfo editorInfo = (CanvasEditorInfo) target;
			int flags = MultiLayerDrawingLayout.NO_FLAGS;
			if (editorInfo != null) {
				MediaScanner.scan(editorInfo.sourceImage);
				return;
			}
			return;
		}
		case 14: {
			RichTextStyleListPopWindow.DownloadFailTask task = (RichTextStyleListPopWindow.DownloadFailTask) target;
			// The listener and the window are each fetched from a reference and may be null. Each
			// is used only when present, so the listener still hears about the failure after the
			// window is gone.
			RichTextStyleListPopWindow.OnItemDownloadListener listener = task.listenerRef.get();
			if (listener != null) {
				listener.onDownloadFailed(task.item);
			}
			RichTextStyleListPopWindow popWindow = task.windowRef.get();
			if (popWindow != null) {
				// The retry toast (duration 0, Toast.LENGTH_SHORT) appears only when storage is
				// not reported as insufficient. The adapter is then told its data changed so the
				// list redraws.
				boolean storageNotEnough = FileUtil.isStorageNotEnough(DownloaderContext.appContext);
				if (!storageNotEnough) {
					int messageId = R.string.download_exception_please_retry;
					Toast.makeText(popWindow.context, messageId, 0).show();
				}
				RecyclerView.Adapter adapter = popWindow.adapter;
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				return;
			}
			return;
		}
		case 13: {
			((Function0) target).invoke();
			return;
		}
		case 12: {
			EdgeToEdgeActivity.applyEdgeToEdge((EdgeToEdgeActivity) target);
			return;
		}
		case 11: {
			ToDoListItemViewModel.refreshTodoItems((ToDoListItemViewModel) target);
			return;
		}
		case 10: {
			HandPaintNoteFragment.refreshPaintNote((HandPaintNoteFragment) target);
			return;
		}
		case 9: {
			NoteListFragment.refreshNoteList((NoteListFragment) target);
			return;
		}
		case 8: {
			MainFragment.refreshMainPage((MainFragment) target);
			return;
		}
		case 7: {
			ThirdLogSummaryController.updateSummary((ThirdLogSummaryController) target);
			return;
		}
		case 6: {
			ThirdLogDetailFragment.requestEditFocus((ThirdLogContentEditText) target);
			return;
		}
		case 5: {
			NoteViewRichEditViewModel.updateRichNote((RichNote) target);
			return;
		}
		case 3: {
			COUIFullscreenScanView.d((COUIFullscreenScanView) target);
			return;
		}
		case 2: {
			h0 drawable = (h0) target;
			ExecutorService executorService = h0.e;
			drawable.c();
			return;
		}
		case 1: {
			WindowAreaControllerImpl.RearDisplaySessionConsumer.b((WindowAreaControllerImpl.RearDisplaySessionConsumer) target);
			return;
		}
		case 0: 
	}
	QueryInterceptorDatabase.b((QueryInterceptorDatabase) target);
}
}
