/*
 * The contract for storing, reading and removing per-module sync anchors, keyed by sync type.
 */
package com.coloros.cloud.anchor;

public interface AbstractAnchorManager {
    Anchor getLast(String module, int syncType);
    void setLast(String module, int syncType, long timeStamp);
    void clearAnchors(String module);
    void delete(Anchor anchor);
}
