/*
 * Builds the class loader for the web core from files on disk and reports how long that takes. The
 * first constructor resolves a list of dex files from a search directory. With a SharedClassLoader
 * parent it creates a DexClassLoader directly; otherwise it builds the loader on one worker thread
 * with a ten second limit. The second constructor wraps a given dex path in a PathClassLoader.
 * Both constructors store the result in the public classLoader field and send the elapsed
 * milliseconds through EventReporter.
 */
package com.oplus.tbl.webview.classloader;

import android.os.IBinder;
import android.os.SystemClock;
import android.text.TextUtils;

import com.heytap.common.util.LogUtil2;
import com.oplus.tbl.webview.report.EventReporter;
import com.oplus.tbl.webview.sdk.CoreEnv;
import com.oplus.tbl.webview.sdk.DexOptimizer;
import com.oplus.tbl.webview.sdk.FileUtils2;

import dalvik.system.DexClassLoader;
import dalvik.system.PathClassLoader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public final class DexLoader {

    /**
     * Holds the created loader. It stays null on a timeout, when the worker task fails, or when
     * the second constructor gets a null argument.
     */
    public ClassLoader classLoader;

    /**
     * Throws FileNotFoundException when the search path or the resolved dex list is empty. Worker
     * failures are logged instead of thrown, and they leave classLoader null.
     */
    public DexLoader(ClassLoader parentLoader, String librarySearchPath) throws FileNotFoundException {
        if (TextUtils.isEmpty(librarySearchPath)) {
            throw new FileNotFoundException("librarySearchPath is empty");
        }

        long createLoaderStart = SystemClock.elapsedRealtime();

        String dexFileList;
        // A SharedClassLoader parent takes its dex list from the library files found under the
        // search path. Any other parent asks CoreEnv for the dex path.
        if (parentLoader instanceof SharedClassLoader) {
            int loadState = CoreEnv.loadState;
            dexFileList = FileUtils2.findLibraryPaths(librarySearchPath);
        } else {
            dexFileList = CoreEnv.getDexPath(librarySearchPath);
        }

        if (TextUtils.isEmpty(dexFileList)) {
            throw new FileNotFoundException("dexFileList is empty");
        }

        LogUtil2.info("TBLSdk.DexLoader", "Create DexClassLoader, dexPath is: " + dexFileList);
        IBinder[] binders = DexOptimizer.binders;
        if (parentLoader instanceof SharedClassLoader) {
            // This branch builds the loader on the calling thread against the wrapped base loader.
            // The search path serves both as the optimized-output directory and as the native
            // library path.
            classLoader = createDexClassLoader(dexFileList, librarySearchPath, librarySearchPath, ((SharedClassLoader) parentLoader).baseLoader);
        } else {
            boolean timeout = false;
            // Other parents build the loader on a fresh single-thread executor, so the caller
            // waits at most 10 seconds. The executor is shut down in finally whatever the outcome.
            ExecutorService executorService = Executors.newSingleThreadExecutor();
            try {
                Future<ClassLoader> future = null;
                try {
                    future = executorService.submit(new DexLoaderTask(dexFileList, librarySearchPath, parentLoader));
                    classLoader = future.get(10L, TimeUnit.SECONDS);
                } catch (TimeoutException e) {
                    timeout = true;
                    if (future != null) {
                        // Cancelling with interruption asks the worker to stop, but the
                        // constructor does not wait for it to finish.
                        future.cancel(true);
                    }
                    LogUtil2.error("TBLSdk.DexLoader", "createDexClassLoader timeout: " + e);
                } catch (InterruptedException | RejectedExecutionException | ExecutionException e) {
                    if (future != null) {
                        future.cancel(true);
                    }
                    LogUtil2.error("TBLSdk.DexLoader", "tryCreatingClassLoader task exception: " + e);
                }
            } finally {
                executorService.shutdown();
            }
            // On timeout the constructor returns early, so it sends only the timeout event and no
            // timing event.
            if (timeout) {
                LogUtil2.warn("TBLSdk.DexLoader", "Create ClassLoader timeout");
                EventReporter.reportEvent(8, String.valueOf(29));
                return;
            }
        }

        // Reached after success or after a non-timeout failure, so the cost is reported even when
        // classLoader stayed null.
        long createLoaderEnd = SystemClock.elapsedRealtime();
        long timeCost = createLoaderEnd - createLoaderStart;
        LogUtil2.info("TBLSdk.DexLoader", "Time of createDexClassLoader: " + timeCost + " ms");
        EventReporter.reportEvent(3, String.valueOf(timeCost));
    }

    /**
     * Splits dexPath on the platform path separator, so "a.apk:b.jar" yields two files. A null
     * dexPath skips the permission step but is still passed to DexClassLoader.
     */
    public static DexClassLoader createDexClassLoader(String dexPath, String optimizedDirectory,
            String librarySearchPath, ClassLoader parent) {
        List<File> fileList = new ArrayList<>();
        if (dexPath != null) {
            for (String path : dexPath.split(File.pathSeparator)) {
                fileList.add(new File(path));
            }
        }

        // Make the dex files read-only before loading them
        for (File file : fileList) {
            // The setters' return values are ignored, so a file whose permissions cannot be
            // changed is still loaded.
            file.setReadable(true);
            file.setWritable(false);
            file.setExecutable(false);
        }

        return new DexClassLoader(dexPath, optimizedDirectory, librarySearchPath, parent);
    }

    /**
     * Does nothing when either path is null: classLoader stays null and no event is sent.
     */
    public DexLoader(String dexPath, String nativeLibraryPath, ClassLoader parent) {
        if (dexPath != null && nativeLibraryPath != null) {
            long start = SystemClock.elapsedRealtime();

            // A SharedClassLoader is unwrapped so the new PathClassLoader delegates straight to
            // its base loader.
            ClassLoader actualParent = parent instanceof SharedClassLoader ?
                    ((SharedClassLoader) parent).baseLoader :
                    parent;
            LogUtil2.info("TBLSdk.DexLoader", "Create PathClassLoader"
                    + ", dexPath is: " + dexPath
                    + ", nativeLibDir is: " + nativeLibraryPath);
            classLoader = new PathClassLoader(dexPath, nativeLibraryPath, actualParent);

            long end = SystemClock.elapsedRealtime();
            long cost = end - start;
            LogUtil2.info("TBLSdk.DexLoader", "Time of createPathClassLoader: " + cost + " ms");
            EventReporter.reportEvent(5, String.valueOf(cost));
        }
    }
}
