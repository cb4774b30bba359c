/*
 * Collects statistics about one drawing session and sends them as a single analytics event. The
 * constructor sets up the event pipeline through initTrace. The host then calls setInitMemory,
 * resume and pause around each active period, and finally uploadDCS. uploadDCS asks native code
 * for a JSON report using the engine's instance handle and copies selected fields, as strings,
 * into mTracker through the create* helpers. It also adds the session durations and memory
 * readings, and commit then passes the map on as one event, subject to a per-key rate limit. The
 * calls must come in that order, because later steps read fields that earlier calls fill in:
 * mResumeTime, mPauseTime, mInitMemoryInfo and mInstance.
 */
package com.valberen.vfxsdk.doodleengine;

import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Debug;
import android.os.Process;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import b.b.l.e;
import b.b.l.h.b_2;
import b.b.l.k.c;
import b.b.l.k.d;
import b.b.l.k.f;
import b.b.l.k.g;
import b.b.l.k.h_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;
import java.util.Queue;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackEngine {

    private static final String TAG = "TrackingEngine";
    /**
     * Taken from the paint engine in the constructor; it supplies the ActivityManager and is the
     * context passed to the event pipeline in initTrace and commit.
     */
    private Context mContext;
    private PaintEngine mPaintEngine;

    /**
     * Parsed form of mDCSInfoString; every create* helper reads from it, so initTrack must fill it
     * first.
     */
    private JSONObject mDCSInfo;
    private String mDCSInfoString;
    /**
     * Native handle taken from the paint engine in uploadDCS and passed to NativeTrack.getDCSInfo;
     * it stays 0 until uploadDCS runs.
     */
    private long mInstance;

    /**
     * Wall-clock milliseconds at construction; uploadDCS subtracts it from mPauseTime to get the
     * whole session length.
     */
    private long mCreateTime;
    private long mPauseTime;
    private long mResumeTime;
    /**
     * Sum in seconds of every resume-to-pause span; for example, spans of 3.5 s and 10 s give
     * 13.5.
     */
    private float mActiveTime;
    /**
     * Seconds from construction to the most recent pause, set only in uploadDCS.
     */
    private float mWholeTime;
    /**
     * Shortest resume-to-pause span seen so far, in seconds, despite its name. It starts at
     * Float.MAX_VALUE, so with no pause at all the payload carries "3.4028235E38".
     */
    private float mMinPauseTimeInterval;
    /**
     * Counts pause calls; the payload reports this value minus one.
     */
    private int mPausedCount;
    private Debug.MemoryInfo mInitMemoryInfo;
    private Debug.MemoryInfo mExitMemoryInfo;


    private ArrayList<MemoryUsage> mPauseMemoryUsage;
    private ArrayList<MemoryUsage> mResumeMemoryUsage;
    private ActivityManager mActivityManager;
    /**
     * Payload map that commit sends as the event data. Values are always strings, and each entry
     * stays in the map until the same key is written again.
     */
    public Map<String, String> mTracker;

    /**
     * Each key used by the create* helpers is both the field name read from the native JSON report
     * and the payload key written to mTracker, so changing one string changes both sides. The
     * version, duration, pause and memory keys are only written.
     */
    private static final String SDK_VERSION_KEY = "sdk_version";
    /**
     * The string value, not the constant name, is what gets read and sent, so the key on both
     * sides is "date_version".
     */
    private static final String DATA_VERSION_KEY = "date_version";
    private static final String OPENED_TIMES_KEY = "opened_times";
    private static final String PAUSE_TIMES_KEY = "pause_times";
    private static final String ACTIVE_DURATION_KEY = "active_duration";
    private static final String MIN_PAUSE_INTERVAL_KEY = "min_pause_interval";
    private static final String WHOLE_DURATION_KEY = "whole_duration";
    private static final String INIT_INFO_KEY = "init_info";
    private static final String INIT_THREAD_DURATION_KEY = "init_thread_duration";
    private static final String INIT_LOAD_DURATION_KEY = "init_load_duration";
    private static final String INIT_LOAD_STROKE_COUNT_KEY = "init_load_stroke_count";
    private static final String INIT_LOAD_AVG_POINTS_SIZE = "init_load_avg_points_size";
    private static final String SAVE_INFO_KEY = "save_info";
    private static final String SAVE_PAINTS_COUNT_KEY = "save_paints_count";
    private static final String SAVE_IMAGE_HEIGHT_KEY = "save_image_height";
    private static final String SAVE_DATA_DURATION_KEY = "save_data_duration";
    private static final String SAVE_IMAGE_DURATION_KEY = "save_image_duration";
    private static final String UNDO_INFO_KEY = "undo_info";
    private static final String UNDO_PAINT_COUNT_KEY = "undo_paint_count";
    private static final String UNDO_PAINT_MAX_FRAME_COST_KEY = "undo_paint_max_frame_cost";
    private static final String UNDO_PAINT_MAX_CPU_COST_KEY = "undo_paint_max_cpu_cost";
    private static final String UNDO_PAINT_MAX_GPU_COST_KEY = "undo_paint_max_gpu_cost";
    private static final String UNDO_PAINT_AVG_FRAME_COST_KEY = "undo_paint_avg_frame_cost";
    private static final String UNDO_PAINT_AVG_CPU_COST_KEY = "undo_paint_avg_cpu_cost";
    private static final String UNDO_PAINT_AVG_GPU_COST_KEY = "undo_paint_avg_gpu_cost";
    private static final String UNDO_CLEAR_COUNT_KEY = "undo_clear_count";
    private static final String UNDO_CLEAR_MAX_FRAME_COST_KEY = "undo_clear_max_frame_cost";
    private static final String UNDO_CLEAR_MAX_CPU_COST_KEY = "undo_clear_max_cpu_cost";
    private static final String UNDO_CLEAR_MAX_GPU_COST_KEY = "undo_clear_max_gpu_cost";
    private static final String UNDO_CLEAR_AVG_FRAME_COST_KEY = "undo_clear_avg_frame_cost";
    private static final String UNDO_CLEAR_AVG_CPU_COST_KEY = "undo_clear_avg_cpu_cost";
    private static final String UNDO_CLEAR_AVG_GPU_COST_KEY = "undo_clear_avg_gpu_cost";
    private static final String UNDO_ERASE_COUNT_KEY = "undo_erase_count";
    private static final String UNDO_ERASE_MAX_FRAME_COST_KEY = "undo_erase_max_frame_cost";
    private static final String UNDO_ERASE_MAX_CPU_COST_KEY = "undo_erase_max_cpu_cost";
    private static final String UNDO_ERASE_MAX_GPU_COST_KEY = "undo_erase_max_gpu_cost";
    private static final String UNDO_ERASE_AVG_FRAME_COST_KEY = "undo_erase_avg_frame_cost";
    private static final String UNDO_ERASE_AVG_CPU_COST_KEY = "undo_erase_avg_cpu_cost";
    private static final String UNDO_ERASE_AVG_GPU_COST_KEY = "undo_erase_avg_gpu_cost";
    private static final String REDO_INFO_KEY = "redo_info";
    private static final String REDO_PAINT_COUNT_KEY = "redo_paint_count";
    private static final String REDO_PAINT_MAX_FRAME_COST_KEY = "redo_paint_max_frame_cost";
    private static final String REDO_PAINT_MAX_CPU_COST_KEY = "redo_paint_max_cpu_cost";
    private static final String REDO_PAINT_MAX_GPU_COST_KEY = "redo_paint_max_gpu_cost";
    private static final String REDO_PAINT_AVG_FRAME_COST_KEY = "redo_paint_avg_frame_cost";
    private static final String REDO_PAINT_AVG_CPU_COST_KEY = "redo_paint_avg_cpu_cost";
    private static final String REDO_PAINT_AVG_GPU_COST_KEY = "redo_paint_avg_gpu_cost";
    private static final String REDO_CLEAR_COUNT_KEY = "redo_clear_count";
    private static final String REDO_CLEAR_MAX_FRAME_COST_KEY = "redo_clear_max_frame_cost";
    private static final String REDO_CLEAR_MAX_CPU_COST_KEY = "redo_clear_max_cpu_cost";
    private static final String REDO_CLEAR_MAX_GPU_COST_KEY = "redo_clear_max_gpu_cost";
    private static final String REDO_CLEAR_AVG_FRAME_COST_KEY = "redo_clear_avg_frame_cost";
    private static final String REDO_CLEAR_AVG_CPU_COST_KEY = "redo_clear_avg_cpu_cost";
    private static final String REDO_CLEAR_AVG_GPU_COST_KEY = "redo_clear_avg_gpu_cost";
    private static final String REDO_ERASE_COUNT_KEY = "redo_erase_count";
    private static final String REDO_ERASE_MAX_FRAME_COST_KEY = "redo_erase_max_frame_cost";
    private static final String REDO_ERASE_MAX_CPU_COST_KEY = "redo_erase_max_cpu_cost";
    private static final String REDO_ERASE_MAX_GPU_COST_KEY = "redo_erase_max_gpu_cost";
    private static final String REDO_ERASE_AVG_FRAME_COST_KEY = "redo_erase_avg_frame_cost";
    private static final String REDO_ERASE_AVG_CPU_COST_KEY = "redo_erase_avg_cpu_cost";
    private static final String REDO_ERASE_AVG_GPU_COST_KEY = "redo_erase_avg_gpu_cost";
    private static final String CLEAR_INFO_KEY = "clear_info";
    private static final String CLEAR_COUNT_KEY = "clear_count";
    private static final String MAX_CLEAR_STATUS_KEY = "max_clear_status";
    private static final String MIN_CLEAR_STATUS_KEY = "min_clear_status";
    private static final String AVG_CLEAR_STATUS_KEY = "avg_clear_status";
    private static final String ERASE_INFO_KEY = "erase_info";
    private static final String ERASE_TOTAL_COUNT_KEY = "erase_total_count";
    private static final String ERASE_RECORD_COUNT_KEY = "erase_record_count";
    private static final String ERASE_MAX_FRAME_COST_KEY = "erase_max_frame_cost";
    private static final String ERASE_MAX_CPU_COST_KEY = "erase_max_cpu_cost";
    private static final String ERASE_MAX_GPU_COST_KEY = "erase_max_gpu_cost";
    private static final String ERASE_AVG_FRAME_COST_KEY = "erase_avg_frame_cost";
    private static final String ERASE_AVG_CPU_COST_KEY = "erase_avg_cpu_cost";
    private static final String ERASE_AVG_GPU_COST_KEY = "erase_avg_gpu_cost";
    private static final String ERASE_PERFORMANCE_KEY = "erase_performance";
    private static final String PAINT_MAX_FRAME_COST_KEY = "paint_max_frame_cost";
    private static final String PAINT_MAX_CPU_COST_KEY = "paint_max_cpu_cost";
    private static final String PAINT_MAX_GPU_COST_KEY = "paint_max_gpu_cost";
    private static final String PAINT_AVG_FRAME_COST_KEY = "paint_avg_frame_cost";
    private static final String PAINT_AVG_CPU_COST_KEY = "paint_avg_cpu_cost";
    private static final String PAINT_AVG_GPU_COST_KEY = "paint_avg_gpu_cost";
    private static final String PAINT_PERFORMANCE_KEY = "paint_performance";
    private static final String PAINTS_INFO_KEY = "paints_info";
    /**
     * As with the other keys, the string "new_paints_count" is what is looked up and sent,
     * whatever the constant is called.
     */
    private static final String PAINTS_COUNT_KEY = "new_paints_count";
    private static final String PENCIL_COUNT_KEY = "pencil_count";
    private static final String PENCIL_AVG_LENGTH = "pencil_avg_length";
    private static final String PENCIL_AVG_SIZE = "pencil_avg_size";
    private static final String PENCIL_AVG_ALPHA = "pencil_avg_alpha";
    private static final String BALLPEN_COUNT_KEY = "ballpen_count";
    private static final String BALLPEN_AVG_LENGTH = "ballpen_avg_length";
    private static final String BALLPEN_AVG_SIZE = "ballpen_avg_size";
    private static final String BALLPEN_AVG_ALPHA = "ballpen_avg_alpha";
    private static final String MARK_COUNT_KEY = "mark_count";
    private static final String MARK_AVG_LENGTH = "mark_avg_length";
    private static final String MARK_AVG_SIZE = "mark_avg_size";
    private static final String MARK_AVG_ALPHA = "mark_avg_alpha";
    private static final String MEMORY_USAGE_KEY = "memory_usage";
    private static final String INIT_MEMORY_KEY = "init_memory";
    private static final String EXIT_MEMORY_KEY = "exit_memory";
    private static final String SCALE_INFO_KEY = "scale_usage";
    private static final String SCALE_COUNT_KEY = "scale_count";
    private static final String MAX_SCALE_RATIO_KEY = "max_scale_ratio";
    private static final String MIN_SCALE_RATIO_KEY = "min_scale_ratio";
    private static final String AVG_SCALE_RATIO_KEY = "avg_scale_ratio";

    private int mUndoCount = 0;
    private int mRedoCount = 0;
    private int mEraseCount = 0;

    private int mInitTime = 0;
    private int mSaveTime = 0;


    private boolean mIsNew = false;

    /**
     * The engine must already return a usable Android context, because the constructor reads it
     * before anything else and needs it to get the ActivityManager and to run initTrace.
     */
    @SuppressLint("ServiceCast")
    public TrackEngine(PaintEngine engine) {
        mPaintEngine = engine;
        mContext = mPaintEngine.getAndroidContext();
        mCreateTime = System.currentTimeMillis();
        mActiveTime = 0;
        // Starting at the largest float means the first real span always replaces it in pause.
        mMinPauseTimeInterval = Float.MAX_VALUE;
        mPausedCount = 0;
        mActivityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);


        // The tracker setup must finish here because it creates mTracker, which uploadDCS later
        // fills through initTrack.
        initTrace();
        Log.d(TAG, "TrackEngine----Init----Finish!");
    }

    private void initTrace() {
        Context context = mContext;

        // A configuration built with default builder settings. It is used only when no tracker
        // exists yet for this app id.
        e.b_2 configBuilder = new e.b_2();
        e config = new e(configBuilder, null);
        // reading the static field makes sure the tracker class is initialized
        g firewall = b.b.l.g.a;
        // The app id found from the context is the key for the per-app map and the tracker
        // registry below.
        String appId = b.b.l.l.c.a(context);

        // register the lifecycle callbacks only once per process
        Context applicationContext = context.getApplicationContext();
        if (applicationContext != null) {
            b.b.l.i.g lifecycleMonitor = b.b.l.i.g.b_2.a;
            // The cast assumes the application context is an Application; any other Context
            // subclass would throw ClassCastException here.
            Application application = (Application) applicationContext;
            // Locking the shared monitor and checking its b_4 flag together keep two engines built
            // at the same time from both registering the callbacks. Without the flag, each new
            // TrackEngine would add another registration to the same Application.
            synchronized (lifecycleMonitor) {
                if (!lifecycleMonitor.b_4) {
                    application.registerActivityLifecycleCallbacks(lifecycleMonitor);
                    lifecycleMonitor.b_4 = true;
                }
            }
        }
        // An empty or null id is only logged; setup goes on and still uses that id as a map key
        // below.
        if (TextUtils.isEmpty(appId)) {
            b.b.l.l.d.c("OplusTrack", b.b.l.c.a);
        }
        // Unlike the block above, this cast has no null check on the application context.
        b.b.l.l.c.a_4.put((Application) context.getApplicationContext(), appId);
        // The class lock makes the check and the insert one step, so two engines with the same app
        // id leave one tracker in c_3. A new one is built only when b(appId) returns null, and an
        // existing entry is never replaced.
        synchronized (b.b.l.f.class) {
            if (b.b.l.f.b(appId) == null) {
                b.b.l.f tracker = new b.b.l.f(appId, context, config);
                b.b.l.f.c_3.put(appId, tracker);
            }
        }

        // disable debug logging
        b.b.l.l.d.a_4 = false;
        mTracker = new HashMap<String, String>();

    }

    /**
     * Sends the contents of mTracker as one event. It first counts how many events with the same
     * key were sent within a time window, then routes this one to the normal path or, if over the
     * limit, to a separate handler.
     */
    private void commit() {
        Context context = mContext;
        Map<String, String> data = mTracker;

        g firewall = b.b.l.g.a;
        // The event carries the app id, a log tag and an event ID. Each of the last two is set
        // both as a field and in the b_4 map, so the rate-limit key and the sent data agree.
        b_2 event = new b_2(context);
        event.a(b.b.l.l.c.a(context));
        event.e = "display";
        event.b_4.put("logTag", "display");
        event.f = "22013";
        event.b_4.put("eventID", "22013");
        event.b(data);
        // The rate-limit key combines c_3 with the tag and ID, so each distinct combination keeps
        // its own timestamp queue in firewall.c.
        String eventKey = event.c_3 + "_" + event.e + "_" + event.f;

        // The queue lives in the shared firewall object, so counts carry over between commits and
        // between engines that use the same key.
        Queue<Long> timestamps = firewall.c.get(eventKey);
        if (timestamps == null) {
            timestamps = new LinkedList<>();
            firewall.c.put(eventKey, timestamps);
        }
        // elapsedRealtime keeps counting through deep sleep and ignores wall-clock changes, so the
        // window cannot stretch or shrink when the user changes the time.
        long now = SystemClock.elapsedRealtime();
        // The current event is added before trimming, so the count below includes it.
        timestamps.add(now);
        // drop timestamps that fell out of the rate-limit window
        for (Long oldest = timestamps.peek(); oldest != null && oldest < now - firewall.b; oldest = timestamps.peek()) {
            timestamps.poll();
        }
        long count = timestamps.size();
        // The limit check is inclusive: a count equal to firewall.a still goes down the normal
        // path.
        boolean withinLimit = count <= firewall.a;
        // The warning fires only on every tenth count past the limit. For example, with a limit of
        // 10, it fires at counts 11, 21 and 31 within the window, which keeps a burst of
        // over-limit events from flooding the log.
        if (!withinLimit && count % 10 == 1L) {
            b.b.l.l.d.c("FireWall", new d(firewall, eventKey, count));
        }
        if (!withinLimit) {
            // events over the limit are handed to the chatty event tracker
            f chattyTracker = f.c.a;
            Context applicationContext = event.a_4.getApplicationContext();
            if (applicationContext == null) {
                b.b.l.l.d.b("ChattyEventTracker", b.b.l.k.b_2.a);
            } else {
                // The over-limit event is wrapped with the handler and the application context and
                // passed to h_2.a, and nothing is sent here. If the application context is null,
                // the event is only logged and dropped.
                h_2.a(new c(chattyTracker, applicationContext, event));
            }
        } else {
            try {
                // initTrace sets this flag to false, so this verbose line is skipped while the
                // flag stays false.
                if (b.b.l.l.d.a_4) {
                    Log.v("OplusTrack-OplusTrack", "onCommon logTag is " + event.e + ",eventID:" + event.f + ",flagSendTo:1");
                }
                // The normal path hands the event to h_2.a inside a b_2 runnable. An exception
                // thrown while scheduling is logged through a supplier, so its text is built only
                // if the logger uses it.
                h_2.a(new b.b.l.b_2(event));
            } catch (Exception ex) {
                b.b.l.l.d.b("OplusTrack", () -> ex.toString());
            }
        }
        // This line is logged on both paths, including when the event was diverted or dropped, so
        // it does not prove the event was sent.
        Log.d(TAG, "Commit---DCS----Finish!!!!!!!!");
    }

    /**
     * Builds the whole payload. It reads the native report for mInstance, parses it, adds the SDK
     * version, optional data version and open count, then runs each section builder in turn. Any
     * JSONException from the parse or a typed getter stops the rest and reaches uploadDCS, which
     * then skips commit; entries already written stay in mTracker.
     */
    private void initTrack() throws JSONException {
        mDCSInfoString = NativeTrack.getDCSInfo(mInstance);
        mDCSInfo = new JSONObject(mDCSInfoString);
        // The SDK version comes from the paint engine, not the JSON report, so it is present even
        // when the report lacks most fields.
        mTracker.put(SDK_VERSION_KEY, mPaintEngine.getVersion());

        if (mDCSInfo.has(DATA_VERSION_KEY)) {
            mTracker.put(DATA_VERSION_KEY, mDCSInfo.getString(DATA_VERSION_KEY));
        }
        if (mDCSInfo.has(OPENED_TIMES_KEY)) {
            mTracker.put(OPENED_TIMES_KEY, String.valueOf(mDCSInfo.getInt(OPENED_TIMES_KEY)));
        }

        // The duration section goes first and reads only fields, so it cannot throw; memory goes
        // near the end and needs setInitMemory to have run.
        createDurationInfo();
        createInitInfo();
        createSaveInfo();
        createUndoInfo();
        createRedoInfo();
        createClearInfo();
        createEraseInfo();
        createPaintPerformanceInfo();
        createPaintsInfo();
        createMemoryInfo();
        createScaleInfo();
    }

    /**
     * Copies the timing fields that pause and uploadDCS keep, formatted with
     * String.valueOf(float); for example, 13.5 seconds becomes "13.5".
     */
    private void createDurationInfo() {
        mTracker.put(ACTIVE_DURATION_KEY, String.valueOf(mActiveTime));
        mTracker.put(WHOLE_DURATION_KEY, String.valueOf(mWholeTime));

        // Reported as the pause count minus one: three pauses give "2", and a session with no
        // pause gives "-1".
        mTracker.put(PAUSE_TIMES_KEY, String.valueOf(mPausedCount - 1));
        mTracker.put(MIN_PAUSE_INTERVAL_KEY, String.valueOf(mMinPauseTimeInterval));

    }

    /**
     * The thread init cost is always written. The load cost and the load stroke and point figures
     * are written only when the engine reports it did not start new, because only then was saved
     * data loaded.
     */
    private void createInitInfo() throws JSONException {

        mTracker.put(INIT_THREAD_DURATION_KEY, String.valueOf(mPaintEngine.getInitCost()));

        if (!mPaintEngine.isNew()) {
            mTracker.put(INIT_LOAD_DURATION_KEY, String.valueOf(mPaintEngine.getLoadingCost()));
            if (mDCSInfo.has(INIT_LOAD_STROKE_COUNT_KEY)) {
                // getInt truncates a fractional JSON number, so a stored 41.9 becomes "41".
                mTracker.put(INIT_LOAD_STROKE_COUNT_KEY, String.valueOf(mDCSInfo.getInt(INIT_LOAD_STROKE_COUNT_KEY)));
            }
            if (mDCSInfo.has(INIT_LOAD_AVG_POINTS_SIZE)) {
                mTracker.put(INIT_LOAD_AVG_POINTS_SIZE, String.valueOf(mDCSInfo.getInt(INIT_LOAD_AVG_POINTS_SIZE)));
            }
        }

    }

    /**
     * Each save figure is copied only if its key is present; a missing key is simply left out of
     * the payload rather than sent as zero.
     */
    private void createSaveInfo() throws JSONException {
        if (mDCSInfo.has(SAVE_PAINTS_COUNT_KEY)) {
            mTracker.put(SAVE_PAINTS_COUNT_KEY, String.valueOf(mDCSInfo.getInt(SAVE_PAINTS_COUNT_KEY)));
        }
        if (mDCSInfo.has(SAVE_IMAGE_HEIGHT_KEY)) {
            mTracker.put(SAVE_IMAGE_HEIGHT_KEY, String.valueOf(mDCSInfo.getInt(SAVE_IMAGE_HEIGHT_KEY)));
        }
        if (mDCSInfo.has(SAVE_DATA_DURATION_KEY)) {
            mTracker.put(SAVE_DATA_DURATION_KEY, String.valueOf(mDCSInfo.getInt(SAVE_DATA_DURATION_KEY)));
        }
        if (mDCSInfo.has(SAVE_IMAGE_DURATION_KEY)) {
            mTracker.put(SAVE_IMAGE_DURATION_KEY, String.valueOf(mDCSInfo.getInt(SAVE_IMAGE_DURATION_KEY)));
        }


    }

    /**
     * Handles three undo groups (paint, clear, erase) the same way. A group's cost fields are
     * copied only when its count key is present and non-zero, so a group with undo_paint_count 0
     * sends none of its six costs even if the report has them.
     */
    private void createUndoInfo() throws JSONException {
        if (mDCSInfo.has(UNDO_PAINT_COUNT_KEY) && mDCSInfo.getInt(UNDO_PAINT_COUNT_KEY) != 0) {
            mTracker.put(UNDO_PAINT_COUNT_KEY, String.valueOf(mDCSInfo.getInt(UNDO_PAINT_COUNT_KEY)));
            if (mDCSInfo.has(UNDO_PAINT_MAX_FRAME_COST_KEY)) {
                // Costs go through getDouble, so an integral JSON value such as 12 is sent as
                // "12.0", while counts go through getInt and are sent as "12".
                mTracker.put(UNDO_PAINT_MAX_FRAME_COST_KEY, String.valueOf(mDCSInfo.getDouble(UNDO_PAINT_MAX_FRAME_COST_KEY)));
            }
            if (mDCSInfo.has(UNDO_PAINT_MAX_CPU_COST_KEY)) {
                mTracker.put(UNDO_PAINT_MAX_CPU_COST_KEY, String.valueOf(mDCSInfo.getDouble(UNDO_PAINT_MAX_CPU_COST_KEY)));
            }
            if (mDCSInfo.has(UNDO_PAINT_MAX_GPU_COST_KEY)) {
                mTracker.put(UNDO_PAINT_MAX_GPU_COST_KEY, String.valueOf(mDCSInfo.getDouble(UNDO_PAINT_MAX_GPU_COST_KEY)));
            }
            if (mDCSInfo.has(UNDO_PAINT_AVG_FRAME_COST_KEY)) {
                mTracker.put(UNDO_PAINT_AVG_FRAME_COST_KEY, String.valueOf(mDCSInfo.getDouble(UNDO_PAINT_AVG_FRAME_COST_KEY)));
            }
            if (mDCSInfo.has(UNDO_PAINT_AVG_CPU_COST_KEY)) {
                mTracker.put(UNDO_PAINT_AVG_CPU_COST_KEY, String.valueOf(mDCSInfo.getDouble(UNDO_PAINT_AVG_CPU_COST_KEY)));
            }
            if (mDCSInfo.has(UNDO_PAINT_AVG_GPU_COST_KEY)) {
                mTracker.put(UNDO_PAINT_AVG_GPU_COST_KEY, String.valueOf(mDCSInfo.getDouble(UNDO_PAINT_AVG_GPU_COST_KEY)));
            }
        }

        // The clear group's costs are likewise sent only when the clear count is present and
        // non-zero.
        if (mDCSInfo.has(UNDO_CLEAR_COUNT_KEY) && mDCSInfo.getInt(UNDO_CLEAR_COUNT_KEY) != 0) {
            mTracker.put(UNDO_CLEAR_COUNT_KEY, String.valueOf(mDCSInfo.getInt(UNDO_CLEAR_COUNT_KEY)));
            if (mDCSInfo.has(UNDO_CLEAR_MAX_FRAME_COST_KEY)) {
                mTracker.put(UNDO_CLEAR_MAX_FRAME_COST_KEY, String.valueOf(mDCSInfo.getDouble(UNDO_CLEAR_MAX_FRAME_COST_KEY)));
            }
            if (mDCSInfo.has(UNDO_CLEAR_MAX_CPU_COST_KEY)) {
                mTracker.put(UNDO_CLEAR_MAX_CPU_COST_KEY, String.valueOf(mDCSInfo.getDouble(UNDO_CLEAR_MAX_CPU_COST_KEY)));
            }
            if (mDCSInfo.has(UNDO_CLEAR_MAX_GPU_COST_KEY)) {
                mTracker.put(UNDO_CLEAR_MAX_GPU_COST_KEY, String.valueOf(mDCSInfo.getDouble(UNDO_CLEAR_MAX_GPU_COST_KEY)));
            }
            if (mDCSInfo.has(UNDO_CLEAR_AVG_FRAME_COST_KEY)) {
                mTracker.put(UNDO_CLEAR_AVG_FRAME_COST_KEY, String.valueOf(mDCSInfo.getDouble(UNDO_CLEAR_AVG_FRAME_COST_KEY)));
            }
            if (mDCSInfo.has(UNDO_CLEAR_AVG_CPU_COST_KEY)) {
                mTracker.put(UNDO_CLEAR_AVG_CPU_COST_KEY, String.valueOf(mDCSInfo.getDouble(UNDO_CLEAR_AVG_CPU_COST_KEY)));
            }
            if (mDCSInfo.has(UNDO_CLEAR_AVG_GPU_COST_KEY)) {
                mTracker.put(UNDO_CLEAR_AVG_GPU_COST_KEY, String.valueOf(mDCSInfo.getDouble(UNDO_CLEAR_AVG_GPU_COST_KEY)));
            }
        }

        // The erase group's costs are likewise gated on a present, non-zero erase count.
        if (mDCSInfo.has(UNDO_ERASE_COUNT_KEY) && mDCSInfo.getInt(UNDO_ERASE_COUNT_KEY) != 0) {
            mTracker.put(UNDO_ERASE_COUNT_KEY, String.valueOf(mDCSInfo.getInt(UNDO_ERASE_COUNT_KEY)));
            if (mDCSInfo.has(UNDO_ERASE_MAX_FRAME_COST_KEY)) {
                mTracker.put(UNDO_ERASE_MAX_FRAME_COST_KEY, String.valueOf(mDCSInfo.getDouble(UNDO_ERASE_MAX_FRAME_COST_KEY)));
            }
            if (mDCSInfo.has(UNDO_ERASE_MAX_CPU_COST_KEY)) {
                mTracker.put(UNDO_ERASE_MAX_CPU_COST_KEY, String.valueOf(mDCSInfo.getDouble(UNDO_ERASE_MAX_CPU_COST_KEY)));
            }
            if (mDCSInfo.has(UNDO_ERASE_MAX_GPU_COST_KEY)) {
                mTracker.put(UNDO_ERASE_MAX_GPU_COST_KEY, String.valueOf(mDCSInfo.getDouble(UNDO_ERASE_MAX_GPU_COST_KEY)));
            }
            if (mDCSInfo.has(UNDO_ERASE_AVG_FRAME_COST_KEY)) {
                mTracker.put(UNDO_ERASE_AVG_FRAME_COST_KEY, String.valueOf(mDCSInfo.getDouble(UNDO_ERASE_AVG_FRAME_COST_KEY)));
            }
            if (mDCSInfo.has(UNDO_ERASE_AVG_CPU_COST_KEY)) {
                mTracker.put(UNDO_ERASE_AVG_CPU_COST_KEY, String.valueOf(mDCSInfo.getDouble(UNDO_ERASE_AVG_CPU_COST_KEY)));
            }
            if (mDCSInfo.has(UNDO_ERASE_AVG_GPU_COST_KEY)) {
                mTracker.put(UNDO_ERASE_AVG_GPU_COST_KEY, String.valueOf(mDCSInfo.getDouble(UNDO_ERASE_AVG_GPU_COST_KEY)));
            }
        }

    }

    /**
     * Mirrors createUndoInfo for redo. Each of the paint, clear and erase groups is gated on its
     * own count being present and non-zero before its max and average frame, CPU and GPU costs are
     * copied.
     */
    private void createRedoInfo() throws JSONException {
        if (mDCSInfo.has(REDO_PAINT_COUNT_KEY) && mDCSInfo.getInt(REDO_PAINT_COUNT_KEY) != 0) {
            mTracker.put(REDO_PAINT_COUNT_KEY, String.valueOf(mDCSInfo.getInt(REDO_PAINT_COUNT_KEY)));
            if (mDCSInfo.has(REDO_PAINT_MAX_FRAME_COST_KEY)) {
                mTracker.put(REDO_PAINT_MAX_FRAME_COST_KEY, String.valueOf(mDCSInfo.getDouble(REDO_PAINT_MAX_FRAME_COST_KEY)));
            }
            if (mDCSInfo.has(REDO_PAINT_MAX_CPU_COST_KEY)) {
                mTracker.put(REDO_PAINT_MAX_CPU_COST_KEY, String.valueOf(mDCSInfo.getDouble(REDO_PAINT_MAX_CPU_COST_KEY)));
            }
            if (mDCSInfo.has(REDO_PAINT_MAX_GPU_COST_KEY)) {
                mTracker.put(REDO_PAINT_MAX_GPU_COST_KEY, String.valueOf(mDCSInfo.getDouble(REDO_PAINT_MAX_GPU_COST_KEY)));
            }
            if (mDCSInfo.has(REDO_PAINT_AVG_FRAME_COST_KEY)) {
                mTracker.put(REDO_PAINT_AVG_FRAME_COST_KEY, String.valueOf(mDCSInfo.getDouble(REDO_PAINT_AVG_FRAME_COST_KEY)));
            }
            if (mDCSInfo.has(REDO_PAINT_AVG_CPU_COST_KEY)) {
                mTracker.put(REDO_PAINT_AVG_CPU_COST_KEY, String.valueOf(mDCSInfo.getDouble(REDO_PAINT_AVG_CPU_COST_KEY)));
            }
            if (mDCSInfo.has(REDO_PAINT_AVG_GPU_COST_KEY)) {
                mTracker.put(REDO_PAINT_AVG_GPU_COST_KEY, String.valueOf(mDCSInfo.getDouble(REDO_PAINT_AVG_GPU_COST_KEY)));
            }
        }

        // Same gate for the redo clear group: with the count absent or 0, nothing from this group
        // is sent.
        if (mDCSInfo.has(REDO_CLEAR_COUNT_KEY) && mDCSInfo.getInt(REDO_CLEAR_COUNT_KEY) != 0) {
            mTracker.put(REDO_CLEAR_COUNT_KEY, String.valueOf(mDCSInfo.getInt(REDO_CLEAR_COUNT_KEY)));
            if (mDCSInfo.has(REDO_CLEAR_MAX_FRAME_COST_KEY)) {
                mTracker.put(REDO_CLEAR_MAX_FRAME_COST_KEY, String.valueOf(mDCSInfo.getDouble(REDO_CLEAR_MAX_FRAME_COST_KEY)));
            }
            if (mDCSInfo.has(REDO_CLEAR_MAX_CPU_COST_KEY)) {
                mTracker.put(REDO_CLEAR_MAX_CPU_COST_KEY, String.valueOf(mDCSInfo.getDouble(REDO_CLEAR_MAX_CPU_COST_KEY)));
            }
            if (mDCSInfo.has(REDO_CLEAR_MAX_GPU_COST_KEY)) {
                mTracker.put(REDO_CLEAR_MAX_GPU_COST_KEY, String.valueOf(mDCSInfo.getDouble(REDO_CLEAR_MAX_GPU_COST_KEY)));
            }
            if (mDCSInfo.has(REDO_CLEAR_AVG_FRAME_COST_KEY)) {
                mTracker.put(REDO_CLEAR_AVG_FRAME_COST_KEY, String.valueOf(mDCSInfo.getDouble(REDO_CLEAR_AVG_FRAME_COST_KEY)));
            }
            if (mDCSInfo.has(REDO_CLEAR_AVG_CPU_COST_KEY)) {
                mTracker.put(REDO_CLEAR_AVG_CPU_COST_KEY, String.valueOf(mDCSInfo.getDouble(REDO_CLEAR_AVG_CPU_COST_KEY)));
            }
            if (mDCSInfo.has(REDO_CLEAR_AVG_GPU_COST_KEY)) {
                mTracker.put(REDO_CLEAR_AVG_GPU_COST_KEY, String.valueOf(mDCSInfo.getDouble(REDO_CLEAR_AVG_GPU_COST_KEY)));
            }
        }

        // Same gate for the redo erase group.
        if (mDCSInfo.has(REDO_ERASE_COUNT_KEY) && mDCSInfo.getInt(REDO_ERASE_COUNT_KEY) != 0) {
            mTracker.put(REDO_ERASE_COUNT_KEY, String.valueOf(mDCSInfo.getInt(REDO_ERASE_COUNT_KEY)));
            if (mDCSInfo.has(REDO_ERASE_MAX_FRAME_COST_KEY)) {
                mTracker.put(REDO_ERASE_MAX_FRAME_COST_KEY, String.valueOf(mDCSInfo.getDouble(REDO_ERASE_MAX_FRAME_COST_KEY)));
            }
            if (mDCSInfo.has(REDO_ERASE_MAX_CPU_COST_KEY)) {
                mTracker.put(REDO_ERASE_MAX_CPU_COST_KEY, String.valueOf(mDCSInfo.getDouble(REDO_ERASE_MAX_CPU_COST_KEY)));
            }
            if (mDCSInfo.has(REDO_ERASE_MAX_GPU_COST_KEY)) {
                mTracker.put(REDO_ERASE_MAX_GPU_COST_KEY, String.valueOf(mDCSInfo.getDouble(REDO_ERASE_MAX_GPU_COST_KEY)));
            }
            if (mDCSInfo.has(REDO_ERASE_AVG_FRAME_COST_KEY)) {
                mTracker.put(REDO_ERASE_AVG_FRAME_COST_KEY, String.valueOf(mDCSInfo.getDouble(REDO_ERASE_AVG_FRAME_COST_KEY)));
            }
            if (mDCSInfo.has(REDO_ERASE_AVG_CPU_COST_KEY)) {
                mTracker.put(REDO_ERASE_AVG_CPU_COST_KEY, String.valueOf(mDCSInfo.getDouble(REDO_ERASE_AVG_CPU_COST_KEY)));
            }
            if (mDCSInfo.has(REDO_ERASE_AVG_GPU_COST_KEY)) {
                mTracker.put(REDO_ERASE_AVG_GPU_COST_KEY, String.valueOf(mDCSInfo.getDouble(REDO_ERASE_AVG_GPU_COST_KEY)));
            }
        }

    }

    /**
     * The clear statistics are copied only when clear_count is present and non-zero. The max, min
     * and average status values are all read with getInt, so fractional values are truncated.
     */
    private void createClearInfo() throws JSONException {
        if (mDCSInfo.has(CLEAR_COUNT_KEY) && mDCSInfo.getInt(CLEAR_COUNT_KEY) != 0) {
            mTracker.put(CLEAR_COUNT_KEY, String.valueOf(mDCSInfo.getInt(CLEAR_COUNT_KEY)));
            if (mDCSInfo.has(MAX_CLEAR_STATUS_KEY)) {
                mTracker.put(MAX_CLEAR_STATUS_KEY, String.valueOf(mDCSInfo.getInt(MAX_CLEAR_STATUS_KEY)));
            }
            if (mDCSInfo.has(MIN_CLEAR_STATUS_KEY)) {
                mTracker.put(MIN_CLEAR_STATUS_KEY, String.valueOf(mDCSInfo.getInt(MIN_CLEAR_STATUS_KEY)));
            }
            if (mDCSInfo.has(AVG_CLEAR_STATUS_KEY)) {
                mTracker.put(AVG_CLEAR_STATUS_KEY, String.valueOf(mDCSInfo.getInt(AVG_CLEAR_STATUS_KEY)));
            }
        }
    }

    /**
     * Only the total count is gated here: a zero or missing count is left out, but each erase cost
     * and the performance string is still copied whenever its key exists, independent of the
     * count.
     */
    private void createEraseInfo() throws JSONException {
        if (mDCSInfo.has(ERASE_TOTAL_COUNT_KEY) && mDCSInfo.getInt(ERASE_TOTAL_COUNT_KEY) != 0) {
            mTracker.put(ERASE_TOTAL_COUNT_KEY, String.valueOf(mDCSInfo.getInt(ERASE_TOTAL_COUNT_KEY)));
        }
        if (mDCSInfo.has(ERASE_MAX_FRAME_COST_KEY)) {
            mTracker.put(ERASE_MAX_FRAME_COST_KEY, String.valueOf(mDCSInfo.getDouble(ERASE_MAX_FRAME_COST_KEY)));
        }
        if (mDCSInfo.has(ERASE_MAX_CPU_COST_KEY)) {
            mTracker.put(ERASE_MAX_CPU_COST_KEY, String.valueOf(mDCSInfo.getDouble(ERASE_MAX_CPU_COST_KEY)));
        }
        if (mDCSInfo.has(ERASE_MAX_GPU_COST_KEY)) {
            mTracker.put(ERASE_MAX_GPU_COST_KEY, String.valueOf(mDCSInfo.getDouble(ERASE_MAX_GPU_COST_KEY)));
        }
        if (mDCSInfo.has(ERASE_AVG_FRAME_COST_KEY)) {
            mTracker.put(ERASE_AVG_FRAME_COST_KEY, String.valueOf(mDCSInfo.getDouble(ERASE_AVG_FRAME_COST_KEY)));
        }
        if (mDCSInfo.has(ERASE_AVG_CPU_COST_KEY)) {
            mTracker.put(ERASE_AVG_CPU_COST_KEY, String.valueOf(mDCSInfo.getDouble(ERASE_AVG_CPU_COST_KEY)));
        }
        if (mDCSInfo.has(ERASE_AVG_GPU_COST_KEY)) {
            mTracker.put(ERASE_AVG_GPU_COST_KEY, String.valueOf(mDCSInfo.getDouble(ERASE_AVG_GPU_COST_KEY)));
        }
        if (mDCSInfo.has(ERASE_PERFORMANCE_KEY)) {
            // getString converts a non-string JSON value to its text form, so a numeric
            // performance value is sent as text instead of throwing.
            mTracker.put(ERASE_PERFORMANCE_KEY, String.valueOf(mDCSInfo.getString(ERASE_PERFORMANCE_KEY)));
        }
    }

    /**
     * Each of the paint cost fields and the performance string is copied on its own when present,
     * with no count gate.
     */
    private void createPaintPerformanceInfo() throws JSONException {
        if (mDCSInfo.has(PAINT_MAX_FRAME_COST_KEY)) {
            mTracker.put(PAINT_MAX_FRAME_COST_KEY, String.valueOf(mDCSInfo.getDouble(PAINT_MAX_FRAME_COST_KEY)));
        }
        if (mDCSInfo.has(PAINT_MAX_CPU_COST_KEY)) {
            mTracker.put(PAINT_MAX_CPU_COST_KEY, String.valueOf(mDCSInfo.getDouble(PAINT_MAX_CPU_COST_KEY)));
        }
        if (mDCSInfo.has(PAINT_MAX_GPU_COST_KEY)) {
            mTracker.put(PAINT_MAX_GPU_COST_KEY, String.valueOf(mDCSInfo.getDouble(PAINT_MAX_GPU_COST_KEY)));
        }
        if (mDCSInfo.has(PAINT_AVG_FRAME_COST_KEY)) {
            mTracker.put(PAINT_AVG_FRAME_COST_KEY, String.valueOf(mDCSInfo.getDouble(PAINT_AVG_FRAME_COST_KEY)));
        }
        if (mDCSInfo.has(PAINT_AVG_CPU_COST_KEY)) {
            mTracker.put(PAINT_AVG_CPU_COST_KEY, String.valueOf(mDCSInfo.getDouble(PAINT_AVG_CPU_COST_KEY)));
        }
        if (mDCSInfo.has(PAINT_AVG_GPU_COST_KEY)) {
            mTracker.put(PAINT_AVG_GPU_COST_KEY, String.valueOf(mDCSInfo.getDouble(PAINT_AVG_GPU_COST_KEY)));
        }
        if (mDCSInfo.has(PAINT_PERFORMANCE_KEY)) {
            mTracker.put(PAINT_PERFORMANCE_KEY, String.valueOf(mDCSInfo.getString(PAINT_PERFORMANCE_KEY)));
        }
    }

    /**
     * The paints count is copied whenever present, even when it is 0. Each of pencil, ballpen and
     * mark adds its average length, size and alpha only when that tool's count is present and
     * non-zero.
     */
    private void createPaintsInfo() throws JSONException {
        if (mDCSInfo.has(PAINTS_COUNT_KEY)) {
            mTracker.put(PAINTS_COUNT_KEY, String.valueOf(mDCSInfo.getInt(PAINTS_COUNT_KEY)));
        }

        if (mDCSInfo.has(PENCIL_COUNT_KEY) && mDCSInfo.getInt(PENCIL_COUNT_KEY) != 0) {
            mTracker.put(PENCIL_COUNT_KEY, String.valueOf(mDCSInfo.getInt(PENCIL_COUNT_KEY)));
            if (mDCSInfo.has(PENCIL_AVG_LENGTH)) {
                mTracker.put(PENCIL_AVG_LENGTH, String.valueOf(mDCSInfo.getDouble(PENCIL_AVG_LENGTH)));
            }
            if (mDCSInfo.has(PENCIL_AVG_SIZE)) {
                mTracker.put(PENCIL_AVG_SIZE, String.valueOf(mDCSInfo.getDouble(PENCIL_AVG_SIZE)));
            }
            if (mDCSInfo.has(PENCIL_AVG_ALPHA)) {
                mTracker.put(PENCIL_AVG_ALPHA, String.valueOf(mDCSInfo.getDouble(PENCIL_AVG_ALPHA)));
            }
        }
        // The same count gate applies to the ballpen statistics.
        if (mDCSInfo.has(BALLPEN_COUNT_KEY) && mDCSInfo.getInt(BALLPEN_COUNT_KEY) != 0) {
            mTracker.put(BALLPEN_COUNT_KEY, String.valueOf(mDCSInfo.getInt(BALLPEN_COUNT_KEY)));
            if (mDCSInfo.has(BALLPEN_AVG_LENGTH)) {
                mTracker.put(BALLPEN_AVG_LENGTH, String.valueOf(mDCSInfo.getDouble(BALLPEN_AVG_LENGTH)));
            }
            if (mDCSInfo.has(BALLPEN_AVG_SIZE)) {
                mTracker.put(BALLPEN_AVG_SIZE, String.valueOf(mDCSInfo.getDouble(BALLPEN_AVG_SIZE)));
            }
            if (mDCSInfo.has(BALLPEN_AVG_ALPHA)) {
                mTracker.put(BALLPEN_AVG_ALPHA, String.valueOf(mDCSInfo.getDouble(BALLPEN_AVG_ALPHA)));
            }
        }
        // The same count gate applies to the mark statistics.
        if (mDCSInfo.has(MARK_COUNT_KEY) && mDCSInfo.getInt(MARK_COUNT_KEY) != 0) {
            mTracker.put(MARK_COUNT_KEY, String.valueOf(mDCSInfo.getInt(MARK_COUNT_KEY)));
            if (mDCSInfo.has(MARK_AVG_LENGTH)) {
                mTracker.put(MARK_AVG_LENGTH, String.valueOf(mDCSInfo.getDouble(MARK_AVG_LENGTH)));
            }
            if (mDCSInfo.has(MARK_AVG_SIZE)) {
                mTracker.put(MARK_AVG_SIZE, String.valueOf(mDCSInfo.getDouble(MARK_AVG_SIZE)));
            }
            if (mDCSInfo.has(MARK_AVG_ALPHA)) {
                mTracker.put(MARK_AVG_ALPHA, String.valueOf(mDCSInfo.getDouble(MARK_AVG_ALPHA)));
            }
        }
    }


    /**
     * Takes the exit reading now, at upload time, and reports both readings as total PSS in
     * kilobytes, as Debug.MemoryInfo defines it. A single-pid query returns a one-element array,
     * which is why index 0 is used. mInitMemoryInfo must have been set by setInitMemory first.
     */
    private void createMemoryInfo() {
        mExitMemoryInfo = mActivityManager.getProcessMemoryInfo(new int[]{Process.myPid()})[0];
        mTracker.put(INIT_MEMORY_KEY, String.valueOf(mInitMemoryInfo.getTotalPss()));
        mTracker.put(EXIT_MEMORY_KEY, String.valueOf(mExitMemoryInfo.getTotalPss()));
    }

    /**
     * The scale ratios are copied only when scale_count is present and non-zero. They are read
     * with getInt, so a ratio of 2.5 in the report is sent as "2".
     */
    private void createScaleInfo() throws JSONException {

        if (mDCSInfo.has(SCALE_COUNT_KEY) && mDCSInfo.getInt(SCALE_COUNT_KEY) != 0) {
            mTracker.put(SCALE_COUNT_KEY, String.valueOf(mDCSInfo.getInt(SCALE_COUNT_KEY)));
            if (mDCSInfo.has(MAX_SCALE_RATIO_KEY)) {
                mTracker.put(MAX_SCALE_RATIO_KEY, String.valueOf(mDCSInfo.getInt(MAX_SCALE_RATIO_KEY)));
            }
            if (mDCSInfo.has(MIN_SCALE_RATIO_KEY)) {
                mTracker.put(MIN_SCALE_RATIO_KEY, String.valueOf(mDCSInfo.getInt(MIN_SCALE_RATIO_KEY)));
            }
            if (mDCSInfo.has(AVG_SCALE_RATIO_KEY)) {
                mTracker.put(AVG_SCALE_RATIO_KEY, String.valueOf(mDCSInfo.getInt(AVG_SCALE_RATIO_KEY)));
            }
        }

    }

    /**
     * Closes the active span that began at the last resume. For example, resume at 10,000 ms and
     * pause at 13,500 ms add 3.5 s to mActiveTime and lower the minimum span to 3.5 if it was
     * larger. resume must come before the first pause, because mResumeTime starts at 0.
     */
    public void pause() {
        mPausedCount++;
        mPauseTime = System.currentTimeMillis();
        // Despite the local name, this is the length of the active span since resume, measured in
        // seconds.
        float pauseTime = (mPauseTime - mResumeTime) / 1000F;
        // The log line below prints the running active total, not the single span.
        mActiveTime += pauseTime;
        Log.d(TAG, "pause----PauseTime: " + mActiveTime);
        if (mMinPauseTimeInterval > pauseTime) {
            mMinPauseTimeInterval = pauseTime;
        }
    }

    /**
     * Only records the start of an active span; pause does all the accounting. Two resume calls in
     * a row keep only the later time.
     */
    public void resume() {
        mResumeTime = System.currentTimeMillis();
    }

    /**
     * Records the baseline PSS for the init_memory payload entry. It must run before uploadDCS,
     * whose memory section reads this reading.
     */
    public void setInitMemory() {
        mInitMemoryInfo = mActivityManager.getProcessMemoryInfo(new int[]{Process.myPid()})[0];
        Log.d(TAG, "VFXPaint----TrackEngine----"  + mInitMemoryInfo.getTotalPss());
    }

    /**
     * Builds and sends the session report. It must follow the final pause, because the whole
     * duration is measured up to mPauseTime. For example, creation at 1,000,000 ms and a last
     * pause at 1,045,500 ms give 45.5 s, which is always reported; a 12 s session is dropped when
     * the random draw is even.
     */
    public void  uploadDCS() {
        // The handle is read here, right before initTrack passes it to native code, so the engine
        // must already hold a valid instance.
        mInstance = mPaintEngine.getInstance();

        mWholeTime = (mPauseTime - mCreateTime) / 1000F;
        Log.d(TAG, "uploadDCS----mWholeTime: " + mWholeTime);
        // short sessions are only reported about half of the time
        Random random = new Random();
        // random.nextInt() can be negative, but then % 2 gives -1 or 0, so an even draw still
        // skips and an odd one still reports. The check uses whole seconds, so exactly 30.0 s is
        // never skipped.
        if (mWholeTime < 30.0f && (random.nextInt() % 2 == 0)) {
            return;
        }
        try {
            Log.d(TAG, "Commit---DCS----Start");
            initTrack();
            commit();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Pairs a paints count with a PSS memory figure.
     */
    public class MemoryUsage {
        public int mPaintsCount;
        public int mMemoryPss;

        public MemoryUsage(int paintsCount, int memoryPss) {
            mPaintsCount = paintsCount;
            mMemoryPss = memoryPss;
        }
    }

    /**
     * Lists the kinds of figure that each undo and redo group carries: a count plus max and
     * average frame, CPU and GPU costs.
     */
    public enum TrackInfo {
        Count,
        MaxFrameCost,
        MaxCPUCost,
        MaxGPUCost,
        AVGFrameCost, AVGCPUCost, AVGGPUCost
    }

}
