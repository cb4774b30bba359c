package com.coloros.cloud.agent;

import android.content.Context;
import android.os.Bundle;

import com.coloros.cloud.CloudContext;
import com.coloros.cloud.account.Account;
import com.coloros.cloud.anchor.AbstractAnchorManager;
import com.coloros.cloud.anchor.Anchor;
import com.coloros.cloud.data.Packet;
import com.coloros.cloud.data.PacketArray;
import com.coloros.cloud.data.PacketFactory;
import com.coloros.cloud.exceptions.ConnectServerException;
import com.coloros.cloud.exceptions.IllegalImeiException;
import com.coloros.cloud.http.OkHttpProvider;
import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.policy.AbstractRecurrenceMatchIdManager;
import com.coloros.cloud.policy.SyncResult;
import com.coloros.cloud.protocol.ProtocolAdapter;
import com.coloros.cloud.protocol.ProtocolDataGenerator;
import com.coloros.cloud.transport.Result;
import com.coloros.cloud.utils.AndroidVersionUtils;
import com.coloros.cloud.utils.CommonUtils;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Base Sync Agent
 */
public abstract class BaseSyncAgent implements ISyncAgent {
    public static final String EXTRA_KEY_SYNC_TYPE = "SYNC_TYPE";
    /**
     * Bundle key whose int value backup copies from the caller's bundle into every request, using
     * 65536 when the caller did not set it.
     */
    public static final String EXTRA_KEY_REQUEST_SOURCE = "REQUEST_SOURCE";
    public static final String EXTRA_KEY_REQUIRED_NETWORK_TYPE = "REQUIRED_NETWORK_TYPE";
    // Maximum number of objects per transfer
    private static final int PROCESS_EACH_TIME = 500;
    /**
     * These public collaborators are used without null checks by the sync methods, so
     * mAnchorManager, mProtocolAdapter and mRecurrenceMatchIdManager must be assigned before
     * backup, recover or any confirmation runs.
     */
    public AbstractAnchorManager mAnchorManager;
    public ProtocolAdapter mProtocolAdapter;
    public AbstractRecurrenceMatchIdManager mRecurrenceMatchIdManager;
    public Context mContext;
    public CloudContext mCloudContext;
    private static final String TAG = "SyncAgent";
    private static final boolean DEBUG = false;
    /**
     * Set false at the start of each recover call, and true only once a final page arrives while
     * isCanceled() is false. sendConfirm reports it, so its value always belongs to the most
     * recent recover on this instance.
     */
    private boolean processSuccess;

    /**
     * Takes the Android context from the cloud context and initialises OkHttpProvider with it on
     * every construction, so the HTTP layer is ready before any request is built.
     */
    public BaseSyncAgent(CloudContext cloudContext) {
        mCloudContext = cloudContext;
        mContext = mCloudContext.getContext();
        OkHttpProvider.init(mContext);
    }

    /**
     * Turns the server's failed id array into a set for lookups, collapsing duplicates. A null or
     * empty array returns null, which backup treats as nothing failed.
     */
    private Set<String> getFailedLocalIds(String[] failIds) {
        if (failIds != null && failIds.length > 0) {
            Set<String> failedLocalIdSet = new HashSet<>(Arrays.asList(failIds));
            return failedLocalIdSet;
        }
        return null;
    }

