/*
 * Callback contract for reporting sync progress: a start, data changes for one note or a list of
 * guids tagged with a DATA_OP code, an end with one of the reason codes, and mode flags.
 */
package com.coloros.cloud.sync.note;

import com.nearme.note.data.NoteInfo;

import java.util.ArrayList;

public interface SyncStateCallback {

	int NOTIFY_EXCEPTION = 1, NOTIFY_FINISH = 2, REQUEST_TERMINATE = 3, NOTIFY_NETWORK_EXCEPTION = 4, NOTIFY_AUTHORITY_EXCEPTION = 5;

	int DATA_OP_INSERT = 1, DATA_OP_UPDATE = 2, DATA_OP_DELETE = 3;

	void syncStart();

	void syncDataChange(int type, NoteInfo noteInfo);

	void syncDataChange(int type, ArrayList<String> guidList);

	void syncEnd(int reason);

	void syncModeFlag(int type);

	void syncLocalModeFlag();
}
