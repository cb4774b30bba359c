/*
 * Queries and sets the on/off state of a cloud module by broadcasting intents pinned to the
 * com.coloros.cloud package. Each public call first checks that a receiver there resolves the
 * action, and otherwise returns false or reports UNSUPPORTED. A state query sends a
 * CloudSdkRequest whose Messenger wraps the caller's handler. Local failures are posted to that
 * same handler as a CloudSdkResult message.
 */
package com.coloros.cloud.sdk.cloudinfo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.os.Messenger;

import com.coloros.cloud.sdk.base.CloudSdkConstants.MessageId;
import com.coloros.cloud.sdk.base.CloudSdkRequest;
import com.coloros.cloud.sdk.base.CloudSdkResult;
import com.coloros.cloud.sdk.base.CloudWeakHandler;

public class CloudInfoSdkAgent {
    /**
     * True only when at least one activity resolves the intent; a null intent gives false.
     */
    private static boolean isIntentExistingActivity(Context context, Intent intent) {
        boolean z = false;
        if (intent == null) {
            return false;
        }
        if (context.getPackageManager().queryIntentActivities(intent, 65536).size() > 0) {
            z = true;
        }
        return z;
    }

    private static boolean isIntentExistingBroadcastReceiver(Context context, Intent intent) {
        boolean z = false;
        if (intent == null) {
            return false;
        }
        // Pins the intent to the cloud package. The caller later broadcasts this same intent
        // object, so delivery is also limited to that package.
        intent.setPackage("com.coloros.cloud");
        if (context.getPackageManager().queryBroadcastReceivers(intent, 65536).size() > 0) {
            z = true;
        }
        return z;
    }

    public static boolean isSupportQueryModuleSwitchState(Context context) {
        if (!isIntentExistingBroadcastReceiver(context, new Intent("oppo.cloud.action.SET_MODULE_SWITCH_STATE"))) {
            return false;
        }
        return true;
    }

    public static void getModuleSwitchState(Context context, String scenesCode, String module, CloudWeakHandler handler) throws Exception {
        // With a null handler, sendFailedResult posts nothing, so the failure is silent.
        if (context == null || handler == null) {
            sendFailedResult(scenesCode, "context or token is null.", "FAILED", handler);
            return;
        }
        Intent cloudIntent = new Intent("oppo.cloud.action.GET_MODULE_SWITCH_STATE");
        if (isIntentExistingBroadcastReceiver(context, cloudIntent)) {
            cloudIntent.putExtra("key_cloud_current_module_name", module);
            // The Messenger lets the cloud side reply to this handler across processes.
            cloudIntent.putExtra("key_cloud_info_request", new CloudSdkRequest(new Messenger(handler), scenesCode, context.getPackageName()));
            // Only receivers that hold the given permission get the broadcast.
            context.sendBroadcast(cloudIntent, CloudInfoConstants.OPPO_PERMISSION_CLOUD_ACCESS);
            return;
        }
        sendFailedResult(scenesCode, "cloud unsupported.", "UNSUPPORTED", handler);
    }

    /**
     * Returns true once the broadcast is sent, not when the switch has actually changed.
     */
    public static boolean openOneModuleSwitch(Context context, String module, boolean open) throws Exception {
        if (context == null) {
            return false;
        }
        Intent modeIntent = new Intent("oppo.cloud.action.SET_MODULE_SWITCH_STATE");
        if (!isIntentExistingBroadcastReceiver(context, modeIntent)) {
            return false;
        }
        modeIntent.putExtra("key_cloud_current_module_name", module);
        modeIntent.putExtra("key_cloud_module_switch_state", open);
        context.sendBroadcast(modeIntent, CloudInfoConstants.OPPO_PERMISSION_CLOUD_ACCESS);
        return true;
    }

    private static void sendFailedResult(String requestCode, String message, String code, CloudWeakHandler handler) {
        if (handler != null) {
            CloudSdkResult result = new CloudSdkResult(requestCode, false, code, message);
            Bundle b = new Bundle();
            b.putParcelable("key_cloud_info_result", result);
            // The failure is posted with what 118001 and the result stored under
            // key_cloud_info_result, for the caller's handler to read.
            Message msg = Message.obtain();
            msg.what = MessageId.CLOUD_GET_MODULE_SWITCH_STATE;
            msg.setData(b);
            handler.sendMessage(msg);
        }
    }
}
