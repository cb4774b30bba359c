/*
 * Runnable carrying a target and two values for a deferred call. The default branch passes two
 * views to a toolbar's menu-popup helper. Selector 1 passes a view, a popup window and its wrapper
 * to the repositioning helper. Selector 0 leaves the switch to pass a string and a list to the
 * database call after it.
 */
package androidx.room;

import android.view.View;

import com.nearme.note.paint.popup.BasePopupWindow;
import com.nearme.note.paint.popup.ZoomPopupWindowWrapper;
import com.valberen.vfxsdk.doodleengine.toolkit.internal.menu.AiMenuListToolbar;

import java.util.List;

public final class f implements Runnable {

	public final int a;
	public final Object b;
	public final Object c;
	public final Object d;

	public f(Object target, int type, Object arg, Object extra) {
		this.a = type;
		this.b = target;
		this.c = arg;
		this.d = extra;
	}

	@Override
	public final void run() {
		int type = this.a;
		Object extra = this.d;
		Object arg = this.c;
		Object target = this.b;
		switch (type) {
		default: {
			AiMenuListToolbar.showMenuPopup((AiMenuListToolbar) target, (View) arg, (View) extra);
			return;
		}
		case 1: {
			ZoomPopupWindowWrapper.repositionPopupWindow((View) target, (BasePopupWindow) arg, (ZoomPopupWindowWrapper) extra);
			return;
		}
		case 0: 
	}
	QueryInterceptorDatabase.E((QueryInterceptorDatabase) target, (String) arg, (List) extra);
}
}
