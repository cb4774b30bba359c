/*
 * Process-wide static state: a shared OkHttp call, plus downloaded and total byte counts starting
 * at zero.
 */
package com.oplus.pay.opensdk.download.request;

import okhttp3.Call;

public final class DownloadState {

    public static Call call;
    /**
     * PROGRESS
     * 已下载的字节长度, 文件总字节长度
     */
    public static Long downloadedLength = 0l;
    public static Long totalLength = 0l;

}
