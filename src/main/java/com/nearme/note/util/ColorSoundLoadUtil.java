package com.nearme.note.util;

import android.media.AudioAttributes;
import android.media.SoundPool;

/** One SoundPool for the app's short UI sounds (such as the delete sound). */
public final class ColorSoundLoadUtil {
    /**
     * At most two sounds play at once; a further play stops the stream of lowest priority.
     */
    private static final int MAX_STREAMS = 2;
    private static ColorSoundLoadUtil sInstance;
    private final SoundPool mSoundPool;

    private ColorSoundLoadUtil() {
        mSoundPool = new SoundPool.Builder()
                .setMaxStreams(MAX_STREAMS)
                .setAudioAttributes(new AudioAttributes.Builder()
                        .setUsage(AudioAttributes.USAGE_ASSISTANCE_SONIFICATION)
                        .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
                        .build())
                .build();
    }

    /**
     * synchronized, so only one SoundPool is ever built.
     */
    public static synchronized ColorSoundLoadUtil getInstance() {
        if (sInstance == null) {
            sInstance = new ColorSoundLoadUtil();
        }
        return sInstance;
    }

    /** Starts loading the sound file at [path]; the result is its sound id (0 when it fails). */
    public int loadFile(String path, int priority) {
        return mSoundPool.load(path, priority);
    }

    /**
     * The pool holds a single listener, so each call replaces the previous one.
     */
    public void setCompleteListener(SoundPool.OnLoadCompleteListener listener) {
        mSoundPool.setOnLoadCompleteListener(listener);
    }

    /**
     * Play only after the load listener reports status 0. Returns the stream id, or 0 when playing
     * fails. A loop of 0 plays once and -1 plays forever; the rate ranges from 0.5 to 2.0.
     */
    public int play(int soundId, float leftVolume, float rightVolume, int priority, int loop, float rate) {
        return mSoundPool.play(soundId, leftVolume, rightVolume, priority, loop, rate);
    }
}
