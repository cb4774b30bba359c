/*
 * Runs one of thirteen actions on a single target object, picked by an integer code fixed at
 * construction. Most codes cast the target and pass it to a static method of its class. Code 4
 * instead treats the target as TrackParams and sends a tracking event with extra version, package
 * and login fields. Fields are final and set only in the constructor, so each instance always
 * takes the same branch, and a mismatched target type surfaces as ClassCastException only when run
 * executes.
 */
package androidx.room;

import android.content.Context;
import android.os.Handler;

import com.garberex.appcompat.stepper.COUIStepperView;
import com.google.android.material.search.SearchView;
import com.google.android.material.textfield.TextInputLayout;
import com.heytap.cloudkit.libcommon.account.manager.CloudAccountManager;
import com.heytap.cloudkit.libcommon.app.CloudAppConfig;
import com.heytap.cloudkit.libcommon.track.TrackParams;
import com.heytap.cloudkit.libcommon.utils.CloudDeviceInfoUtil;
import com.heytap.cloudkit.libsync.cloudswitch.report.CloudSwitchReportManager;
import com.nearme.note.activity.edit.SaveImageAndShare;
import com.nearme.note.activity.richedit.mark.PanelHostFragment;
import com.nearme.note.activity.richedit.webview.WVNoteViewEditFragment;
import com.nearme.note.paint.NewPaintFragment;
import com.nearme.note.view.TodoModalDialog;
import com.oplus.nearx.track.TrackApi;
import com.oplus.nearx.track.internal.common.content.ContextManager;
import com.valberen.vfxsdk.doodleengine.span.EntityManager;
import com.valberen.vfxsdk.doodleengine.galnolia.impl.GalnoliaStylusImplement;

import java.util.HashMap;

import org.json.JSONObject;

public final class l implements Runnable {
    public final Object b;
    public final int a;

    /**
     * Arguments come as target then code, the reverse of the field order.
     */
    public l(Object target, int type) {
        this.a = type;
        this.b = target;
    }

    @Override
    public void run() {
        // a selects which posted task runs on b
        switch(this.a) {
            case 0: {
                RoomTrackingLiveData.a(((RoomTrackingLiveData)this.b));
                return;
            }
            case 1: {
                COUIStepperView.performStep(((COUIStepperView)this.b));
                return;
            }
            case 2: {
                SearchView.d(((SearchView)this.b));
                return;
            }
            case 3: {
                TextInputLayout.a(((TextInputLayout)this.b));
                return;
            }
            case 4: {
                // Builds and sends one tracking event: four fields are merged into the TrackParams
                // map, then the whole map is turned into JSON and tracked.
                TrackParams trackParams = (TrackParams)this.b;
                Handler handler = TrackApi.mainHandler;
                // The TrackApi is looked up from the ContextManager singleton by a fixed numeric
                // id each time this branch runs.
                TrackApi trackApi = ContextManager.INSTANCE.getTrackApi(107600L);
                // This is the TrackParams' own map, so the puts below change it in place. A caller
                // key with the same name is overwritten, and running the task twice on one
                // TrackParams just writes the four keys again.
                HashMap params = trackParams.params;
                // The package name and version code come from the app-wide context held by
                // CloudAppConfig, not from the target.
                Context context = CloudAppConfig.appContext;
                params.put("cloudkit_version", CloudDeviceInfoUtil.getCloudKitVersionName());
                params.put("module_version", CloudDeviceInfoUtil.getIntegrationAppVersionCode(context));
                params.put("reqpkg", context.getPackageName());
                // This is stored as 1 for a logged-in account and 0 otherwise, so a signed-out
                // user yields login_status 0.
                params.put("login_status", CloudAccountManager.INSTANCE.getAccountInfo().loggedIn ? 1 : 0);
                // The JSON is built only after all four puts, so the event carries the caller's
                // fields plus the added ones.
                JSONObject jsonObject = new JSONObject(params);
                // The event is sent under the group and id carried by the TrackParams.
                trackApi.track(trackParams.eventGroup, trackParams.eventId, jsonObject);
                return;
            }
            case 5: {
                CloudSwitchReportManager.reportSwitchState(((CloudSwitchReportManager)this.b));
                return;
            }
            case 6: {
                SaveImageAndShare.runShareTask(((SaveImageAndShare)this.b));
                return;
            }
            case 7: {
                PanelHostFragment.refreshPanel(((PanelHostFragment)this.b));
                return;
            }
            case 8: {
                WVNoteViewEditFragment.refreshEditor(((WVNoteViewEditFragment)this.b));
                return;
            }
            case 9: {
                NewPaintFragment.refreshPaint(((NewPaintFragment)this.b));
                return;
            }
            case 10: {
                TodoModalDialog.updateDialog(((TodoModalDialog)this.b));
                return;
            }
            case 11: {
                EntityManager.refreshEntities(((EntityManager)this.b));
                return;
            }
            // Any code above 11, or a negative one, reaches this branch and must carry a
            // GalnoliaStylusImplement.
            default: {
                GalnoliaStylusImplement.updateStylus(((GalnoliaStylusImplement)this.b));
            }
        }
    }
}
