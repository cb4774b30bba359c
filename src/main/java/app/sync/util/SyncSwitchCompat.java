/*
 * Answers getOldSyncSwitchState by querying CloudStatusHelper.queryFromServer, forwards a
 * transition callback to onTransitionEnd, and supplies AppStartAgent.a() as a Supplier; two
 * further helpers join strings and log an IOException.
 */
package app.sync.util;

import android.content.Context;

import androidx.transition.Transition;

import com.heytap.cloud.sdk.base.CloudStatusHelper;
import com.heytap.cloudkit.libsync.cloudswitch.compat.ICloudOldSwitchCompat;
import com.oplus.cloudkit.util.SyncSwitchStateRepository;
import com.oplus.note.logger.AppLogger;
import com.oplus.note.logger.Logger2;
import com.oplus.statistics.agent.AppStartAgent;
import com.oplus.statistics.util.Supplier;

import java.io.IOException;

public final class SyncSwitchCompat implements Transition.h, ICloudOldSwitchCompat, Supplier {
    public static String concat5(String s, String s1, String s2, String s3, String s4) {
        return s + s1 + s2 + s3 + s4;
    }

    /**
     * Appends the exception message to sb in place, then logs the text as an error under tag str.
     */
    public static void logIoException(IOException e, StringBuilder sb, Logger2 logger, String str) {
        sb.append(e.getMessage());
        logger.error(str, sb.toString());
    }

    @Override // androidx.transition.Transition.h
    public final void c(Transition.TransitionListener transitionListener, Transition transition, boolean isReverse) {
        transitionListener.onTransitionEnd(transition, isReverse);
    }

    @Override // com.heytap.cloudkit.libsync.cloudswitch.compat.ICloudOldSwitchCompat
    public int getOldSyncSwitchState(Context context) {
        boolean enabled = SyncSwitchStateRepository.enabled;
        AppLogger.DEFAULT.log(3, "SyncSwitchStateRepository", "query switch from compat");
        return CloudStatusHelper.queryFromServer(context, "note", "key_sync_switch_state");
    }

    @Override // com.oplus.statistics.util.Supplier
    public final Object get() {
        return AppStartAgent.a();
    }
}
