/*
 * Builds the JSON request bodies that the sync layer passes around in a Bundle under KEY_CONTENT
 * and KEY_OPERATION. It also turns such a Bundle back into a URL, headers and body for sending.
 * toBundle and toServerChangeQueryBundle fill the body from the device IMEI, the account token, a
 * timestamp and module-specific fields, and pick the operation code (1 backup, 2 restore, 3
 * confirm, 9 new-data query). fromBundle reads the body back, takes dataType and token out of it,
 * and asks a URLFactory for the URL using the operation, the request source and dataType.
 * addHeaders can merge further headers into the instance before getHeaders, getUrl and getBody are
 * read.
 */
package com.coloros.cloud.protocol;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.coloros.cloud.account.Account;
import com.coloros.cloud.agent.BaseSyncAgent;
import com.coloros.cloud.agent.SyncData;
import com.coloros.cloud.data.Packet;
import com.coloros.cloud.data.PacketArray;
import com.coloros.cloud.data.PacketFactory;
import com.coloros.cloud.exceptions.IllegalImeiException;
import com.coloros.cloud.logging.AppLogger;
import com.coloros.cloud.status.Device;
import com.coloros.cloud.utils.CommonUtils;
import com.coloros.cloud.utils.SharedPreferencesUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProtocolDataGenerator {

    /**
     * 同步方式：全量同步；增量同步
     */
    public static final String SYNC_TYPE = "syncType";
    /**
     * 模块名字
     */
    public static final String DATA_TYPE = "dataType";
    private static final String TAG = "ProtocolDataGenerator";
    /**
     * Null until fromBundle parses a JSON object body or addHeaders supplies a map.
     */
    private Map<String, String> mHeaders;
    /**
     * Stays null when the body is absent or not valid JSON, because fromBundle only asks the
     * factory for a URL after a successful parse.
     */
    private String mUrl;
    /**
     * Raw KEY_CONTENT string, kept even when it cannot be parsed.
     */
    private String mContentBody;

    /**
     * 从bundle中解析请求内容，并生成url和请求头
     *
     * @return {@link ProtocolDataGenerator}
     */
    public static ProtocolDataGenerator fromBundle(URLFactory builder, Bundle bundle) {
        // The body is stored first, so getBody works even when parsing fails and URL and headers
        // stay null.
        ProtocolDataGenerator dataGenerator = new ProtocolDataGenerator();
        int operation = bundle.getInt("KEY_OPERATION");
        String content = bundle.getString("KEY_CONTENT");
        dataGenerator.mContentBody = content;
        Gson gson = new Gson();
        JsonObject jsonObject = null;
        // A JsonSyntaxException is swallowed and leaves jsonObject null, so a malformed body gives
        // a generator with a body but no URL or headers.
        if (content != null) {
            try {
                jsonObject = gson.fromJson(content, JsonObject.class);
            } catch (JsonSyntaxException e) {
                jsonObject = null;
            }
        }
        if (jsonObject != null) {
            JsonElement jsonElement = jsonObject.get(DATA_TYPE);
            // A missing or JSON-null dataType becomes "", which ReleaseURLFactory rejects by
            // returning a null URL.
            String dataType = (jsonElement == null || jsonElement instanceof JsonNull) ? "" : jsonElement.getAsString();
            JsonElement token_element = jsonObject.get(ProtocolTag.CONTENT_TOKEN);
            String token = "";
            if (token_element == null || (token_element instanceof JsonNull)) {
                AppLogger.BASIC.d(TAG, "fromBundle token jsonElement.getAsString is null");
            } else {
                token = token_element.getAsString();
            }
            // 请求来源默认值 65536
            dataGenerator.mUrl = builder
                    .get(operation, bundle.getInt("REQUEST_SOURCE", 65536), dataType);
            // A fresh map is created, so any headers set before this call are not kept; the token
            // header may be "" when the body had no token.
            Map<String, String> headers = new HashMap<>();
            headers.put(ProtocolTag.HEADER_ENVELOPE_VERSION, ProtocolTag.HEADER_ENVELOPE_VERSION_v1);
            headers.put(ProtocolTag.HEADER_TOKEN, token);
            dataGenerator.mHeaders = headers;
        }
        return dataGenerator;
    }

    /**
     * Passing null extraData means the body gets no paging fields, encryption-support flags or
     * last anchor.
     */
    public static Bundle toBundle(Context context, PacketFactory packetFactory, Account account, String dataType, String syncType, SyncData<PacketArray<?>> data)
            throws IllegalImeiException {
        return toBundle(context, packetFactory, account, dataType, syncType, data, null);
    }

    /**
     * Builds the common fields, adds the fields for the given syncType, and returns the JSON with
     * the matching operation code; the token is removed only from the logged copy.
     */
    public static Bundle toBundle(Context context, PacketFactory packetFactory, Account account, String dataType, String syncType, SyncData<PacketArray<?>> data, Bundle extraData)
            throws IllegalImeiException {
        JsonObject jsonObject = new JsonObject();
        String token = account.token;
        String imei = Device.getDeviceIMEI(context);
        String timestamp = Long.toString(System.currentTimeMillis());
        // The IMEI check runs before any body is built, so an empty IMEI throws
        // IllegalImeiException and nothing is returned.
        if (TextUtils.isEmpty(imei)) {
            throw new IllegalImeiException("imei is empty");
        }
        jsonObject.addProperty(ProtocolTag.CONTENT_IMEI, imei);
        jsonObject.addProperty(ProtocolTag.CONTENT_VERSION, "");
        jsonObject.addProperty(ProtocolTag.CONTENT_TOKEN, token);
        jsonObject.addProperty(ProtocolTag.CONTENT_TIMESTAMP, timestamp);
        // The mode flag is read on every call but is only written into the body under setting for
        // the "note" dataType.
        int modeFlag = (int) SharedPreferencesUtil.getInstance()
                .getInt(context, "note_mode", "home_page_mode");
        if ("note".equals(dataType)) {
            JsonObject settingJson = new JsonObject();
            settingJson.addProperty(ProtocolTag.MODE_FLAG, modeFlag);
            jsonObject.add(ProtocolTag.SETTING, settingJson);
        }
        // getSyncTypeContent returns "" for "confirm" and for unknown types, so those bodies carry
        // no syncType field.
        String syncTypeContent = getSyncTypeContent(syncType);
        if (!CommonUtils.isNullOrEmpty(syncTypeContent)) {
            jsonObject.addProperty(ProtocolDataGenerator.SYNC_TYPE, syncTypeContent);
        }
        jsonObject.addProperty(ProtocolDataGenerator.DATA_TYPE, dataType);
        // Paging fields are added only for non-backup types (restore and confirm) and only when
        // extraData is given; Bundle.getInt gives 0 for a missing itemIndex or totalItemCount.
        if (!syncType.equals("backup_full")
                && !syncType.equals("backup_incr")) {
            if (extraData != null) {
                int index = extraData.getInt("itemIndex");
                int totalCount = extraData.getInt("totalItemCount");
                String sessionId = extraData.getString("sessionId", "");
                jsonObject.addProperty(ProtocolTag.CONTENT_ITEM_INDEX, index);
                jsonObject.addProperty(ProtocolTag.CONTENT_TOTAL_ITEMCOUNT, totalCount);
                jsonObject.addProperty(ProtocolTag.CONTENT_SESSION_ID, sessionId);
                if (extraData.containsKey(ProtocolTag.CONTENT_NOTE_FOLDER_ENCRYPT_APP_SUPPORT)) {
                    jsonObject.addProperty(ProtocolTag.CONTENT_NOTE_FOLDER_ENCRYPT_APP_SUPPORT, extraData.getBoolean(ProtocolTag.CONTENT_NOTE_FOLDER_ENCRYPT_APP_SUPPORT));
                }
                if (extraData.containsKey(ProtocolTag.CONTENT_NOTE_FOLDER_ENCRYPT_OS_SUPPORT)) {
                    jsonObject.addProperty(ProtocolTag.CONTENT_NOTE_FOLDER_ENCRYPT_OS_SUPPORT, extraData.getBoolean(ProtocolTag.CONTENT_NOTE_FOLDER_ENCRYPT_OS_SUPPORT));
                }
            }
        }
        // The last anchor is copied for every syncType, backup included, whenever extraData
        // carries it.
        if (extraData != null && extraData.containsKey(ProtocolTag.LAST)) {
            jsonObject.addProperty(ProtocolTag.LAST, extraData.getLong(ProtocolTag.LAST));
        }

        Bundle result = new Bundle();
        int operation = 0;
        if ("backup_full".equals(syncType) ||
                "backup_incr".equals(syncType)) {
            // Backup without data returns null instead of a Bundle, so callers have to handle a
            // null result.
            if (data == null) {
                return null;
            }
            // 备份
            operation = 1;
            if (data.mFolders != null) {
                // Each folder becomes a key-value packet; times and modify device are sent as
                // strings, and encrypted is true only when mEncrypted equals 1.
                PacketArray foldersJsonArray = packetFactory.newKvArray();
                for (BaseSyncAgent.FolderBean folderBean : data.mFolders) {
                    Packet pack = packetFactory.newKv();
                    pack.putString(ProtocolTag.Folder.CONTENT_FOLDER_GUID, folderBean.mFolderGuid);
                    pack.putString(ProtocolTag.Folder.CONTENT_FOLDER_NAME, folderBean.mFolderName);
                    pack.putString(ProtocolTag.Folder.CONTENT_FOLDER_CREATE_TIME, folderBean.mCreateTime + "");
                    pack.putString(ProtocolTag.Folder.CONTENT_FOLDER_MODIFY_DEVICE, folderBean.mModifyDevice + "");
                    pack.putBoolean(ProtocolTag.Folder.CONTENT_FOLDER_ENCRYPTED, folderBean.mEncrypted == 1);
                    pack.putString(ProtocolTag.Folder.CONTENT_FOLDER_MODIFY_TIME, folderBean.mModifyTime + "");
                    pack.putString(ProtocolTag.Folder.CONTENT_FOLDER_EXTRA, folderBean.mExtra);
                    foldersJsonArray.add(pack);
                }
                // The packet array is turned into its JSON text and parsed again, so it can be
                // embedded as a JsonElement in the Gson object.
                String foldersStr = foldersJsonArray.toT().toString();
                jsonObject.add(ProtocolTag.Folder.CONTENT_FOLDERS,
                        new JsonParser().parse(foldersStr));
            }
            // Items list added entries before updated ones, and each item is tagged with its cmd.
            PacketArray dataToJson = packetFactory.newKvArray();
            putPacketArrayToJsonArray(packetFactory, data.getAddData(), dataToJson, ProtocolTag.CMD_ADD);
            putPacketArrayToJsonArray(packetFactory, data.getUpdateData(), dataToJson, ProtocolTag.CMD_UPDATE);
            PacketArray delPackList = data.getDeletedData();
            String gIdsData = null;
            List<String> gIdsList = new ArrayList<>();
            // Deleted entries contribute only their global ID, serialized as a JSON string array
            // with HTML escaping off; for example, IDs a and b give ["a","b"]. With no deletions
            // gIdsData stays null and no deleted-ID key is written.
            for (int i = 0, count = (delPackList == null ? 0 : delPackList.size()); i < count; i++) {
                gIdsList.add(delPackList.get(i).getString(ProtocolTag.GLOBAL_ID));
                gIdsData = new GsonBuilder().disableHtmlEscaping().create().toJson(gIdsList.toArray(new String[0]));
            }
            AppLogger.CLOUD.d(TAG, "dataToJson:" + dataToJson.toT().toString());
            String dataStr = dataToJson.toT().toString();
            JsonParser jsonParser = new JsonParser();
            if (dataStr != null) {
                jsonObject.add(ProtocolTag.ITEMS, jsonParser.parse(dataStr));
            }
            if (gIdsData != null) {
                JsonElement delJsonElement = jsonParser.parse(gIdsData);
                if ("todo".equals(dataType)) {
                    jsonObject.add(ProtocolTag.TODO_DEL_GIDS, delJsonElement);
                    AppLogger.CLOUD.d(TAG, "todo gIds json2string: " + gIdsData);
                }
                if ("richnote".equals(dataType)) {
                    jsonObject.add(ProtocolTag.RICH_NOTE_DEL_GIDS, delJsonElement);
                    AppLogger.CLOUD.d(TAG, "rich note gIds json2string: " + gIdsData);
                } else if ("note".equals(dataType)) {
                    jsonObject.add(ProtocolTag.RECYCLED_DEL_ITEMS, delJsonElement);
                    AppLogger.CLOUD.d(TAG, "note gIds json2string: " + gIdsData);
                }
            }
            result.putString("KEY_CONTENT", jsonObject.toString());
        } else if ("restore_full".equals(syncType) ||
                "restore_incr".equals(syncType)) {
            // 恢复
            operation = 2;
            result.putString("KEY_CONTENT", jsonObject.toString());
        } else if ("confirm".equals(syncType)) {
            // 确认
            operation = 3;
            // The confirm body takes its results array from the update packets of data.
            String resultStr = data.getUpdateData().toT().toString();
            jsonObject.add(ProtocolTag.RESULTS, new JsonParser().parse(resultStr));
            result.putString("KEY_CONTENT", jsonObject.toString());
        }
        // For a syncType not handled above, operation stays 0 and the Bundle has no KEY_CONTENT.
        result.putInt("KEY_OPERATION", operation);
        // 日志中不输出token
        JsonObject logObject = new JsonParser().parse(jsonObject.toString()).getAsJsonObject();
        logObject.remove(ProtocolTag.CONTENT_TOKEN);
        AppLogger.CLOUD.w(TAG, "jsonObject: " + logObject.toString());
        return result;
    }

    /**
     * Builds the operation 9 query body from the given token and anchor; the IMEI is checked
     * first, as in toBundle.
     */
    public static Bundle toServerChangeQueryBundle(Context context, String token, String moduleName, long anchor) throws IllegalImeiException {
        JsonObject jsonObject = new JsonObject();
        Bundle result = new Bundle();
        // 查询服务端是否有新数据
        int operation = 9;
        String imei = Device.getDeviceIMEI(context);
        String timestamp = Long.toString(System.currentTimeMillis());

        if (TextUtils.isEmpty(imei)) {
            throw new IllegalImeiException("imei is empty");
        }
        if ("richnote".equals(moduleName)
                || "note".equals(moduleName)) {
            jsonObject.addProperty(ProtocolTag.CONTENT_IMEI, imei);
            jsonObject.addProperty(ProtocolTag.CONTENT_TOKEN, token);
            jsonObject.addProperty(ProtocolTag.LAST, anchor);
            jsonObject.addProperty(ProtocolDataGenerator.DATA_TYPE, moduleName);
        } else if ("todo".equals(moduleName)) {
            jsonObject.addProperty(ProtocolTag.CONTENT_IMEI, imei);
            jsonObject.addProperty(ProtocolTag.CONTENT_TOKEN, token);
            jsonObject.addProperty(ProtocolTag.CONTENT_VERSION, "");
            jsonObject.addProperty(ProtocolTag.CONTENT_TIMESTAMP, timestamp);
            jsonObject.addProperty(ProtocolTag.CONTENT_ENCRYPTKEY, "");
            List<ModuleAndAnchor> modules = new ArrayList<>();
            modules.add(new ModuleAndAnchor(moduleName, anchor));
            jsonObject.add(ProtocolTag.CONTENT_APPREQVOS, new JsonParser().parse(new Gson().toJson(modules)));
            jsonObject.addProperty(ProtocolDataGenerator.DATA_TYPE, moduleName);
        }
        result.putString("KEY_CONTENT", jsonObject.toString());
        result.putInt("KEY_OPERATION", operation);
        return result;
    }

    /**
     * Maps both full types to SYNC_TYPE_FULL and both incremental types to SYNC_TYPE_INCR;
     * anything else, including null, gives "".
     */
    private static String getSyncTypeContent(String syncType) {
        if ("backup_full".equals(syncType)
                || "restore_full".equals(syncType)) {
            return ProtocolTag.SYNC_TYPE_FULL;
        } else if ("backup_incr".equals(syncType)) {
            return ProtocolTag.SYNC_TYPE_INCR;
        } else if ("restore_incr".equals(syncType)) {
            return ProtocolTag.SYNC_TYPE_INCR;
        }
        return "";
    }

    /**
     * Appends to out one wrapper packet per packet in in. Each wrapper carries itemId and globalId
     * when present, the whole original packet under data, an empty digest and cmd. A null in adds
     * nothing.
     */
    private static void putPacketArrayToJsonArray(PacketFactory packetFactory, PacketArray in,
                                                  PacketArray out, String cmd) {
        int count = in == null ? 0 : in.size();
        for (int i = 0; i < count; i++) {
            Packet packet = in.get(i);
            Packet item = packetFactory.newKv();
            String itemId = packet.getString(ProtocolTag.ITEM_ID);
            if (itemId != null) {
                item.putString(ProtocolTag.ITEM_ID, itemId);
            }
            String globalId = packet.getString(ProtocolTag.GLOBAL_ID);
            if (globalId != null) {
                item.putString(ProtocolTag.GLOBAL_ID, globalId);
            }

            // Only a delete wrapper would leave out data; toBundle passes only add and update
            // here, because deletions are sent as a global-ID list.
            if (!cmd.equals(ProtocolTag.CMD_DELETE)) {
                item.putKV(ProtocolTag.DATA, packet);
            }
            item.putString(ProtocolTag.DIGEST, "");
            item.putString(ProtocolTag.CMD, cmd);
            out.add(item);
        }
    }

    /**
     * The first map passed in becomes the instance's map itself, so later merges also change that
     * caller's map; on duplicate keys the later value wins.
     */
    public void addHeaders(Map<String, String> headers) {
        if (mHeaders == null) {
            this.mHeaders = headers;
        } else {
            this.mHeaders.putAll(headers);
        }
    }

    public String getBody() {
        return mContentBody;
    }

    public Map<String, String> getHeaders() {
        return mHeaders;
    }

    public String getUrl() {
        return mUrl;
    }

    public static final class ModuleAndAnchor {
        @SerializedName("appName")
        public String mAppName;
        @SerializedName("anchor")
        public long mAnchor;

        public ModuleAndAnchor(String appName, long anchor) {
            mAppName = appName;
            mAnchor = anchor;
        }
    }
}
