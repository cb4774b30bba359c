package com.coloros.cloud.scheduler;

/**
 * The executor's own progress handler, told of a request's start and end before the registered
 * listeners.
 */
public interface ProcessHandler extends SyncStateListener {
}