    private boolean hasNewDataOnServer(String appName, long anchorTime, SyncResult syncResult) {
        String token = mCloudContext.getAccount().token;
        Result result = null;
        try {
            Bundle bundle = ProtocolDataGenerator.toServerChangeQueryBundle(mContext, token, appName, anchorTime);
            result = mProtocolAdapter.execute(bundle);
        } catch (IllegalImeiException e) {
            e.printStackTrace();
        } catch (ConnectServerException e) {
            e.printStackTrace();
            int errorCode = e.getType();
            switch (errorCode) {
                case HttpURLConnection.HTTP_BAD_REQUEST:
                    syncResult.mNetworkException = 7;
                    break;
                case HttpURLConnection.HTTP_FORBIDDEN:
                    syncResult.mServerRspException = 3;
                    break;
                default:
                    syncResult.mNetworkException = 9;
                    break;
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // Only a successful result is inspected, and its response content is cast to String.
        if (result != null && result.isSuccess()) {
            String responseContent = (String) result.getResponseContent();
            AppLogger.BASIC.d(TAG, "hasNewDataOnServer, content: " + responseContent);
            if (CommonUtils.isNullOrEmpty(responseContent)) {
                return false;
            }
            // Note and richnote responses carry a single flag. With code "200" and a data object,
            // hasNew is returned. Code "200" without data falls through to the final false, and
            // any other code logs errmsg and returns false.
            if ("richnote".equals(appName) || "note".equals(appName)) {
                try {
                    RichNewDataResult newdataResult = new Gson().fromJson(responseContent, RichNewDataResult.class);
                    if (newdataResult == null) {
                        return false;
                    }
                    if ("200".equals(newdataResult.code)) {
                        if (newdataResult.hasNewResult != null) {
                            return newdataResult.hasNewResult.hasNew;
                        }
                    } else {
                        AppLogger.CLOUD.e(TAG, "hasNewData get error message : " + newdataResult.errmsg);
                        return false;
                    }

                } catch (JsonSyntaxException e) {
                }
            } else if ("todo".equals(appName)) {
                try {
                    NewDataResult newDataResult = new Gson().fromJson(responseContent, NewDataResult.class);
                    if (newDataResult == null) {
                        return false;
                    }
                    ArrayList<ModuleAndNewData> hasNewDataResults = newDataResult.mHasNewDataResult;
                    if (hasNewDataResults != null) {
                        for (ModuleAndNewData hasNewDatas : hasNewDataResults) {
                            if (appName.equals(hasNewDatas.mAppName)) {
                                return hasNewDatas.mHasNewData;
                            }
                        }
                    }
                } catch (JsonSyntaxException jsonSyntaxException) {
                }
            }
        }
        return false;
    }

    /**
     * Pairs the server's matchIds entries with the add packets that were sent. It returns null
     * when the response is empty, nothing was added, or the server listed no matchIds. Otherwise
     * it keeps only the server packets whose itemId occurs among the sent item ids.
     */
    private PacketArray<?> parseGlobalIds(PacketArray<?> packetArray, String responseContent) {
        if (!CommonUtils.isNullOrEmpty(responseContent)) {
            PacketArray<?> globalIdPacketArray = parseGlobalIds(responseContent);
            if (packetArray == null || packetArray.size() <= 0 || globalIdPacketArray == null || globalIdPacketArray.size() <= 0) {
                return null;
            }
            List<MatchId> matchIdlist = null;
            try {
                // The sent add packets are read back through Gson as MatchId objects just to
                // collect their itemId values. A syntax error leaves the list null, and the method
                // then returns null.
                String jsonStr = packetArray.toT().toString();
                Gson gson = new Gson();
                Type ListType;
                ListType = new TypeToken<List<MatchId>>() {
                }.getType();
                matchIdlist = gson.fromJson(jsonStr, ListType);

            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
            if (matchIdlist != null) {
                // Item ids are joined with trailing commas and matched by string containment. For
                // example, sent ids a1 and b2 give "a1,b2,", and a server packet with itemId b2 is
                // kept.
                StringBuilder sb = new StringBuilder();
                for (MatchId matchId : matchIdlist) {
                    sb.append(matchId.itemId);
                    sb.append(",");
                }
                String itemIdString = sb.toString();
                PacketArray<Packet> finalGlobalIdPacketArray = mCloudContext.getPacketFactory().newKvArray();
                int size = globalIdPacketArray.size();
                for (int i = 0; i < size; i++) {
                    Packet packet = globalIdPacketArray.get(i);
                    String itemId = packet.getString("itemId");
                    if (itemIdString.contains(itemId)) {
                        finalGlobalIdPacketArray.add(packet);
                    }
                }
                return finalGlobalIdPacketArray;
            }
        }
        return null;
    }

    /**
     * Parses the raw JSON into a key-value Packet and copies its matchIds array into a new array.
     * Returns null when the key is missing or the array is empty.
     */
    private PacketArray<?> parseGlobalIds(String responseContent) {
        PacketFactory packetFactory = mCloudContext.getPacketFactory();

        JsonParser jsonParser = new JsonParser();
        JsonElement jsonObject = jsonParser.parse(responseContent);

        Packet responsePacket = packetFactory.newKv().parse(jsonObject);
        PacketArray<?> matchIds = responsePacket.getKVAsArray("matchIds");
        if (matchIds != null && matchIds.size() > 0) {
            PacketArray<Packet> ps = packetFactory.newKvArray();
            int size = matchIds.size();
            for (int i = 0; i < size; i++) {
                ps.add(matchIds.get(i));
            }
            return ps;
        }
        return null;
    }

    /**
     * Reads setting.modeFlag from a recovery response. Returns -1 when the setting object is
     * absent, so recover can skip the callback.
     */
    private int parseModeFlagResponse(String responseContent) {
        JsonParser jsonParser = new JsonParser();
        JsonElement jsonObject = jsonParser.parse(responseContent);

        Packet responsePacket = mCloudContext.getPacketFactory().newKv().parse(jsonObject);

        Packet settingPacket = responsePacket.getKV("setting");
        int modeFlag = -1;
        if (settingPacket != null) {
            modeFlag = settingPacket.getInt("modeFlag");
        }

        AppLogger.CLOUD.e(TAG, "parseModeFlagResponse modeFlag = " + modeFlag);
        return modeFlag;
    }

    /**
     * Builds the paging state for the next recovery request from the response's final, sessionId
     * and page fields. A null packet returns the defaults, whose final flag is true and therefore
     * ends the paging loop.
     */
    private PageInfo parsePageInfo(String responseContent) {
        AppLogger.CLOUD.d(TAG, "parseRecoveryResponse parsePageInfo: " + responseContent);
        PageInfo pageInfo = new PageInfo();
        AppLogger.CLOUD.d(TAG, "parseRecoveryResponse parsePageInfo JsonParser().parse.");
        JsonParser jsonParser = new JsonParser();
        JsonElement jsonObject = jsonParser.parse(responseContent);

        PacketFactory packetFactory = mCloudContext.getPacketFactory();

        AppLogger.CLOUD.d(TAG, "parseRecoveryResponse parsePageInfo parse(jsonObject).");
        Packet responsePacket = packetFactory.newKv().parse(jsonObject);
        if (responsePacket == null) {
            AppLogger.CLOUD.w(TAG, "parsePageInfo packet is null !");
            return pageInfo;
        }
        pageInfo.setFinal(responsePacket.getBoolean("final"));
        pageInfo.setSessionId(responsePacket.getString("sessionId"));

        AppLogger.CLOUD.d(TAG, "parseRecoveryResponse parsePageInfo packet.getKV.");
        Packet pageInfoPacket = responsePacket.getKV("page");
        // itemIndex becomes -1 when the page object is absent or CommonUtils.parseLong yields null
        // for it.
        Long itemIndex = null;
        if (pageInfoPacket != null) {
            itemIndex = CommonUtils.parseLong(pageInfoPacket.getString("itemIndex"));
        }
        pageInfo.setItemIndex(itemIndex != null ? itemIndex.intValue() : -1);

        // When totalItemCount is present, the stored total is totalItemCount plus pageSize; for
        // example, 120 and 50 give 170. Without totalItemCount the total is pageSize alone, and
        // without a page object it is -1.
        Long pageSize = null;
        if (pageInfoPacket != null) {
            Long itemTotalCount = CommonUtils.parseLong(pageInfoPacket.getString("totalItemCount"));
            if (itemTotalCount != null) {
                pageSize = itemTotalCount + CommonUtils.parseLong(pageInfoPacket.getString("pageSize"));
            } else {
                pageSize = CommonUtils.parseLong(pageInfoPacket.getString("pageSize"));
            }
        }
        pageInfo.setTotalItemCount(pageSize != null ? pageSize.intValue() : -1);

        AppLogger.CLOUD.d(TAG, "parsePageInfo: itemIndex: " + pageInfo.getItemIndex() + ", totalItemCount: " + pageInfo.getTotalItemCount()
                + ", SessionId: " + pageInfo.getSessionId() + ", final: " + pageInfo.isFinal());

        return pageInfo;
    }

    /**
     * Sorts the items array of one recovery page by each item's cmd field into add and update
     * packets, logging and dropping any other cmd. It builds delete packets from a list of global
     * ids whose key depends on the submodule. Empty add, update or delete arrays are left out of
     * the returned SyncData.
     */
    private SyncData<PacketArray<?>> parseRecoveryResponse(String responseContent, String submodule) {
        AppLogger.CLOUD.d(TAG, "parseRecoveryResponse: " + responseContent);

        JsonParser jsonParser = new JsonParser();
        JsonElement jsonObject = jsonParser.parseString(responseContent);

        PacketFactory packetFactory = mCloudContext.getPacketFactory();
        Packet responsePacket = packetFactory.newKv().parse(jsonObject);

        PacketArray<?> itemsPacketArray = responsePacket.getKVAsArray("items");
        PacketArray<Packet> addPacketArray = packetFactory.newKvArray();
        PacketArray<Packet> deletePacketArray = packetFactory.newKvArray();
        PacketArray<Packet> updatePacketArray = packetFactory.newKvArray();
        if (itemsPacketArray != null && itemsPacketArray.size() > 0) {
            int size = itemsPacketArray.size();
            for (int i = 0; i < size; i++) {
                Packet itemPacket = itemsPacketArray.get(i);
                Packet dataPacket = itemPacket.getKV("data");
                String cmd = itemPacket.getString("cmd");
                if ("add".equals(cmd)) {
                    addPacketArray.add(dataPacket);
                } else if ("update".equals(cmd)) {
                    updatePacketArray.add(dataPacket);
                } else {
                    AppLogger.CLOUD.e(TAG, "cmd is error, cmd is " + cmd);
                }
            }
        }
        PacketArray<?> delGIdsPacketArray = null;
        if ("note".equals(submodule)) {
            delGIdsPacketArray = responsePacket.getKVAsArray("recycledDelGIds");
        } else if ("todo".equals(submodule)) {
            delGIdsPacketArray = responsePacket.getKVAsArray("todoDelGIds");
        } else if ("richnote".equals(submodule)) {
            delGIdsPacketArray = responsePacket.getKVAsArray("richNoteDelGIds");
        }

        if (delGIdsPacketArray != null && delGIdsPacketArray.size() > 0) {
            List<String> delGidList = null;
            try {
                // The array is round-tripped through its JSON text into a List of String. A syntax
                // error leaves the list null and is only logged.
                String jsonStr = delGIdsPacketArray.toT().toString();
                Gson gson = new Gson();
                Type ListType;
                ListType = new TypeToken<List<String>>() {
                }.getType();
                delGidList = gson.fromJson(jsonStr, ListType);
            } catch (JsonSyntaxException e) {
                AppLogger.CLOUD.e(TAG, "JsonSyntaxException error");
            }
            if (delGidList != null) {
                AppLogger.CLOUD.d(TAG, "delGIdsList.size()=" + delGidList.size());
                for (String delGId : delGidList) {
                    // Deleted items are identified by their globalId only; the itemId stays empty.
                    if (delGId != null) {
                        Packet dataPacket = packetFactory.newKv();
                        dataPacket.putString("itemId", null);
                        dataPacket.putString("globalId", delGId);
                        deletePacketArray.add(dataPacket);
                    }
                    AppLogger.CLOUD.d(TAG, "delGIds=" + delGId);
                }
            } else {
                AppLogger.CLOUD.d(TAG, "delGIdsList == null");
            }
        } else {
            AppLogger.CLOUD.d(TAG, "delGIdsPacketArray=" + delGIdsPacketArray);
        }
        SyncData<PacketArray<?>> recoverData = new SyncData<PacketArray<?>>();
        if (addPacketArray != null && addPacketArray.size() > 0) {
            recoverData.putAddData(addPacketArray);
        }
        if (deletePacketArray != null && deletePacketArray.size() > 0) {
            recoverData.putDeletedData(deletePacketArray);
        }
        if (updatePacketArray != null && updatePacketArray.size() > 0) {
            recoverData.putUpdateData(updatePacketArray);
        }
        return recoverData;
    }

    /**
     * Shorthand for removeSpecialOnes keyed on itemId, the field backup uses to match failed ids.
     */
    private PacketArray<?> removeFailedOnes(Set<String> failedIds, PacketArray<?> packetArray) {
        // itemId is the local ID
        return removeSpecialOnes(failedIds, "itemId", packetArray);
    }

    /**
     * Returns the input array itself, including null, when there are no ids or no packets.
     * Otherwise returns a new array holding, in the original order, each packet whose keyField
     * value is not in ids.
     */
    private PacketArray<?> removeSpecialOnes(Set<String> ids, String keyField, PacketArray<?> packetArray) {
        if (ids == null || ids.isEmpty() || packetArray == null || packetArray.size() == 0) {
            return packetArray;
        }

        PacketArray<Packet> rs = mCloudContext.getPacketFactory().newKvArray();
        int size = packetArray.size();
        for (int i = 0; i < size; i++) {
            Packet packet = packetArray.get(i);
            String localId = packet.getString(keyField);
            if (!ids.contains(localId)) {
                rs.add(packet);
            }
        }

        return rs;
    }

    /**
     * Names of the submodules this agent syncs; performRecurrenceMatchId walks them in this order.
     */
    public abstract String[] getSubmodules();

    public void onCreateAgent() {
    }

    public void onDestroyAgent() {
    }

    public void onAutoSyncEnabled(boolean enabled) {
    }

    public void onPreparePerformSync() {
    }

    /**
     * The default allows every sync type; subclasses may override it to refuse some.
     */
    public boolean isSyncPerformAllow(int type_backup_auto) {
        return true;
    }

    /**
     * Only whether the anchor is null is checked; its timestamp plays no part here.
     */
    public String resolveBackupSyncTypeByAnchor(Anchor anchor) {
        String syncType = "";
        if (anchor == null) {
            // Without an anchor a full backup is done, otherwise an incremental one.
            syncType = "backup_full";
        } else {
            syncType = "backup_incr";
        }
        return syncType;
    }

    /**
     * Uploads each batch in order, sending as last the timestamp of the anchor stored for appName,
     * or -1 when none is stored. A successful batch with a positive anchor time saves it and
     * passes it to the next batch. For example, a stored 1000 answered by 2000 makes the next
     * batch send 2000, and a later answer of 0 keeps 2000. After each success the hooks receive
     * the matched adds, updates and deletes, minus any failed local ids when skipFailedOnes() is
     * true.
     */
    public void backup(String appName, List<SyncData<PacketArray<?>>> packetArrayList, String syncType,
                       Bundle bundle, SyncResult syncResult, Set<?> resultIsSuccess) {
        Account account = mCloudContext.getAccount();
        PacketFactory packetFactory = mCloudContext.getPacketFactory();
        Anchor anchor = mAnchorManager.getLast(appName, 1);
        long responseAnchorTime = -1;
        if (anchor != null) {
            responseAnchorTime = anchor.getTimestamp();
        }
        AppLogger.CLOUD.d(TAG, "recoveryAnchor time = " + responseAnchorTime);
        // The same folder list, null by default, is attached to every batch and reported to
        // onBackupFoldersDone after each successful one.
        List<FolderBean> folderBeanList = onBackupFolders(appName);
        for (SyncData<PacketArray<?>> backupData : packetArrayList) {
            backupData.mFolders = folderBeanList;
            Result result = null;
            // lastAnchorTime keeps the value this batch sent, so a non-positive response anchor
            // falls back to it.
            long lastAnchorTime = responseAnchorTime;
            Bundle extraParameters = new Bundle();
            extraParameters.putLong("last", responseAnchorTime);
            try {
                Bundle requestBundle = ProtocolDataGenerator.toBundle(mContext, packetFactory, account, appName,
                        syncType, backupData, extraParameters);
                requestBundle.putInt(EXTRA_KEY_REQUEST_SOURCE,
                        bundle.getInt(EXTRA_KEY_REQUEST_SOURCE, 65536));
                result = mProtocolAdapter.execute(requestBundle);
            } catch (IllegalImeiException e) {
                AppLogger.CLOUD.e(TAG, "e=" + e);
                syncResult.mLocalException = 10;
                return;
            } catch (ConnectServerException e) {
                int errorCode = e.getType();
                switch (errorCode) {
                    case HttpURLConnection.HTTP_BAD_REQUEST:
                        syncResult.mNetworkException = 7;
                        break;
                    case HttpURLConnection.HTTP_FORBIDDEN:
                        syncResult.mServerRspException = 3;
                        break;
                    default:
                        syncResult.mNetworkException = 9;
                        break;
                }
                AppLogger.CLOUD.w(TAG, "e=" + e);
            }
            if (result == null) {
                AppLogger.CLOUD.d(TAG, "performBackup result is null!");
                continue;
            }
            if (result.isSuccess()) {
                responseAnchorTime = result.getAnchorTime();
                AppLogger.CLOUD.d(TAG, "performBackup responseAnchorTime:" + responseAnchorTime);
                if (responseAnchorTime > 0) {
                    mAnchorManager.setLast(appName, 1, responseAnchorTime);
                } else {
                    responseAnchorTime = lastAnchorTime;
                }

                String responseContent = (String) result.getResponseContent();
                AppLogger.CLOUD.d(TAG, "performBackup responseContent:" + responseContent);
                // Only the add packets are matched against the response to obtain global ids;
                // update and delete packets are passed on as they were sent.
                PacketArray<?> addPacketArray = backupData.getAddData();
                PacketArray<?> updatePacketArray = backupData.getUpdateData();
                PacketArray<?> deletePacketArray = backupData.getDeletedData();
                PacketArray<?> globalIdPacketArray = parseGlobalIds(addPacketArray, responseContent);

                Set<String> failedLocalIds = getFailedLocalIds(result.getFailIds());
                // Failed ids are matched on itemId in all three arrays, so a failed item reaches
                // none of the hooks.
                if (skipFailedOnes() && failedLocalIds != null && !failedLocalIds.isEmpty()) {
                    AppLogger.CLOUD.d(TAG, "performBackup skip failed ones.");
                    globalIdPacketArray = removeFailedOnes(failedLocalIds, globalIdPacketArray);
                    updatePacketArray = removeFailedOnes(failedLocalIds, updatePacketArray);
                    deletePacketArray = removeFailedOnes(failedLocalIds, deletePacketArray);
                }

                // The caller's resultIsSuccess set is passed unchanged to each hook call, and the
                // calls run in add, update, delete order.
                onServerProcessedForBackup(appName, "add", globalIdPacketArray, resultIsSuccess);
                onServerProcessedForBackup(appName, "update", updatePacketArray, resultIsSuccess);
                onServerProcessedForBackup(appName, "delete", deletePacketArray, resultIsSuccess);

                onBackupFoldersDone(appName, folderBeanList);
            } else {
                // A rejected batch records its error code through writeToSyncResult and the loop
                // continues, so a later failing batch replaces that code.
                AppLogger.CLOUD.e(TAG, "performBackup result.getErrCode()=" + result.getErrCode());
                writeToSyncResult(result.getErrCode(), syncResult);
            }
        }
    }

    public abstract void sendAutoSyncRequest(int error);

    /**
     * Maps a server error code onto mServerRspException. 1003 gives 3; 2030 gives 6 when
     * AndroidVersionUtils.isHigherAndroidQ() is true and 18 otherwise; 2001 gives 2; 2002 gives 1;
     * any other code gives 5.
     */
    private void writeToSyncResult(int errCode, SyncResult result) {
        switch (errCode) {
            case 1003:
                result.mServerRspException = 3;
                break;
            case 2030:
                if (AndroidVersionUtils.isHigherAndroidQ()) {
                    result.mServerRspException = 6;
                } else {
                    result.mServerRspException = 18;
                }
                break;
            case 2001:
                result.mServerRspException = 2;
                break;
            case 2002:
                result.mServerRspException = 1;
                break;
            default:
                result.mServerRspException = 5;
                break;
        }
    }

    /**
     * Only restore_incr queries the server, and then the anchor must be non-null because its
     * timestamp is read. Every other recovery type reports true, so the restore goes ahead.
     */
    public boolean hasNewData(String recoveryType, Anchor anchor, SyncResult syncResult, String appName) {
        boolean hasNewData = true;
        if ("restore_incr".equals(recoveryType)) {
            hasNewData = hasNewDataOnServer(appName, anchor.getTimestamp(), syncResult);
        }
        return hasNewData;
    }

    /**
     * Mirrors resolveBackupSyncTypeByAnchor: a null anchor yields restore_full, and any anchor
     * yields restore_incr.
     */
    public String resolveRecoverSyncTypeByAnchor(Anchor anchor) {
        String recoverType = "";
        if (anchor == null) {
            AppLogger.CLOUD.d(TAG, "performRecovery: --------full recovery");
            recoverType = "restore_full";
        } else {
            AppLogger.CLOUD.d(TAG, "performRecovery: --------incr recovery");
            recoverType = "restore_incr";
        }
        return recoverType;
    }

    /**
     * Resends match ids that an earlier failed confirmation persisted, with one confirm request
     * per submodule carrying them as update data. Any non-null response clears that submodule's
     * stored ids, whatever its error code. A ConnectServerException leaves them stored for the
     * next call, and an IllegalImeiException aborts the remaining submodules.
     */
    public void performRecurrenceMatchId(SyncResult syncResult) {
        Account account = mCloudContext.getAccount();
        String[] appNames = getSubmodules();
        for (String appName : appNames) {
            PacketArray<?> matchIdPacketArray = mRecurrenceMatchIdManager.loadRecurrenceMatchId(account, appName);
            AppLogger.CLOUD.d(TAG, "performRecurrenceMatchId, submodule: " + appName + ", matchIdPacketArray=" + matchIdPacketArray);
            if (matchIdPacketArray != null) {
                SyncData<PacketArray<?>> confirmData = new SyncData<PacketArray<?>>();
                confirmData.putUpdateData(matchIdPacketArray);
                PacketFactory packetFactory = mCloudContext.getPacketFactory();
                Bundle b = null;
                Result confirmResult = null;
                try {
                    b = ProtocolDataGenerator.toBundle(mContext, packetFactory, account,
                            appName, "confirm", confirmData);
                } catch (IllegalImeiException e) {
                    AppLogger.CLOUD.e(TAG, "imei is empty");
                    syncResult.mLocalException = 10;
                    return;
                }
                try {
                    confirmResult = mProtocolAdapter.execute(b);
                } catch (ConnectServerException e) {
                    e.printStackTrace();
                }
                AppLogger.CLOUD.d(TAG, "performRecurrenceMatchId confirmResponse=" + confirmResult);
                if (confirmResult != null) {
                    // The server answered, so the stored match ids are dropped.
                    mRecurrenceMatchIdManager.clearRecurrenceMatchId(appName);
                }
            }
        }
    }

    /**
     * When true, backup removes packets whose itemId the server listed as failed before calling
     * onServerProcessedForBackup.
     */
    public boolean skipFailedOnes() {
        return true;
    }

    /**
     * Recovery
     */
    public RecoverData recover(String syncType, Anchor anchor, SyncResult syncResult, String appName) {
        // Pulls every page for one app and gathers converted local objects and result packets. The
        // loop runs while the last parsed page is not final. It stops early on a request
        // exception, a null result, a server error or a non-final page without a sessionId, and in
        // those cases anchor stays -1 and processSuccess stays false.
        Account account = mCloudContext.getAccount();
        // The initial page is marked non-final so the loop sends at least one request. An index
        // and count of -1 with an empty session ask for the first page.
        PageInfo pageInfo = new PageInfo();
        pageInfo.setItemIndex(-1);
        pageInfo.setTotalItemCount(-1);
        pageInfo.setSessionId("");
        pageInfo.setFinal(false);
        long recoverAnchor = -1L;
        long lastAnchorTime = anchor != null ? anchor.getTimestamp() : -1L;
        String recoverySyncType = "restore_incr";
        // An incremental request without a stored anchor becomes a full one. For example,
        // restore_incr with no anchor sends restore_full with last set to -1.
        if ("restore_incr".equals(syncType) && lastAnchorTime == -1L) {
            recoverySyncType = "restore_full";
        } else {
            recoverySyncType = syncType;
        }
        // One Bundle is reused for every page. Paging keys are overwritten each round, and the
        // extra parameters are merged after them, so an extra key with the same name replaces the
        // paging value.
        Bundle requestParams = new Bundle();
        requestParams.putLong("last", lastAnchorTime);
        PacketFactory packetFactory = mCloudContext.getPacketFactory();
        PacketArray<Packet> recoverAddPacketArray = packetFactory.newKvArray();
        PacketArray<Packet> recoverUpdatePacketArray = packetFactory.newKvArray();
        PacketArray<Packet> recoverDeletePacketArray = packetFactory.newKvArray();
        List<Object> addList = new ArrayList<Object>();
        List<Object> updateList = new ArrayList<Object>();
        List<Object> deleteList = new ArrayList<Object>();
        processSuccess = false;
        boolean isFirstPage = true;
        while (!pageInfo.isFinal()) {
            requestParams.putInt("itemIndex", pageInfo.getItemIndex());
            requestParams.putInt("totalItemCount", pageInfo.getTotalItemCount());
            requestParams.putString("sessionId", pageInfo.getSessionId());
            Bundle extraParameters = getExtraRecoveryRequestParams();
            if (extraParameters != null) {
                requestParams.putAll(extraParameters);
            }
            AppLogger.CLOUD.d(TAG, "Not final, ItemIndex: [" + pageInfo.getItemIndex() + "], TotalItemCount: ["
                    + pageInfo.getTotalItemCount() + "]");
            Result result_restore = null;
            try {
                Bundle requestBundle = ProtocolDataGenerator.toBundle(mContext, packetFactory, account, appName,
                        recoverySyncType, null, requestParams);
                result_restore = mProtocolAdapter.execute(requestBundle);
            } catch (ConnectServerException e) {
                AppLogger.CLOUD.e(TAG, "e=" + e);
                int errorCode = e.getType();
                switch (errorCode) {
                    case HttpURLConnection.HTTP_BAD_REQUEST:
                        syncResult.mNetworkException = 7;
                        break;
                    case HttpURLConnection.HTTP_FORBIDDEN:
                        syncResult.mServerRspException = 3;
                        break;
                    default:
                        syncResult.mNetworkException = 9;
                        break;
                }
                break;
            } catch (IllegalImeiException e) {
                AppLogger.CLOUD.e(TAG, "e=" + e);
                syncResult.mLocalException = 10;
                break;
            }
            if (result_restore == null) {
                AppLogger.CLOUD.d(TAG, "performRecovery: result_restore is null!");
                break;
            }
            String responseContent = (String) result_restore.getResponseContent();
            if (!result_restore.isSuccess()) {
                // Error 2001 still saves the response anchor time under appName before the error
                // is recorded and the loop ends.
                if (result_restore.getErrCode() == 2001) {
                    long responseAnchorTime = result_restore.getAnchorTime();
                    mAnchorManager.setLast(appName, 1, responseAnchorTime);
                    AppLogger.CLOUD.d(TAG, "performRecovery: Save Anchor:[" + appName + "] " + responseAnchorTime);
                }
                writeToSyncResult(result_restore.getErrCode(), syncResult);
                break;
            }
            // Parse the pagination info.
            pageInfo = parsePageInfo(responseContent);
            // Data can be pulled only if pageInfo.isFinal is true or the SessionId is not empty.
            boolean dataIsOk = pageInfo.isFinal() ? true : !CommonUtils.isNullOrEmpty(pageInfo.getSessionId());
            AppLogger.CLOUD.d(TAG, "performRecovery: pageInfo.isFinal: " + pageInfo.isFinal() + ", dataIsOk: "
                    + dataIsOk);
            // A non-final page without a sessionId cannot be continued, so recovery stops with
            // whatever earlier pages produced.
            if (!dataIsOk) {
                AppLogger.CLOUD.d(TAG, "performRecovery: SessionId is null!");
                break;
            }
            // Parsing happens before the first-page callback, and the callback fires only for a
            // page that passed the session check.
            SyncData<PacketArray<?>> recoverData = parseRecoveryResponse(responseContent, appName);
            // Call back with the raw content of the first page.
            if (isFirstPage) {
                onRecoveryFirstPage(appName, responseContent);
                isFirstPage = false;
            }
            if (recoverData != null) {
                // delete
                PacketArray<?> deletePacketArray = recoverData.getDeletedData();
                List<?> deleteLocalDatas = null;
                // Delete entries are converted into local objects for deleteList by the converter
                // chosen by app name.
                if ("note".equals(appName)) {
                    deleteLocalDatas = convertToNoteInfos(deletePacketArray, "delete");
                    if (deleteLocalDatas != null) {
                        deleteList.addAll(deleteLocalDatas);
                    }
                } else if ("todo".equals(appName)) {
                    deleteLocalDatas = convertToToDos(deletePacketArray, "delete");
                    if (deleteLocalDatas != null) {
                        deleteList.addAll(deleteLocalDatas);
                    }
                } else if ("richnote".equals(appName)) {
                    deleteLocalDatas = convertToRichNotes(deletePacketArray, "delete");
                    if (deleteLocalDatas != null) {
                        deleteList.addAll(deleteLocalDatas);
                    }
                }
                // deleteResultPacketArray receives the converted add results, which are appended
                // to recoverAddPacketArray below.
                PacketArray<?> deleteResultPacketArray = null;
                // add
                PacketArray<?> addPacketArray = recoverData.getAddData();
                List<?> addLocalDatas = null;
                if ("note".equals(appName)) {
                    addLocalDatas = convertToNoteInfos(addPacketArray, "add");
                    if (addLocalDatas != null) {
                        addList.addAll(addLocalDatas);
                    }
                    deleteResultPacketArray = convertToNoteInfoResults(addPacketArray, "add");
                } else if ("todo".equals(appName)) {
                    addLocalDatas = convertToToDos(addPacketArray, "add");
                    if (addLocalDatas != null) {
                        addList.addAll(addLocalDatas);
                    }
                    deleteResultPacketArray = convertToToDoResults(addPacketArray, "add");
                } else if ("richnote".equals(appName)) {
                    addLocalDatas = convertToRichNotes(addPacketArray, "add");
                    if (addLocalDatas != null) {
                        addList.addAll(addLocalDatas);
                    }
                    deleteResultPacketArray = convertToRichNoteResults(addPacketArray, "add");
                }
                if (deleteResultPacketArray != null && deleteResultPacketArray.size() > 0) {
                    int addSize = deleteResultPacketArray.size();
                    for (int i = 0; i < addSize; i++) {
                        recoverAddPacketArray.add(deleteResultPacketArray.get(i));
                    }
                }
                // update
                PacketArray<?> updateResultPacketArray = null;
                // Update packets go through the same per-app converters with type update, and
                // their result packets build up in recoverUpdatePacketArray across pages.
                PacketArray<?> updatePacketArray = recoverData.getUpdateData();
                List<?> updateLocalDatas = null;
                if ("note".equals(appName)) {
                    updateLocalDatas = convertToNoteInfos(updatePacketArray, "update");
                    if (updateLocalDatas != null) {
                        updateList.addAll(updateLocalDatas);
                    }
                    updateResultPacketArray = convertToNoteInfoResults(updatePacketArray, "update");
                } else if ("todo".equals(appName)) {
                    updateLocalDatas = convertToToDos(updatePacketArray, "update");
                    if (updateLocalDatas != null) {
                        updateList.addAll(updateLocalDatas);
                    }
                    updateResultPacketArray = convertToToDoResults(updatePacketArray, "update");
                } else if ("richnote".equals(appName)) {
                    updateLocalDatas = convertToRichNotes(updatePacketArray, "update");
                    if (updateLocalDatas != null) {
                        addList.addAll(updateLocalDatas);
                    }
                    updateResultPacketArray = convertToRichNoteResults(updatePacketArray, "update");
                }
                if (updateResultPacketArray != null && updateResultPacketArray.size() > 0) {
                    int updateSize = updateResultPacketArray.size();
                    for (int i = 0; i < updateSize; i++) {
                        recoverUpdatePacketArray.add(updateResultPacketArray.get(i));
                    }
                }
            }
            // Only a final page reached while isCanceled() is false marks success and takes the
            // anchor time. A cancel during the last page leaves recoverAnchor at -1.
            if (pageInfo.isFinal() && !isCanceled()) {
                processSuccess = true;
                recoverAnchor = result_restore.getAnchorTime();
                AppLogger.CLOUD.d(TAG, "performRecovery: pageInfo.isFinal! recoveryAnchor: " + recoverAnchor);
            }
            // For note, each page's setting.modeFlag is forwarded to onUpdateModeFlag unless it is
            // missing, which parseModeFlagResponse reports as -1.
            if ("note".equals(appName)) {
                int modeFlag = parseModeFlagResponse(responseContent);
                if (modeFlag != -1) {
                    onUpdateModeFlag(modeFlag);
                }
            }
        }
        // Lists and arrays build up over all pages, so a loop that broke early still returns the
        // data gathered from earlier pages.
        RecoverData data = new RecoverData();
        data.addResult = recoverAddPacketArray;
        data.updateResult = recoverUpdatePacketArray;
        data.deleteResult = recoverDeletePacketArray;
        data.addList = addList;
        data.updateList = updateList;
        data.deleteList = deleteList;
        data.anchor = recoverAnchor;
        return data;
    }

    /**
     * Hook for additional request keys that are merged into every recovery page request; null adds
     * nothing.
     */
    public Bundle getExtraRecoveryRequestParams() {
        return null;
    }

    public void onRecoveryFirstPage(String submodule, String resposeContent) {
    }

    public abstract SyncData<PacketArray<?>> getAllData(String appName);

    /**
     * The default supplies no folders, so each backup batch carries a null folder list.
     */
    public List<FolderBean> onBackupFolders(String appName) {
        return null;
    }

    public abstract SyncData<PacketArray<?>> getDirtyData(String appName);

    /**
     * A null anchor means a full backup from getAllData; otherwise only getDirtyData is used. The
     * anchor's timestamp and id serve only for logging.
     */
    public SyncData<PacketArray<?>> resolveDirtyDataByAnchor(Anchor anchor, String appName) {
        SyncData<PacketArray<?>> dirtyData = null;
        if (anchor == null) {
            AppLogger.CLOUD.d(TAG, "performBackup: --------full backup:[" + appName + "]-------");
            dirtyData = getAllData(appName);
        } else {
            AppLogger.CLOUD.d(TAG, "performBackup: --------incr backup:[" + appName + "]--------");
            AppLogger.CLOUD.d(TAG, "performBackup: -------- backup " + anchor.getTimestamp() + " id = " + anchor.getId());
            dirtyData = getDirtyData(appName);
        }
        return dirtyData;
    }

    public void onBackupFoldersDone(String appName, List<FolderBean> folderBeanList) {
    }

    /**
     * Called after each successful backup batch with the packets kept for one type. The last
     * parameter receives backup's resultIsSuccess argument.
     */
    public void onServerProcessedForBackup(String appName, String type, PacketArray<?> serverPacketArray,
                                           Set<?> failedLocalIds) {
    }

    public void onUpdateModeFlag(int modeFlag) {
    }

    public abstract AbstractAnchorManager loadAnchorManager();

    public abstract AbstractRecurrenceMatchIdManager loadRecurrenceMatchIdManager();

    /**
     * recover checks this only when a final page arrives, not between pages.
     */
    public boolean isCanceled() {
        return false;
    }

    public abstract List<?> convertToNoteInfos(PacketArray<?> callBackPacketArray, String type);

    public abstract List<?> convertToToDos(PacketArray<?> callBackPacketArray, String type);

    public abstract List<?> convertToRichNotes(PacketArray<?> callBackPacketArray, String type);

    public abstract PacketArray<?> convertToNoteInfoResults(PacketArray<?> callBackPacketArray, String type);

    public abstract PacketArray<?> convertToToDoResults(PacketArray<?> callBackPacketArray, String type);

    public abstract PacketArray<?> convertToRichNoteResults(PacketArray<?> callBackPacketArray, String type);

    /**
     * Returns true only when the confirm request succeeded and the most recent recover on this
     * instance reached a final page without cancellation.
     */
    public boolean sendConfirm(PacketArray<?> addPacketArray, PacketArray<?> updatePacketArray,
                               PacketArray<?> deletePacketArray, String appName, SyncResult syncResult) {
        Result<?> result = sendConfirmInfoToServer(mCloudContext.getAccount(), appName, addPacketArray, updatePacketArray,
                deletePacketArray, syncResult);
        return (result != null && result.isSuccess()) ? processSuccess : false;
    }

    /**
     * Merges adds, updates and deletes, in that order, into one array and sends it as the update
     * data of a confirm request. Any reply whose error code is neither 0 nor 2003 causes the three
     * original arrays to be persisted as match ids. An IllegalImeiException returns null before
     * sending and persists nothing.
     */
    private Result<?> sendConfirmInfoToServer(Account account, String appName,
                                              PacketArray<?> addPacketArray, PacketArray<?> updatePacketArray,
                                              PacketArray<?> deletePacketArray, SyncResult syncResult) {
        PacketArray<Packet> packetArray = mCloudContext.getPacketFactory().newKvArray();
        int size;
        if (addPacketArray != null && addPacketArray.size() > 0) {
            size = addPacketArray.size();
            for (int i = 0; i < size; i++) {
                packetArray.add(addPacketArray.get(i));
            }
        }

        if (updatePacketArray != null && updatePacketArray.size() > 0) {
            size = updatePacketArray.size();
            for (int i = 0; i < size; i++) {
                packetArray.add(updatePacketArray.get(i));
            }
        }

        if (deletePacketArray != null && deletePacketArray.size() > 0) {
            size = deletePacketArray.size();
            for (int i = 0; i < size; i++) {
                packetArray.add(deletePacketArray.get(i));
            }
        }
        SyncData<PacketArray<?>> confirmData = new SyncData<PacketArray<?>>();
        confirmData.putUpdateData(packetArray);
        Bundle b = null;
        Result confirmResult = null;
        try {
            PacketFactory packetFactory = mCloudContext.getPacketFactory();
            b = ProtocolDataGenerator.toBundle(mContext, packetFactory, account, appName,
                    "confirm", confirmData);
        } catch (IllegalImeiException e) {
            AppLogger.CLOUD.e(TAG, "imei is empty");
            syncResult.mLocalException = 10;
            return confirmResult;
        }
        try {
            confirmResult = mProtocolAdapter.execute(b);
        } catch (ConnectServerException e) {
            e.printStackTrace();
        }
        // When the confirmation fails, keep the match ids so they can be confirmed again later.
        if (confirmResult == null || (confirmResult.getErrCode() != 0 && confirmResult
                .getErrCode() != 2003)) {
            mRecurrenceMatchIdManager.persistMatchId(account, appName, "add", addPacketArray);
            mRecurrenceMatchIdManager.persistMatchId(account, appName, "update", updatePacketArray);
            mRecurrenceMatchIdManager.persistMatchId(account, appName, "delete", deletePacketArray);
        }
        return confirmResult;
    }

    /**
     * Returns null when there is nothing to send; otherwise returns the batches that backup
     * uploads one by one.
     */
    public List<SyncData<PacketArray<?>>> splitDirtyData(SyncData<PacketArray<?>> allData) {
        PacketFactory packetFactory = mCloudContext.getPacketFactory();
        List<SyncData<PacketArray<?>>> splits = split(allData, packetFactory);
        if (splits == null) {
            return null;
        }
        AppLogger.CLOUD.d(TAG, "------split to [" + splits.size() + "]-----");
        return splits;
    }

    /**
     * Keeps all changes as one batch when their total fits getTransLimit(). Otherwise it splits
     * adds, updates and deletes separately, so each batch holds one kind. For example, 300 adds
     * and 300 updates with a limit of 500 total 600 and become two batches: one of 300 adds and
     * one of 300 updates. A null input or zero changes returns null.
     */
    private List<SyncData<PacketArray<?>>> split(SyncData<PacketArray<?>> allData, PacketFactory packetFactory) {
        if (allData != null) {
            PacketArray<?> addPacketArray = allData.getAddData();
            PacketArray<?> updatePacketArray = allData.getUpdateData();
            PacketArray<?> deletePacketArray = allData.getDeletedData();
            int summaryLenth = ((addPacketArray != null ? addPacketArray.size() : 0)
                    + (updatePacketArray != null ? updatePacketArray.size() : 0)
                    + (deletePacketArray != null ? deletePacketArray.size() : 0));
            List<SyncData<PacketArray<?>>> retList = null;
            int maxObject = getTransLimit();
            if (summaryLenth == 0) {
                return retList;
            }

            if (summaryLenth <= maxObject) {
                retList = new ArrayList<SyncData<PacketArray<?>>>();
                retList.add(allData);
            } else {
                List<PacketArray<?>> adds = split(addPacketArray, packetFactory, maxObject);
                List<PacketArray<?>> updates = split(updatePacketArray, packetFactory, maxObject);
                List<PacketArray<?>> deletes = split(deletePacketArray, packetFactory, maxObject);
                retList = new ArrayList<SyncData<PacketArray<?>>>();
                if (adds != null && !adds.isEmpty()) {
                    for (PacketArray<?> packet : adds) {
                        SyncData<PacketArray<?>> eSyncData = new SyncData<PacketArray<?>>();
                        eSyncData.putAddData(packet);
                        retList.add(eSyncData);
                    }
                }
                if (updates != null && !updates.isEmpty()) {
                    for (PacketArray<?> packet : updates) {
                        SyncData<PacketArray<?>> eSyncData = new SyncData<PacketArray<?>>();
                        eSyncData.putUpdateData(packet);
                        retList.add(eSyncData);
                    }
                }
                if (deletes != null && !deletes.isEmpty()) {
                    for (PacketArray<?> packet : deletes) {
                        SyncData<PacketArray<?>> eSyncData = new SyncData<PacketArray<?>>();
                        eSyncData.putDeletedData(packet);
                        retList.add(eSyncData);
                    }
                }
            }
            return retList.isEmpty() ? null : retList;
        }
        return null;
    }

    /**
     * Cuts one array into consecutive pieces of at most maxObject packets, keeping their order,
     * and returns the array itself when it already fits. With 1200 packets and a limit of 500,
     * index 500 opens a second piece and raises threshold to 1000, and index 1000 opens a third,
     * giving 500, 500 and 200. Null or empty input returns null.
     */
    private List<PacketArray<?>> split(PacketArray<?> allDatas, PacketFactory packetFactory, int maxObject) {
        List<PacketArray<?>> retList = null;
        if (allDatas != null) {
            int capability = allDatas.size();
            if (capability == 0) {
                return retList;
            }
            if (capability <= maxObject) {
                retList = new ArrayList<PacketArray<?>>();
                retList.add(allDatas);
            } else {
                retList = new ArrayList<PacketArray<?>>();
                PacketArray<Packet> packet = packetFactory.newKvArray();
                retList.add(packet);
                int threshold = maxObject;
                for (int i = 0; i < capability; i++) {
                    if (i< threshold) {
                        packet.add(allDatas.get(i));
                    } else {
                        packet = packetFactory.newKvArray();
                        packet.add(allDatas.get(i));
                        retList.add(packet);
                        threshold = retList.size() * maxObject;
                    }
                }
            }
        }
        return retList;
    }

    /**
     * Batch size used by split; subclasses can override it to change how many objects one request
     * carries.
     */
    public int getTransLimit() {
        return PROCESS_EACH_TIME;
    }

    /**
     * Paging state exchanged with the server during recover. The defaults are index -1, count -1,
     * an empty session and final true.
     */
    public static final class PageInfo {
        private int mItemIndex = -1;
        private int mTotalItemCount = -1;
        private String mSessionId = "";
        /**
         * Defaults to true, so a PageInfo parsed from a null packet ends the recovery loop.
         * recover sets it to false before the first request.
         */
        private boolean mIsFinal = true;

        private PageInfo() {
        }

        public int getItemIndex() {
            return mItemIndex;
        }

        public String getSessionId() {
            return mSessionId;
        }

        public int getTotalItemCount() {
            return mTotalItemCount;
        }

        public boolean isFinal() {
            return mIsFinal;
        }

        public void setFinal(boolean isFinal) {
            mIsFinal = isFinal;
        }

        public void setItemIndex(int itemIndex) {
            mItemIndex = itemIndex;
        }

        public void setSessionId(String sessionId) {
            this.mSessionId = sessionId;
        }

        public void setTotalItemCount(int totalItemCount) {
            mTotalItemCount = totalItemCount;
        }
    }

    /**
     * Gson target for the data object of a note or richnote new-data response. Gson fills it
     * despite the private constructor.
     */
    public static final class HasNewResult {
        @SerializedName("hasNew")
        public boolean hasNew;

        private HasNewResult() {
        }
    }

    /**
     * Gson shape of the note and richnote new-data response: a code compared with "200", an error
     * message and the data object.
     */
    public static final class RichNewDataResult {
        @SerializedName("data")
        public HasNewResult hasNewResult;

        @SerializedName("code")
        public String code;

        @SerializedName("errmsg")
        public String errmsg;

        private RichNewDataResult() {
        }
    }

    public static final class NewDataResult {
        @SerializedName("hasNewDataVOs")
        public ArrayList<ModuleAndNewData> mHasNewDataResult;

        private NewDataResult() {
        }
    }

    /**
     * One per-app entry. hasNewDataOnServer compares appName with the requested app and returns
     * hasNewData.
     */
    public static final class ModuleAndNewData {
        @SerializedName("appName")
        public String mAppName;
        @SerializedName("hasNewData")
        public boolean mHasNewData;

        private ModuleAndNewData() {
        }
    }

    /**
     * Folder metadata attached to every batch that backup sends.
     */
    public static class FolderBean {
        public String mFolderName;
        public String mFolderGuid;
        public long mCreateTime;
        public String mModifyDevice;
        public int mEncrypted;
        public int mState;
        public long mModifyTime;
        public String mExtra;

        /**
         * The state argument comes before encrypted, the reverse of the field order, so call sites
         * must pass them in this order.
         */
        public FolderBean(String folderName, String folderGuid, long createTime, String modifyDevice, int state,
                          int encrypted, long modifyTime, String extra) {
            this.mFolderName = folderName;
            this.mFolderGuid = folderGuid;
            this.mCreateTime = createTime;
            this.mModifyDevice = modifyDevice;
            this.mEncrypted = encrypted;
            this.mState = state;
            this.mModifyTime = modifyTime;
            this.mExtra = extra;
        }

        @Override
        public String toString() {
            return "FolderBean{" +
                    "mFolderName='" + mFolderName + '\'' +
                    ", mFolderGuid='" + mFolderGuid + '\'' +
                    ", mCreateTime=" + mCreateTime +
                    ", mModifyDevice='" + mModifyDevice + '\'' +
                    ", mEncrypted=" + mEncrypted +
                    ", mState='" + mState + '\'' +
                    ", mModifyTime='" + mModifyTime + '\'' +
                    ", mExtra='" + mExtra + '\'' +
                    '}';
        }
    }

    /**
     * Gson target used only to pull itemId values out of the sent add packets. Its private fields
     * are set by reflection.
     */
    public static final class MatchId {
        private String itemId;
        private String globalId;

        private MatchId() {
        }
    }

    /**
     * Result of recover: result packets and converted local object lists gathered over all pages,
     * plus the final anchor time or -1. The class is non-static, so it is created through an agent
     * instance.
     */
    public class RecoverData {
        public PacketArray<?> addResult;
        public PacketArray<?> updateResult;
        public PacketArray<?> deleteResult;
        /**
         * Raw lists filled with whatever objects the convertTo methods return for each page.
         */
        public List addList;
        public List updateList;
        public List deleteList;
        public long anchor;
    }
}
