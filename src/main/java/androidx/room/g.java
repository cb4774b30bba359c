/*
 * Runnable holding a target and one argument. run() casts both for the selector and either
 * forwards them to a static helper or, for selectors 2 and 3, does the work inline. Selector 2
 * looks up a payment result by order id and posts one state to LiveData. Selector 3 compares a
 * stored version code with the running one and, after an upgrade, notifies registered
 * crash-recovery listeners.
 */
package androidx.room;

import android.content.Context;

import androidx.lifecycle.MutableLiveData;
import androidx.window.area.WindowAreaControllerImpl;
import androidx.window.area.WindowAreaSession;

import com.heytap.cloudkit.libcommon.log.CloudLog;
import com.heytap.cloudkit.libcommon.netrequest.bean.CloudBaseResponse;
import com.heytap.cloudkit.libpay.upgrade.bean.PayResultState;
import com.heytap.cloudkit.libpay.upgrade.http.CloudUpgradeRepository;
import com.heytap.cloudkit.libpay.upgrade.http.request.PayResultRequest;
import com.heytap.cloudkit.libpay.upgrade.http.response.PayResultResponse;
import com.heytap.cloudkit.libpay.upgrade.viewmodel.CloudPayResultViewModel;
import com.heytap.mspsdk.core.MspProcessInfo;
import com.heytap.mspsdk.core.crash.CrashRecoverListener;
import com.heytap.mspsdk.core.crash.CrashRecoveryManager;
import com.heytap.mspsdk.executor.MspExecutor;
import com.heytap.mspsdk.util.SharedPrefsHelper;
import com.oplus.dmp.sdk.analyzer.local.dict.cache.control.AbstractCacheControl;
import com.valberen.vfxsdk.doodleengine.MenuType;
import com.valberen.vfxsdk.doodleengine.toolkit.Toolkit;

import java.util.List;
import java.util.Map;

public final class g implements Runnable {

	public final int a;
	public final Object b_3;
	public final Object c_3;

	public g(Object target, Object arg, int type) {
		this.a = type;
		this.b_3 = target;
		this.c_3 = arg;
	}

	@Override
	public final void run() {
		int type = this.a;
		Object arg = this.c_3;
		Object target = this.b_3;
		switch (type) {
		default: {
			Toolkit.onMenuSelected((Toolkit) target, (MenuType) arg);
			return;
		}
		case 4: {
			AbstractCacheControl.onCacheLoaded((AbstractCacheControl) target, arg);
			return;
		}
		case 3: {
			CrashRecoveryManager manager = (CrashRecoveryManager) target;
			Context context = (Context) arg;
			Map<String, List<CrashRecoverListener>> listenerMap = CrashRecoveryManager.listenerMap;
			manager.getClass();
			// A stored version of 0 or less ends the check early, so nothing is notified until a
			// positive version has been saved.
			int savedVersionCode = (Integer) new SharedPrefsHelper(context, "sp_common_file").getValue(0, "key_version_code");
			if (savedVersionCode <= 0) {
				return;
			}
			MspProcessInfo processInfo = MspProcessInfo.getInstance(context);
			int versionCode = processInfo.versionCode;
			String versionName = processInfo.versionName;
			// Listeners are notified only when the running version is strictly newer. For example,
			// saved 5 and current 6 proceeds, while 6 and 6 returns.
			if (versionCode <= savedVersionCode) {
				return;
			}
			// Under the manager's lock, a follow-up task is submitted to the shared executor. Then
			// every listener of each process name receives that name with the new version code and
			// name. Null or empty lists are skipped.
			synchronized (manager) {
				synchronized (manager) {
					MspExecutor.getInstance().execute(new androidx.fragment.app.e(context, 3));
				}
				for (String processName : CrashRecoveryManager.listenerMap.keySet()) {
					List<CrashRecoverListener> listeners = CrashRecoveryManager.listenerMap.get(processName);
					if (listeners != null && listeners.size() > 0) {
						for (CrashRecoverListener listener : listeners) {
							listener.onMspProcessRecover(processName, versionCode, versionName);
						}
					}
				}
			}
			return;
		}
		case 2: {
			CloudPayResultViewModel viewModel = (CloudPayResultViewModel) target;
			String orderId = (String) arg;
			CloudLog.d("CloudPayResultViewModel", "loadData orderId=" + orderId);
			CloudBaseResponse response = CloudUpgradeRepository.queryPayResult(new PayResultRequest(orderId));
			Object data = response.data;
			MutableLiveData<PayResultState> resultLiveData = viewModel.resultLiveData;
			if (data != null) {
				// Status 1 posts a success state carrying the response, any other status posts
				// waiting, and a null data body posts an error. postValue lets this run off the
				// main thread.
				if (((PayResultResponse) data).getStatus().intValue() == 1) {
					resultLiveData.postValue(new PayResultState.PaySuccessState((PayResultResponse) response.data));
					return;
				}
				resultLiveData.postValue(new PayResultState.WaitingState());
				return;
			}
			resultLiveData.postValue(new PayResultState.ErrorState());
			return;
		}
		case 1: {
			WindowAreaControllerImpl.RearDisplaySessionConsumer.a((WindowAreaControllerImpl.RearDisplaySessionConsumer) target, (WindowAreaSession) arg);
			return;
		}
		case 0: 
	}
	QueryInterceptorDatabase.H((QueryInterceptorDatabase) target, (String) arg);
}
}
