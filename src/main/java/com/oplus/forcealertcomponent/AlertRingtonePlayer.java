/*
 * Plays the alert ringtone and vibration through class-wide static state, so every caller shares
 * one MediaPlayer and one Vibrator. startRingtoneAndVibrate creates the player if needed and
 * prepares the uri asynchronously at volume 0.5. Once prepared, playback loops and message 1 goes
 * to the main-looper handler, which raises the volume by 0.1 each second until it reaches 1.0.
 * stopRingtoneAndVibrate ends both: it drops pending ramp messages, cancels vibration, and stops
 * and releases the player.
 */
package com.oplus.forcealertcomponent;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.util.Log;

import androidx.annotation.VisibleForTesting;

import com.oplus.note.logger.LoggerTags;
import com.oplus.note.osdk.proxy.OplusFeatureConfigManagerProxy;
import com.oplus.note.osdk.proxy.ResourceProxy;

public final class AlertRingtonePlayer {
    @VisibleForTesting
    public static volatile MediaPlayer mPlayer;
    @VisibleForTesting
    public static volatile Vibrator mVibrator;
    /**
     * Monitor for the lazy Vibrator lookup; startRingtoneAndVibrate also holds the class lock,
     * stopRingtoneAndVibrate holds neither.
     */
    public static final byte[] mLock = new byte[0];
    /**
     * Current left and right player volume during the ramp; each start resets it to 0.5.
     */
    public static float mCurrentRingtoneVolume = 0.5f;
    public static volatile long mRingStartTime = 0;
    /** The alarm time of the alert shown last, so the same alarm is not shown twice. */
    public static volatile long sLastAlarmTime = 0;
    @VisibleForTesting
    public static final Handler mVolumeIncreaseHandler = new Handler(Looper.getMainLooper()) {
        @Override // android.os.Handler
        public final void handleMessage(Message msg) {
            LoggerTags.defaultLogger.log(Log.DEBUG, "m", "handleMessage");
            // Other message codes are ignored, and the ramp stops once the player has been
            // released.
            if (msg != null && msg.what == 1 && AlertRingtonePlayer.mPlayer != null) {
                float volume = AlertRingtonePlayer.mCurrentRingtoneVolume;
                if (volume < 1.0f) {
                    float newVolume = volume + 0.1f;
                    AlertRingtonePlayer.mCurrentRingtoneVolume = newVolume;
                    // Float steps from 0.5 can overshoot 1.0, so the value is clamped; the next
                    // message then finds 1.0, posts nothing more, and the ramp ends.
                    if (newVolume > 1.0f) {
                        AlertRingtonePlayer.mCurrentRingtoneVolume = 1.0f;
                    }
                    AlertRingtonePlayer.mPlayer.setVolume(AlertRingtonePlayer.mCurrentRingtoneVolume, AlertRingtonePlayer.mCurrentRingtoneVolume);
                    LoggerTags.defaultLogger.log(Log.DEBUG, "m", "handleMessage mCurrentRingtoneVolume = " + AlertRingtonePlayer.mCurrentRingtoneVolume);
                    sendEmptyMessageDelayed(1, 1000L);
                }
            }
        }
    };
    /**
     * Channel vibration pattern for AlertNotificationHelper: no delay, 350 ms on, 200 ms off, 350
     * ms on.
     */
    public static final long[] mVibratePattern = {0, 350, 200, 350};

    /**
     * Asks ResourceProxy first and falls back to the plain resource dimension when it returns
     * null.
     */
    public static float getDimensionPx(int resId, Context context) {
        Float dimension = ResourceProxy.getDimension(resId, context, 2);
        if (dimension != null) {
            return dimension.floatValue();
        }
        return context.getResources().getDimension(resId);
    }

    public static synchronized void startRingtoneAndVibrate(Context context, Uri uri) {
        LoggerTags.defaultLogger.log(Log.DEBUG, "m", "startRingtoneAndVibrate");
        if (mPlayer == null) {
            MediaPlayer mediaPlayer = new MediaPlayer();
            mPlayer = mediaPlayer;
            mediaPlayer.setAudioStreamType(4);
        }
        boolean vibrate = true;
        // Vibration stays on unless key_default_reminder_vibration is false; a missing value
        // counts as true.
        SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(context);
        if (sharedPreferences != null) {
            vibrate = sharedPreferences.getBoolean("key_default_reminder_vibration", true);
        }
        if (!vibrate) {
            boolean hapticRingtoneSupport = OplusFeatureConfigManagerProxy.INSTANCE.isHapticRingtoneSupport();
            LoggerTags.defaultLogger.log(Log.DEBUG, "m", "isHapticRingtoneSupport " + hapticRingtoneSupport);
            // With vibration off, audio haptic channels are muted where the device supports haptic
            // ringtones, so the sound itself does not vibrate.
            if (hapticRingtoneSupport) {
                LoggerTags.defaultLogger.log(Log.DEBUG, "m", " stop vibrate");
                mPlayer.setAudioAttributes(new AudioAttributes.Builder().setLegacyStreamType(4).setHapticChannelsMuted(true).build());
            }
        }
        try {
            // The result is unused; a null uri fails here and is caught below.
            "force_alert_default_ringtone".equals(uri.toString());
            mPlayer.setDataSource(context, uri);
            mPlayer.setLooping(true);
            // Every start ramps again from 0.5, whatever volume a previous alert reached.
            mCurrentRingtoneVolume = 0.5f;
            mPlayer.setVolume(0.5f, 0.5f);
            mPlayer.prepareAsync();
            mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override // android.media.MediaPlayer.OnPreparedListener
                public final void onPrepared(MediaPlayer player) {
                    LoggerTags.defaultLogger.error("m", "mPlayer onPrepared.");
                    // A stop before preparation finished leaves the field null, so nothing starts
                    // and no ramp is posted.
                    if (AlertRingtonePlayer.mPlayer != null) {
                        AlertRingtonePlayer.mPlayer.start();
                        AlertRingtonePlayer.mVolumeIncreaseHandler.sendEmptyMessageDelayed(1, 1000L);
                    }
                }
            });
        } catch (Exception e) {
            LoggerTags.defaultLogger.errorWithThrowable("m", "startRingtoneAndVibrate error:", e);
            e.printStackTrace();
        }
        if (!vibrate) {
            return;
        }
        if (mVibrator == null) {
            // Checked again under the lock so concurrent callers fetch the service once.
            synchronized (mLock) {
                if (mVibrator == null) {
                    mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                }
            }
        }
        AudioAttributes attributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_ALARM).build();
        // Waits 500 ms, vibrates 500 ms, and repeats from index 0 until stopRingtoneAndVibrate
        // cancels it.
        mVibrator.vibrate(new long[]{500, 500}, 0, attributes);
        if (uri == null) {
            return;
        }
    }

    public static void stopRingtoneAndVibrate(boolean uiIsShowing) {
        LoggerTags.defaultLogger.log(Log.DEBUG, "m", "stopRingtoneAndVibrate, uiIsShowing = " + uiIsShowing);
        try {
            // Ramp messages go first so the handler does not touch a player being released.
            mVolumeIncreaseHandler.removeMessages(1);
            if (mVibrator != null) {
                mVibrator.cancel();
                mVibrator = null;
            }
            if (mPlayer != null) {
                try {
                    mPlayer.stop();
                } finally {
                    mPlayer.release();
                    mPlayer = null;
                }
            }
        } catch (Exception e) {
            LoggerTags.defaultLogger.errorWithThrowable("m", "stopRingtoneAndVibrate error", e);
        }
    }
}
