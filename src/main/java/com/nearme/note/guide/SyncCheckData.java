/*
 * Mutable holder of network type, tip code and priority; stateCheck writes its result into
 * syncState.
 */
package com.nearme.note.guide;

public final class SyncCheckData {
    public int networkType;
    public int priority;
    public SyncState syncState;
    public String tipCode;
}
