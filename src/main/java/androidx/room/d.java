/*
 * Defers a call that needs three objects. run() casts target, arg and extra to the types the
 * selected branch expects and passes all three to one static method. The branches cover a
 * recognition callback, a web event for an edit fragment, refreshing a dragged list item and
 * starting a cloud file transfer. Selector 0 leaves the switch and reaches the final call with a
 * query and its program, and unlisted values take the default branch.
 */
package androidx.room;

import androidx.recyclerview.widget.RecyclerView;
import androidx.sqlite.db.SupportSQLiteQuery;

import com.heytap.cloudkit.libsync.io.scheduler.CloudIOScheduler;
import com.heytap.cloudkit.libsync.service.CloudDataType;
import com.heytap.cloudkit.libsync.service.CloudIOFile;
import com.nearme.note.activity.list.TodoItemTouchHelperCallBack;
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment;
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragmentUiHelper;
import com.valberen.vfxsdk.doodleengine.galnolia.RecognizeManager;

import org.json.JSONObject;

public final class d implements Runnable {

	public final int a;
	public final Object b;
	public final Object c;
	public final Object d;

	public d(Object target, int type, Object arg, Object extra) {
		this.a = type;
		this.b = target;
		this.c = arg;
		this.d = extra;
	}

	@Override
	public final void run() {
		int type = this.a;
		Object arg = this.c;
		Object extra = this.d;
		Object target = this.b;
		switch (type) {
		default: {
			RecognizeManager.runAddMixtrueCallback((RecognizeManager) target, arg, (RecognizeManager.MixtureCallback) extra);
			return;
		}
		case 3: {
			WVNoteViewEditFragmentUiHelper.dispatchWebEvent((WVNoteViewEditFragment) target, (String) arg, (JSONObject) extra);
			return;
		}
		case 2: {
			// Here the RecyclerView is the target and the touch-helper callback is the second
			// value, so the callback object is not the one stored as b.
			TodoItemTouchHelperCallBack.refreshDraggedItem((RecyclerView) target, (TodoItemTouchHelperCallBack) arg, (RecyclerView.ViewHolder) extra);
			return;
		}
		case 1: {
			CloudIOScheduler.executeTransfer((CloudIOScheduler) target, (CloudIOFile) arg, (CloudDataType) extra);
			return;
		}
		case 0: 
	}
	QueryInterceptorDatabase.a((QueryInterceptorDatabase) target, (SupportSQLiteQuery) arg, (QueryInterceptorProgram) extra);
}
}
