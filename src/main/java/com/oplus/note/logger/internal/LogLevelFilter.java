package com.oplus.note.logger.internal;

import android.util.Log;

import com.oplus.note.logger.LogSink;
import com.oplus.note.osdk.adapter.SystemPropertiesAdapter;
import com.oplus.note.osdk.proxy.OsVersionProxy;

import kotlin.text.StringsKt;

/**
 * {@code LogLevelFilter} is a {@link LogSink} that filters log messages based on their priority.
 * It only passes log messages at or above the configured level to the next sink.
 */
public final class LogLevelFilter extends LogSink {

    public final boolean enabled;

    /**
     * Lowest priority that is passed on when filtering applies.
     */
    public static int maxLevel;

    /**
     * Constructs a {@code LogLevelFilter}.
     *
     * @param enabled The boolean flag indicating whether logging is enabled.
     */
    public LogLevelFilter(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Forwards the log message to the next {@link LogSink} when the OS version code is 29 or above,
     * or when this filter is enabled and the priority meets or exceeds the configured level.
     *
     * @param priority The priority level of the log message.
     * @param tag The tag associated with the log message.
     * @param msg The log message.
     */
    @Override
    public final void handle(int priority, String tag, String msg) {
        // From OS version code 29 on, every message is passed on whatever the enabled flag or
        // level.
        boolean isDebugLogEnabled = OsVersionProxy.INSTANCE.getOsVersionCode() >= 29;
        if (isDebugLogEnabled) {
            this.next.handle(priority, tag, msg);
        } else if (enabled && priority >= maxLevel) {
            this.next.handle(priority, tag, msg);
        }
    }

    static {
        // Either property equal to "true", ignoring case, turns on logkit.
        String panic = SystemPropertiesAdapter.get("persist.sys.assert.panic");
        String assertEnable = SystemPropertiesAdapter.get("persist.sys.assert.enable");
        boolean isLogKitEnable = StringsKt.equals("true", panic, true) || StringsKt.equals("true", assertEnable, true);
        Log.i("OplusSystemPropertiesProxy", "isLogKitEnable: " + isLogKitEnable);

        // With logkit enabled every priority is passed on, otherwise only warnings and above.
        maxLevel = isLogKitEnable ? Log.VERBOSE : Log.WARN;
    }
}
