/*
 * Holds sync payloads grouped by operation, in a two-level map from the operation string (add,
 * update or delete) to a key and then to the value.
 */
package com.coloros.cloud.agent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SyncData<T> {

    /**
     * Inner-map key used by every public accessor.
     */
    private static final String DEFAULT_KEY = "the_default";

    /**
     * Folder list kept beside the data; this class itself never reads or writes it.
     */
    public List<BaseSyncAgent.FolderBean> mFolders;

    /**
     * Public, so callers may also fill it directly with maps that the private key-set helpers
     * would then cast to HashMap.
     */
    public Map<String, Map<String, T>> mData = new HashMap<>();

    public T getAddData() {
        return getAddData(DEFAULT_KEY);
    }

    public void putAddData(T data) {
        putAddData(DEFAULT_KEY, data);
    }

    public T getDeletedData() {
        return getDeletedData(DEFAULT_KEY);
    }

    public void putDeletedData(T data) {
        putDeletedData(DEFAULT_KEY, data);
    }

    public T getUpdateData() {
        return getUpdateData(DEFAULT_KEY);
    }

    public void putUpdateData(T data) {
        putUpdateData(DEFAULT_KEY, data);
    }

    /**
     * Returns null both when nothing was ever added and when the add map lacks the key, so callers
     * cannot tell these apart.
     */
    private T getAddData(String key) {
        T data = null;
        if (mData.get(SyncAgentContants.OperationType.ADD) != null) {
            data = mData.get(SyncAgentContants.OperationType.ADD).get(key);
        }
        return data;
    }

    /**
     * The map is re-put after insertion, which is harmless when it already existed and stores it
     * when it was just created.
     */
    private void putAddData(String key, T data) {
        Map<String, T> addDataMap = mData.get(SyncAgentContants.OperationType.ADD);
        if (addDataMap == null) {
            addDataMap = new HashMap<>();
        }
        addDataMap.put(key, data);
        mData.put(SyncAgentContants.OperationType.ADD, addDataMap);
    }

    private T getUpdateData(String key) {
        T data = null;
        if (mData.get(SyncAgentContants.OperationType.UPDATE) != null) {
            data = mData.get(SyncAgentContants.OperationType.UPDATE)
                    .get(key);
        }
        return data;
    }

    private void putUpdateData(String key, T data) {
        Map<String, T> updateDataMap = mData.get(SyncAgentContants.OperationType.UPDATE);
        if (updateDataMap == null) {
            updateDataMap = new HashMap<>();
        }
        updateDataMap.put(key, data);
        mData.put(SyncAgentContants.OperationType.UPDATE, updateDataMap);
    }

    private T getDeletedData(String key) {
        T data = null;
        if (mData.get(SyncAgentContants.OperationType.DELETE) != null) {
            data = mData.get(SyncAgentContants.OperationType.DELETE)
                    .get(key);
        }
        return data;
    }

    private void putDeletedData(String key, T data) {
        Map<String, T> deletedDataMap = mData.get(SyncAgentContants.OperationType.DELETE);
        if (deletedDataMap == null) {
            deletedDataMap = new HashMap<>();
        }
        deletedDataMap.put(key, data);
        mData.put(SyncAgentContants.OperationType.DELETE, deletedDataMap);
    }

    /**
     * Returns the live key set of the add map, or null when no add map exists yet.
     */
    private Set<String> getAddKeySet() {
        Set<String> addKeySet = null;
        HashMap<String, T> addDataMap = (HashMap<String, T>) mData.get(SyncAgentContants.OperationType.ADD);
        if (addDataMap != null) {
            addKeySet = addDataMap.keySet();
        }
        return addKeySet;
    }

    private Set<String> getUpdateKeySet() {
        Set<String> updateKeySet = null;
        HashMap<String, T> updateDataMap = (HashMap<String, T>) mData.get(SyncAgentContants.OperationType.UPDATE);
        if (updateDataMap != null) {
            updateKeySet = updateDataMap.keySet();
        }
        return updateKeySet;
    }

    private Set<String> getDelKeySet() {
        Set<String> delKeySet = null;
        HashMap<String, T> delDataMap = (HashMap<String, T>) mData.get(SyncAgentContants.OperationType.DELETE);
        if (delDataMap != null) {
            delKeySet = delDataMap.keySet();
        }
        return delKeySet;
    }
}
