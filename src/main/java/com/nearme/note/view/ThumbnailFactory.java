/*
 * Renders note attachment images into fixed 456 by 690 RGB_565 thumbnails and keeps them in one
 * shared LruCache keyed by attachment guid. Callers use getInstance and loadBitmapByTask, which
 * packs note fields into a LoadInfo and starts a BitmapLoadTask. The task resolves the thumbnail
 * file path in the background, renders it through createThumbBmp, and stores the result with
 * addToHash. It then publishes, so that onProgressUpdate can read the entry back from the cache on
 * the main thread and pass it to the RefreshViewListener. getBitmap and getCacheInfo read the same
 * cache, and release empties it.
 */
package com.nearme.note.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.LruCache;

import bk.AppLogger;

import com.nearme.note.ExceptionLogger;
import com.nearme.note.MyApplication;
import com.nearme.note.activity.edit.EditLogUtil;
import com.nearme.note.activity.edit.CachePoolLogger;
import com.nearme.note.activity.edit.HandWrittingHelper;
import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.logic.ThumbFileManager;
import com.nearme.note.util.FileUtil;

public class ThumbnailFactory {
    public static final String TAG = "ThumbnailFactory";
    /**
     * Written from the task's background thread and read on the main thread; LruCache synchronizes
     * its own methods.
     */
    private LruCache<String, CacheInfo> mMemoryCache;

    /**
     * Volatile so the double-checked locking in getInstance never hands out a partly built
     * instance.
     */
    private static volatile ThumbnailFactory sInstance;
    /**
     * Called from onProgressUpdate on the main thread; the bitmap passed in is null when rendering
     * failed.
     */
    public interface RefreshViewListener {
        void refreshImageView(Bitmap bmp);
    }

    /**
     * Cache entry whose guid is also its cache key; bmp may be null, because loadAndPublish caches
     * failed renders too.
     */
    public static class CacheInfo {
        public CacheInfo(Bitmap bmp, String guid) {
            this.bmp = bmp;
            this.guid = guid;
        }

        public Bitmap bmp;
        public String guid;
    }

    /**
     * loadBitmapByTask fills every field except mThumbFilePath, which doInBackground sets before
     * rendering.
     */
    public static class LoadInfo {
        String mGuid;
        String mAttrGuid;
        String mThumbFilePath;
        int mThumbType;
        boolean mReTry;
        RefreshViewListener mListener;
    }

    public ThumbnailFactory() {
        final int memClass = (int) Runtime.getRuntime().maxMemory();
        // The budget is in bytes because sizeOf returns byte counts. A 256 MB heap gives 16 MB,
        // which holds 26 thumbnails of 456 x 690 x 2 bytes (629,280 bytes each).
        int cacheSize = memClass / NUMBER_16; // use 1/16 of the max heap
        mMemoryCache = new LruCache<String, CacheInfo>(cacheSize) {
            @Override
            public int sizeOf(String key, CacheInfo cacheInfo) {
                // Entries with no bitmap count as zero bytes, so cached failures never push real
                // thumbnails out.
                if (cacheInfo != null && cacheInfo.bmp != null) {
                    return cacheInfo.bmp.getByteCount();
                } else {
                    return 0;
                }
            }
        };
    }

    public static Bitmap renderThumbnail(ThumbnailFactory thumbnailFactory, int type, String filePath) {
        return thumbnailFactory.createThumbBmp(type, filePath);
    }

