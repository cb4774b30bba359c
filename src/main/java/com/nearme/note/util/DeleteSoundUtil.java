/*
 * Keeps one shared instance that loads the system delete sound once and plays it when the global
 * delete-sound setting is on. loadSound picks the file by SDK level, loads it and registers a
 * completion listener that sets mPrepared. playDeleteSound then plays only when the setting is on,
 * a sound id was stored and loading has completed, so loadSound must be called first.
 */
package com.nearme.note.util;

import android.content.Context;
import android.media.SoundPool;
import android.os.Build;
import android.provider.Settings;

import com.oplus.note.logger.AppLogger;

public class DeleteSoundUtil {

    private static final String TAG = "DeleteSoundUtils";
    private static final String DELETE_PATH = "/system/media/audio/ui/global_delete.ogg";
    private static final String DELETE_PATH_EXT = "/system_ext/media/audio/ui/global_delete.ogg";
    private static final String SUPPORT_KEY = "global_delete_sound";
    /**
     * Also used as the default, so a missing setting counts as on.
     */
    private static final int DELETE_SOUND_OPEN = 1;
    private ColorSoundLoadUtil mSoundLoadUtil;
    /**
     * Set by the load listener and never cleared.
     */
    private boolean mPrepared = false;
    private int mDeleteSoundId;

    private DeleteSoundUtil(){
    }

    public static DeleteSoundUtil getInstance() {
        return InstanceHolder.getInstance2();
    }

    /**
     * The instance is created when this holder class is first loaded, on the first getInstance
     * call.
     */
    public static class InstanceHolder {
        private static DeleteSoundUtil sInstance = new DeleteSoundUtil();

        private InstanceHolder() {
        }

        public static DeleteSoundUtil getInstance2() {
            return sInstance;
        }
    }

    /**
     * A read error leaves switchInt at 1, so failures also count as on.
     */
    private boolean isGlobalDeleteSoundSwitchOpen(Context context) {
        int switchInt = DELETE_SOUND_OPEN;
        try {
            switchInt = Settings.Secure.getInt(context.getContentResolver(), SUPPORT_KEY,
                    DELETE_SOUND_OPEN);
        } catch (Exception e) {
            AppLogger.DEFAULT.warn(TAG, "isGlobalDeleteSoundSwitchOpen error: " + e);
        }
        AppLogger.DEFAULT.debug(TAG, "isGlobalDeleteSoundSwitchOpen switchInt: " + switchInt);
        return switchInt == DELETE_SOUND_OPEN;
    }

    public void loadSound() {
        // Only the first call loads; because mSoundLoadUtil is set before the try, a load that
        // throws is not retried.
        if (this.mSoundLoadUtil != null) {
            return;
        }
        this.mSoundLoadUtil = ColorSoundLoadUtil.getInstance();
        try {
            //加载这个删除音效
            String deleteSoundPath;
            // Android R and later read the file from the system_ext partition.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                deleteSoundPath = DELETE_PATH_EXT;
            } else {
                deleteSoundPath = DELETE_PATH;
            }

            int deletedSoundId = this.mSoundLoadUtil.loadFile(deleteSoundPath, 1);

            mDeleteSoundId = deletedSoundId;
            // mPrepared is set on any completion callback, whatever id or status it carries.
            this.mSoundLoadUtil.setCompleteListener(new SoundPool.OnLoadCompleteListener() {
                @Override
                public void onLoadComplete(SoundPool soundPool, int id, int status) {
                    mPrepared = true;
                    AppLogger.DEFAULT.debug(TAG, "loadComplete:mDeleteId =" + DeleteSoundUtil.this.mDeleteSoundId);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void playDeleteSound(Context context){
        if (context == null) {
            return;
        }

        if (!isGlobalDeleteSoundSwitchOpen(context.getApplicationContext())) {
            return;
        }
        // Without an earlier loadSound, mDeleteSoundId is still 0, so this path only logs the
        // warning below.
        if (this.mSoundLoadUtil == null) {
            this.mSoundLoadUtil = ColorSoundLoadUtil.getInstance();
        }
        try {
            if (mDeleteSoundId != 0 && mPrepared) {
                this.mSoundLoadUtil.play(this.mDeleteSoundId, 1.0f, 1.0f, 1, 0, 1.0f);
            } else {
                AppLogger.DEFAULT.warn(TAG, "playDeleteSound can't play mPrepared: " + mPrepared);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
