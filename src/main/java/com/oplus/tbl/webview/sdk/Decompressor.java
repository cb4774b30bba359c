/*
 * Unpacks LZMA-compressed entries from a zip archive into files. DecodeTask wraps one entry as a
 * Callable so decodes can run on an executor. Each task streams its entry into decodeLzma(), which
 * writes a temporary ".lzma" file, hands it to the native decoder and deletes it. The static
 * helpers warn about low disk space, rename extracted libraries and close the archive.
 */
package com.oplus.tbl.webview.sdk;

import android.os.Environment;
import android.os.StatFs;

import com.heytap.common.util.LogUtil2;
import com.oplus.tbl.webview.report.EventReporter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Callable;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public final class Decompressor {
    /**
     * zipFile, zipEntry and outputPath must be set before call(). An IOException while opening the
     * entry yields FALSE.
     */
    public static final class DecodeTask implements Callable<Boolean> {
        public ZipFile zipFile;
        public ZipEntry zipEntry;
        public String outputPath;

        @Override
        public final Boolean call() {
            ZipEntry entry = this.zipEntry;
            Boolean ret = null;
            try {
                LogUtil2.debug("TBLSdk.Decompressor", "Decompressing " + entry.getName());
                ret = Decompressor.decodeLzma(this.zipFile.getInputStream(entry), this.outputPath);
            } catch (IOException e) {
                LogUtil2.error("TBLSdk.Decompressor", "decodeLzmaToFile failed: " + e.getLocalizedMessage());
                ret = Boolean.FALSE;
            }
            return ret;
        }
    }

    /**
     * Only logs and reports event 1401; it neither returns a result nor stops the caller. The
     * threshold is 10240 * 10240 = 104,857,600 bytes. A result of -1 means the query failed and is
     * not reported.
     */
    public static void checkFreeSpace() {
        Boolean flag = SysUtils.is64Bit;
        long ret;
        try {
            StatFs stats = new StatFs(Environment.getDataDirectory().getAbsolutePath());
            // Example: 25,000 free blocks of 4096 bytes gives 102,400,000 bytes, just under the
            // threshold.
            ret = stats.getAvailableBlocksLong() * stats.getBlockSizeLong();
        } catch (Exception e) {
            com.heytap.tbl.webkit.LogUtil2.logError("Invoke getFreeDiskSizeOfDataDir exception: ", e, "TBLSdk.SysUtils");
            ret = (long) -1;
        }

        if (ret != -1 && ret < 10240 * 10240) {
            LogUtil2.error("TBLSdk.Decompressor", "No enough space left on device!");
            EventReporter.reportEvent(9, String.valueOf(1401));
        }
    }

    /**
     * Example: output "/d/libx.so" uses temp file "/d/libx.so.lzma". Returns true only when the
     * native decoder returns 0; any exception yields false.
     */
    public static boolean decodeLzma(InputStream inputStream, String outputFileName) {
        boolean flag = false;
        File outFile = null;
        try {
            String lzmaTempFileName = outputFileName + ".lzma";
            outFile = new File(lzmaTempFileName);
            FileUtils2.copyStreamToFile(inputStream, outFile);
            int retCode = TBLJNIUtils.decodeFile(lzmaTempFileName, outputFileName);
            // The temp file is deleted before the return code is checked, so it is removed on both
            // success and decoder error.
            outFile.delete();

            if (retCode != 0) {
                LogUtil2.error("TBLSdk.Decompressor", "Native DecodeFile error: " + retCode);
                EventReporter.reportEvent(9, String.valueOf(1403));
            } else {
                flag = true;
            }
        } catch (Exception e) {
            if (outFile.isFile()) outFile.delete();

            LogUtil2.error("TBLSdk.Decompressor", "Invoke decodeLzmaToFile exception: " + e.getLocalizedMessage());
        }
        return flag;
    }

    /**
     * The suffix match is case-sensitive, so ".JAR" does not count.
     */
    public static boolean isDexContainer(String outputFileName) {
        return outputFileName.endsWith(".jar") || outputFileName.endsWith(".apk") || outputFileName.endsWith(".dex");
    }

    /**
     * For each name in CoreFileList.libraryNames, the file named by getLibFileName(lib) is renamed
     * to the bare name in the same directory. Missing files are skipped, and a failed rename is
     * ignored.
     */
    public static void renameLibraries(String libDirPath) {
        String[] libs = CoreFileList.libraryNames;

        for (String lib : libs) {
            String libName = FileUtils2.getLibFileName(lib);
            File file = new File(FileUtils2.joinPathOrDefault(libDirPath, libName));
            if (file.exists()) {
                File destFile = new File(FileUtils2.joinPathOrDefault(file.getParent(), lib));
                file.renameTo(destFile);
            }
        }
    }

    /**
     * A null zip is allowed, and a close failure is logged instead of thrown.
     */
    public static void closeZip(ZipFile zip) {
        if(zip==null){
            return;
        }
        try {
            zip.close();
        } catch (IOException e) {
            LogUtil2.error("TBLSdk.Decompressor", "Close zip file failed: " + e);
        }
    }
}