    /**
     * Returns null when storage isn't mounted, when decoding yields nothing (for example the empty
     * path from getImgThumbPath), or when any step throws.
     */
    private Bitmap createThumbBmp(int type, String attachmentPath) {
        Bitmap cacheBmp = null;
        if (FileUtil.isMounted()) {
            try {
                Bitmap.Config bmpConfig = Bitmap.Config.RGB_565;
                BitmapFactory.Options opt = new BitmapFactory.Options();
                opt.inPreferredConfig = bmpConfig;
                Bitmap srcBmp = BitmapFactory.decodeFile(attachmentPath, opt);
                if (srcBmp == null) {
                    AppLogger.BASIC.w(TAG, "createThumbBmp srcBmp decodeFile null");
                    return null;
                }
                Rect rect = new Rect();
                float bmpRatio = (float) srcBmp.getWidth() / srcBmp.getHeight();
                float frameRatio = (float) IMG_ITEM_WIDTH / IMG_ITEM_HEIGHT;
                // resize
                float scale;
                // Scales so that the image covers the frame. A 1000x1000 source has ratio 1.0,
                // which is at least 456/690 (about 0.661), so scale is 690/1000 and the result is
                // 690x690. A 400x1000 source (ratio 0.4) scales by 456/400 to 456x1140.
                if (bmpRatio < frameRatio) {
                    scale = (float) (IMG_ITEM_WIDTH) / srcBmp.getWidth();
                } else {
                    scale = (float) (IMG_ITEM_HEIGHT) / srcBmp.getHeight(); // bmpRatio >=
                    // frameRatio
                }
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                // scale the source bitmap
                Bitmap scaleBmp = Bitmap.createBitmap(srcBmp, 0, 0, srcBmp.getWidth(), srcBmp.getHeight(),
                        matrix, true);

                if (type == 0) {
                    // Type 0 insets by a 4 px border only, since all four frame spaces are 0; only
                    // left and top are used later.
                    rect.left = IMAGE_FRAME_LEFT_SPACE + 4; // border is 4
                    rect.right = IMG_ITEM_WIDTH - IMAGE_FRAME_RIGHT_SPACE - 4;
                    rect.top = IMAGE_FRAME_TOP_SPACE + 4;
                    rect.bottom = IMG_ITEM_HEIGHT - IMAGE_FRAME_BOTTOM_SPACE - 4;
                } else {
                    int bmpWidth = scaleBmp.getWidth();
                    int bmpHeight = scaleBmp.getHeight();
                    if (bmpRatio < frameRatio) {
                        // fit the frame width, center vertically
                        rect.left = 0;
                        rect.right = IMG_ITEM_WIDTH;
                        // Any overflow lands outside the frame and is centred. The 400x1000 case
                        // gives showHeight 1140, top (690-1140)>>1 = -225 and bottom 915. The
                        // 1000x1000 case gives left -117 and right 573; clipRect crops the
                        // overflow.
                        int showHeight = IMG_ITEM_WIDTH * bmpHeight / bmpWidth;
                        rect.top = (IMG_ITEM_HEIGHT - showHeight) >> 1;
                        rect.bottom = rect.top + showHeight;
                    } else {
                        // fit the frame height, center horizontally
                        rect.top = 0;
                        rect.bottom = IMG_ITEM_HEIGHT;
                        int showWidth = IMG_ITEM_HEIGHT * bmpWidth / bmpHeight;
                        rect.left = (IMG_ITEM_WIDTH - showWidth) >> 1;
                        rect.right = rect.left + showWidth;
                    }
                }

                cacheBmp = Bitmap.createBitmap(IMG_ITEM_WIDTH, IMG_ITEM_HEIGHT, bmpConfig);
                if (cacheBmp != null) {
                    Canvas canvas = new Canvas(cacheBmp);
                    // White fills whatever the scaled image leaves uncovered, such as the 4 px
                    // border for type 0.
                    canvas.drawColor(Color.WHITE);
                    canvas.clipRect(new Rect(0, 0, IMG_ITEM_WIDTH, IMG_ITEM_HEIGHT));
                    if (type == 0) {
                        // Draws at the inset offset without rescaling, so the scaled image runs
                        // past the inset and is cut at the frame edge.
                        canvas.drawBitmap(scaleBmp, rect.left, rect.top, null);
                    } else {
                        // Scales the whole bitmap into rect, which for other types matches the
                        // scaled size.
                        canvas.drawBitmap(scaleBmp, null, rect, null);
                    }
                }

                if (!srcBmp.isRecycled()) {
                    srcBmp.recycle();
                }

                // createBitmap may return the source itself when the scale is 1. After srcBmp is
                // recycled, this check keeps that same bitmap from being recycled twice.
                if (!scaleBmp.isRecycled()) {
                    scaleBmp.recycle();
                }

            } catch (Exception e) {
                ExceptionLogger.appendMessageAndLog(e, new StringBuilder("createThumbBmp error = "), AppLogger.BASIC, TAG);
            } catch (OutOfMemoryError error) {
                // OOM
            }
            if (cacheBmp == null) {
                AppLogger.BASIC.w(TAG, "createThumbBmp cacheBmp create null");
                return null;
            }
        }

        // Reached with null when storage isn't mounted.
        return cacheBmp;
    }

    //key = attrGuid
    public void addToHash(CacheInfo info) {
        // A later put with the same attachment guid replaces the earlier entry.
        mMemoryCache.put(info.guid, info);
    }

    //key = attrGuid
    public Bitmap getBitmap(String guid) {
        CachePoolLogger.concatAndLog("[CachePool]getBitmap: ", guid, AppLogger.DEBUG, TAG);
        CacheInfo info = mMemoryCache.get(guid);
        // Treats a missing entry, a cached failure and a recycled bitmap alike, as null.
        if (info != null && info.bmp != null && !info.bmp.isRecycled()) {
            return info.bmp;
        }
        return null;
    }

    public CacheInfo getCacheInfo(String guid) {
        // Unlike getBitmap, returns the raw entry, whose bitmap may be null or recycled.
        return mMemoryCache.get(guid);
    }

