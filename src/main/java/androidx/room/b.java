/*
 * Defers a three-value call: the selector chooses which static helper receives the target plus the
 * two stored values arg and extra. Selector 1 initializes a search manager with a config and a
 * callback. Selector 0 leaves the switch and reaches the call after it, and every other value
 * takes the default branch.
 */
package androidx.room;

import com.oplus.dmp.sdk.IInitCallback;
import com.oplus.dmp.sdk.InitConfig;
import com.oplus.dmp.sdk.SearchManager;
import com.platform.usercenter.basic.core.mvvm.protocol.BaseProtocolNoTokenHandleParse;

public final class b implements Runnable {

	public final int a;
	public final Object b;
	public final Object c;
	public final Object d;

	public b(Object target, int type, Object arg, Object extra) {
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
			BaseProtocolNoTokenHandleParse.dispatchResult((BaseProtocolNoTokenHandleParse) target, arg, extra);
			return;
		}
		case 1: {
			SearchManager.doInit((SearchManager) target, (InitConfig) arg, (IInitCallback) extra);
			return;
		}
		case 0: 
	}
	QueryInterceptorDatabase.j((QueryInterceptorDatabase) target, (String) arg, (Object[]) extra);
}
}
