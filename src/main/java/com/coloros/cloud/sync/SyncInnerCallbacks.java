package com.coloros.cloud.sync;

import android.os.Bundle;

import com.coloros.cloud.policy.SyncResult;

/**
 * 同步状态回调
 */
public interface SyncInnerCallbacks {
    /**
     * 判断是否可以开始同步
     *
     * @param extras 同步信息
     * @param result 同步结果
     * @return true：可以继续同步，否则不继续同步
     */
    boolean onStartSync(Bundle extras, SyncResult result);

    /**
     * 同步结束
     *
     * @param extras 同步数据
     * @param result 同步结果
     */
    void onSyncFinished(Bundle extras, SyncResult result);

    /**
     * 获取初始的SyncResult对象
     *
     * @return SyncResult对象
     */
    SyncResult onInitResult();
}