    public static class BitmapLoadTask extends AsyncTask<LoadInfo, LoadInfo, Void> {
        @Override
        public Void doInBackground(LoadInfo... loadInfoList) {
            if (loadInfoList == null) {
                return null;
            }
            EditLogUtil.appendAndLog(new StringBuilder("[CachePool]LoadCacheBitmapTask doInBackground:"),
                    loadInfoList.length, AppLogger.DEBUG, TAG);
            // Each item is resolved, rendered, cached and published on its own; null items are
            // skipped.
            for (LoadInfo loadInfo : loadInfoList) {
                if (loadInfo == null) {
                    continue;
                }
                loadInfo.mThumbFilePath = getImgThumbPath(MyApplication.getAppContext(),
                        loadInfo.mGuid, loadInfo.mAttrGuid, loadInfo.mThumbType);
                // With retry, a failed first render waits BITMAP_LOAD_TASK_RETRY_MILL and tries
                // once more. The second try goes through loadAndPublish, which caches and
                // publishes whatever it gets, even null.
                if (loadInfo.mReTry) {
                    Bitmap bitmap = ThumbnailFactory.renderThumbnail(ThumbnailFactory.getInstance(), loadInfo.mThumbType,
                            loadInfo.mThumbFilePath);

                    if (bitmap == null) {
                        try {
                            Thread.sleep(BITMAP_LOAD_TASK_RETRY_MILL);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        loadAndPublish(loadInfo);
                    } else {
                        // Only a successful first render is cached here, so a failure is never
                        // cached before the second attempt.
                        getInstance().addToHash(new CacheInfo(bitmap, loadInfo.mAttrGuid));
                        publishProgress(loadInfo);
                    }
                }else {
                    loadAndPublish(loadInfo);
                }

            }
            return null;
        }

        /**
         * Makes one render attempt and always caches and publishes the result, so the listener is
         * still notified on failure.
         */
        public final void loadAndPublish(LoadInfo currentLoadInfo) {
            Bitmap bitmap = ThumbnailFactory.renderThumbnail(
                    ThumbnailFactory.getInstance(),
                    currentLoadInfo.mThumbType, currentLoadInfo.mThumbFilePath);

            CacheInfo info = new CacheInfo(bitmap, currentLoadInfo.mAttrGuid);
            getInstance().addToHash(info);
            publishProgress(currentLoadInfo);
        }

        @Override
        public void onProgressUpdate(LoadInfo... loadInfos) {
            // publishProgress is always given exactly one LoadInfo, so only index 0 is read.
            LoadInfo currentLoadInfo = loadInfos[0];
            CacheInfo info = getInstance().getCacheInfo(currentLoadInfo.mAttrGuid);
            RefreshViewListener listener = currentLoadInfo.mListener;
            // The listener is skipped if the entry was evicted between the put and this
            // main-thread callback.
            if (listener != null && info != null) {
                listener.refreshImageView(info.bmp);
            }
        }
    }


    public static String getImgThumbPath(Context context, String noteGuid, String attachGuid,
                                         int type) {
        // The empty path makes decodeFile return null later, so the thumbnail becomes a cached
        // null.
        if (context == null || TextUtils.isEmpty(noteGuid)) {
            AppLogger.BASIC.w(TAG, "getImgThumbPath input param error !");
            return "";
        }
        NoteAttribute.PictureAttribute picAttribute = NoteAttribute.newPictureAttribute(type);
        picAttribute.setNoteGuid(noteGuid);
        picAttribute.setAttrGuid(attachGuid);
        String thumbFilePath;
        // Type 0 asks HandWrittingHelper for the path; every other type asks ThumbFileManager with
        // false.
        if (type == 0) {
            thumbFilePath = HandWrittingHelper.loadHWThumbFile(context, picAttribute);
        } else {
            thumbFilePath = ThumbFileManager.getThumbFilePath(context, picAttribute, false);
        }

        return thumbFilePath;
    }

    public static ThumbnailFactory getInstance() {
        // The unsynchronized first check skips locking once the instance exists; the second check
        // stops two threads from both constructing it. The constructor stays public, but the task
        // always uses this instance.
        if (sInstance == null) {
            synchronized (ThumbnailFactory.class) {
                if (sInstance == null) {
                    sInstance = new ThumbnailFactory();
                }
            }
        }
        return sInstance;
    }

    public void loadBitmapByTask(NoteInfo info, RefreshViewListener listener, boolean reTry) {
            LoadInfo loadInfo = new LoadInfo();
            // The LoadInfo built above is discarded; no task starts for a null note.
            if(info == null) {
                return ;
            }
            loadInfo.mGuid = info.getGuid();
            loadInfo.mAttrGuid = info.getAttachmentId();
            loadInfo.mThumbType = info.getThumbType();
            loadInfo.mReTry = reTry;
            loadInfo.mListener = listener;
            // AsyncTask.execute queues on a shared serial executor, so a 2-second retry sleep
            // delays every task queued after it.
            new BitmapLoadTask().execute(loadInfo);
    }

    public void release() {
        // Drops every entry without recycling the bitmaps.
        mMemoryCache.evictAll();
    }

    /**
     * Delay in milliseconds before the single retry in doInBackground.
     */
    private static final int BITMAP_LOAD_TASK_RETRY_MILL = 2000;

    private static final int IMG_ITEM_WIDTH = 456;

    private static final int IMG_ITEM_HEIGHT = 690;

    private static final int IMAGE_FRAME_TOP_SPACE = 0;

    private static final int IMAGE_FRAME_BOTTOM_SPACE = 0;

    private static final int IMAGE_FRAME_LEFT_SPACE = 0;

    private static final int IMAGE_FRAME_RIGHT_SPACE = 0;

    private static final int NUMBER_16 = 16;
}
