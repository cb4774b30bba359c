package com.coloros.cloud.sync;

/**
 * 合并数据策略
 */
public interface MergeStrategy<Data> {
    /**
     * Upper bound on merge count shared by all implementations.
     */
    int MERGE_COUNT_LIMIT = 500;

    /**
     * 合并远端数据和相关本地数据
     *
     * @param remoteData  远端数据
     * @param relatedData 相关本地数据
     * @return 成功合并数据返回true，否则返回false
     */
    boolean merge(Data remoteData, Data relatedData);

    /**
     * 执行数据合并
     */
    void mergeDataListBuffer();
}
