/*
 * Builds an Intent that opens the system Settings app, either to confirm the existing privacy
 * password or, when none is set, to choose one, and starts it for a result. OplusBuildProxy's
 * version check decides which Settings action or activity class is targeted, so both the newer and
 * older naming schemes are covered.
 */
package com.nearme.note.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.oplus.note.osdk.proxy.OplusBuildProxy;

public class PrivacyPasswordUtils {
    private static final int EVENT_CODE_PASSWORD_CLOSE = 40;
    private static final String EXTRA_CHOOSE_PASSWORD_TYPE = "choose_password_type";
    private static final int EXTRA_CODE_PASSWORD_OPEN = 41;
    private static final String EXTRA_CONFIRM_PASSWORD_TYPE = "confirm_password_type";
    private static final String EXTRA_EVENT_CODE = "extra_event_code";
    private static final String PACKAGE_NAME_SETTINGS = "com.android.settings";
    public static final int PRIVACY_PASSWORD_LIST_MOVE_CODE = 10002;
    public static final int PRIVACY_PASSWORD_NOTE_CODE = 10001;
    public static final int PRIVACY_PASSWORD_NOTIFY_CODE = 10004;
    private static final int SETTINGS_TYPE = 3;

    /**
     * The confirm path uses an implicit action limited to the Settings package, while the choose
     * path names the activity class directly. The literal 3 equals SETTINGS_TYPE, and the event
     * codes 40 and 41 equal EVENT_CODE_PASSWORD_CLOSE and EXTRA_CODE_PASSWORD_OPEN.
     */
    @NonNull
    public static Intent privacyPasswordIntent(@NonNull Context context) {
        Intent intent = new Intent();
        if (SafeServiceUtils.hasSettingsPassword(context)) {
            if (OplusBuildProxy.instance.isOplusVersionAtLeast22()) {
                intent.setAction("oplus.intent.action.settings.PRIVACY_PWD_CONFIRM");
            } else {
                intent.setAction("oppo.settings.privacy.confirm");
            }
            intent.putExtra(EXTRA_CONFIRM_PASSWORD_TYPE, 3);
            intent.putExtra(EXTRA_EVENT_CODE, 40);
            intent.setPackage("com.android.settings");
        } else {
            intent.putExtra(EXTRA_CHOOSE_PASSWORD_TYPE, 3);
            if (OplusBuildProxy.instance.isOplusVersionAtLeast22()) {
                intent.setClassName("com.android.settings", "com.oplus.settings.privacy.ChooseGenericPrivacy");
            } else {
                intent.setClassName("com.android.settings", "com.oppo.settings.privacy.ChooseGenericPrivacy");
            }
            intent.putExtra(EXTRA_EVENT_CODE, 41);
        }
        return intent;
    }

    public static void startPrivacyPassword(Activity activity, int requestCode) {
        Intent intent = privacyPasswordIntent(activity);
        // A failed launch, for example when no matching Settings activity exists, is only printed,
        // so the activity then gets no result for requestCode.
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
