/*
 * Process-wide registry that fans sync events out to every registered SyncStateCallback. Each
 * notify method walks the list while holding its lock, so registration from another thread waits
 * for the loop to finish. notifySyncEnd also empties the list, so listeners must register again
 * before the next sync if they want its events.
 */
package com.coloros.cloud.sync.note;

import com.nearme.note.data.NoteInfo;

import java.util.ArrayList;

public class SyncStateObserver {

	private final ArrayList<SyncStateCallback> mSyncStateCallbackList = new ArrayList<>();

	/**
	 * Volatile so that the double-checked locking in getInstance never hands another thread a
	 * half-built instance.
	 */
	private static volatile SyncStateObserver sSyncStateObserver = null;

	private SyncStateObserver(){

	}

	public static SyncStateObserver getInstance() {
		if (sSyncStateObserver == null) {
			synchronized (SyncStateObserver.class) {
				if (sSyncStateObserver == null) {
					sSyncStateObserver = new SyncStateObserver();
				}
			}
		}
		return sSyncStateObserver;
	}

	public void notifySyncDataChange(int type, NoteInfo noteInfo) {
		synchronized (mSyncStateCallbackList) {
			for (SyncStateCallback callback : mSyncStateCallbackList) {
				callback.syncDataChange(type, noteInfo);
			}
		}
	}

	/**
	 * Delivers the end reason and then drops every callback, so one registration covers at most
	 * one sync end.
	 */
	public void notifySyncEnd(int reason) {
		synchronized (mSyncStateCallbackList) {
			for (SyncStateCallback callback : mSyncStateCallbackList) {
				callback.syncEnd(reason);
			}
			mSyncStateCallbackList.clear();
		}
	}

	/**
	 * No duplicate check is made, so a callback added twice is called twice per event until both
	 * copies are removed or the list is cleared.
	 */
	public void registerSyncStateCallback(SyncStateCallback callback) {
		synchronized (mSyncStateCallbackList) {
			mSyncStateCallbackList.add(callback);
		}
	}

	public void syncLocalModeFlag(){
		synchronized (mSyncStateCallbackList){
			for (SyncStateCallback callback : mSyncStateCallbackList) {
				callback.syncLocalModeFlag();
			}
		}
	}

	public void syncModeFlag(int noteBookCount){
		synchronized (mSyncStateCallbackList){
			for (SyncStateCallback callback : mSyncStateCallbackList) {
				callback.syncModeFlag(noteBookCount);
			}
		}
	}

	public void unregisterSyncStateCallback(SyncStateCallback callback) {
		synchronized (mSyncStateCallbackList) {
			mSyncStateCallbackList.remove(callback);
		}
	}
}
