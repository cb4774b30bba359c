/*
 * Carries a notebook between the folders table, the folder list and parcels. The Folder
 * constructor and toFolder copy the same fields in opposite directions. The Folder constructor
 * also lifts the cover out of the row's extra into its own field, and toFolder puts a non-null
 * cover back into that extra. The Context constructors run the plain ones first and then
 * formatFolderName, so built-in notebooks without a name get one from the resources. A parcel
 * carries a Folder built by toFolder followed by the cover, and CREATOR reads them back in that
 * order.
 */
package com.nearme.note.data;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.nearme.note.db.extra.FolderExtra;
import com.nearme.note.util.FolderItem;
import com.oplus.note.R;
import com.oplus.note.repo.note.entity.Folder;

import java.util.Date;
import java.util.UUID;

/**
 * A notebook as the screens and the sync code see it: a copy of a row of the folders table, or a
 * virtual notebook such as the recently deleted notes. The guids below name the built-in notebooks.
 */
public class FolderInfo implements Parcelable {
    /**
     * These are compared by formatFolderName, where only the no-guid, encrypted and recent-delete
     * guids get a resource name.
     */
    public static final String FOLDER_GUID_NO_GUID = "00000000_0000_0000_0000_000000000000";
    public static final String FOLDER_GUID_QUICK = "00000000_0000_0000_0000_000000000001";
    public static final String FOLDER_GUID_CALL_SUMMARY = "00000000_0000_0000_0000_000000000002";
    public static final String FOLDER_GUID_ARTICLE_SUMMARY = "00000000_0000_0000_0000_000000000003";
    public static final String FOLDER_GUID_AUDIO_SUMMARY = "00000000_0000_0000_0000_000000000004";
    public static final String FOLDER_GUID_COLLECTION = "00000000_0000_0000_0000_000000000005";
    public static final String FOLDER_GUID_ENCRYPTED = "00000000_0000_0000_0000_000000000010";
    public static final String FOLDER_GUID_RECENT_DELETE = "00000000_0000_0000_0000_000000000011";
    public static final String FOLDER_GUID_ALL_NOTES = "00000000_0000_0000_0000_000000000012";

    /**
     * These are values of the state field, copied to and from Folder's state unchanged.
     */
    public static final int FOLDER_STATE_NEW = 0;
    public static final int FOLDER_STATE_MODIFIED = 1;
    public static final int FOLDER_STATE_UNCHANGE = 2;
    public static final int FOLDER_STATE_DELETED = 3;

    private int id;
    private String name = "";
    /**
     * A notebook built without a Folder or FolderItem keeps a fresh random UUID text; those two
     * constructors replace it.
     */
    private String guid = UUID.randomUUID().toString();
    private int state;
    private Date createTime = new Date();
    private String modifyDevice;
    /**
     * This starts as the very same Date object as createTime, so a new notebook has equal create
     * and modify times.
     */
    private Date modifyTime = createTime;
    private int encrypted;
    private FolderExtra extra;
    private Long sysVersion;
    private String cover;

    public FolderInfo() {
    }

    public FolderInfo(String name) {
        this.name = name == null ? "" : name;
    }

    public FolderInfo(Folder folder) {
        // A null folder leaves the defaults in place: an empty name, a random guid and the current
        // time.
        if (folder == null) {
            return;
        }
        id = folder.getId();
        name = folder.getName();
        guid = folder.getGuid();
        state = folder.getState();
        createTime = folder.getCreateTime();
        modifyDevice = folder.getModifyDevice();
        modifyTime = folder.getModifyTime();
        encrypted = folder.getEncrypted();
        extra = folder.getExtra();
        sysVersion = folder.getSysVersion();
        // The cover is read from extra once, here; later changes to extra do not reach this field.
        cover = extra == null ? null : extra.getCover();
    }

    public FolderInfo(FolderItem item) {
        guid = item.getGuid();
        name = item.getName();
        cover = item.getCover();
        // A missing encrypted value from the item counts as 0.
        encrypted = item.getEncrypted() == null ? 0 : item.getEncrypted();
    }

    public FolderInfo(Context context, Folder folder) {
        this(folder);
        // The name is resolved after the copy, so it sees the copied guid and name.
        name = formatFolderName(context, guid, name);
    }

    public FolderInfo(Context context, FolderItem item) {
        this(item);
        name = formatFolderName(context, guid, name);
    }

    /** The name to show: the built-in notebooks without a name of their own get theirs from the resources. */
    public static String formatFolderName(Context context, String guid, String name) {
        // A given name always wins, and without a context no resource can be read. For
        // FOLDER_GUID_ENCRYPTED, the name "Work" stays "Work", while an empty name becomes the
        // folder_encrypted string.
        if (!TextUtils.isEmpty(name) || context == null) {
            return formatFolderName(guid, name);
        }
        if (FOLDER_GUID_NO_GUID.equals(guid)) {
            return context.getString(R.string.folder_uncategorized);
        } else if (FOLDER_GUID_ENCRYPTED.equals(guid)) {
            return context.getString(R.string.folder_encrypted);
        } else if (FOLDER_GUID_RECENT_DELETE.equals(guid)) {
            return context.getString(R.string.folder_recent_delete);
        }
        // Any other guid with an empty or null name ends up as an empty string.
        return formatFolderName(guid, name);
    }

    public static String formatFolderName(String guid, String name) {
        // Null becomes an empty string; guid plays no part in the result.
        return name == null ? "" : name;
    }

    /** The row of the folders table that this notebook stands for. */
    public Folder toFolder() {
        Folder folder = new Folder();
        folder.setId(id);
        folder.setName(name);
        folder.setGuid(guid);
        folder.setState(state);
        folder.setCreateTime(createTime);
        folder.setModifyDevice(modifyDevice);
        folder.setModifyTime(modifyTime);
        folder.setEncrypted(encrypted);
        // An existing extra is reused rather than copied, so setCover below also changes the extra
        // this FolderInfo holds. A null cover leaves the extra's own cover as it was.
        FolderExtra folderExtra = extra == null ? new FolderExtra() : extra;
        if (cover != null) {
            folderExtra.setCover(cover);
        }
        folder.setExtra(folderExtra);
        folder.setSysVersion(sysVersion);
        return folder;
    }

    public int getId() { return id; }
    public void setId(int id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getGuid() { return guid; }
    public void setGuid(String guid) { this.guid = guid; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public Date getCreateTime() { return createTime; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }
    public String getModifyDevice() { return modifyDevice; }
    public void setModifyDevice(String modifyDevice) { this.modifyDevice = modifyDevice; }
    public Date getModifyTime() { return modifyTime; }
    public void setModifyTime(Date modifyTime) { this.modifyTime = modifyTime; }
    public int getEncrypted() { return encrypted; }
    public void setEncrypted(int encrypted) { this.encrypted = encrypted; }
    public FolderExtra getExtra() { return extra; }
    public void setExtra(FolderExtra extra) { this.extra = extra; }
    public Long getSysVersion() { return sysVersion; }
    public void setSysVersion(Long sysVersion) { this.sysVersion = sysVersion; }
    public String getCover() { return cover; }
    public void setCover(String cover) { this.cover = cover; }

    @Override
    public String toString() {
        return "FolderInfo{name=" + name + ", guid=" + guid + ", state=" + state + ", encrypted=" + encrypted + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads in this same order: the Folder first, then the cover.
        dest.writeParcelable(toFolder(), flags);
        dest.writeString(cover);
    }

    public static final Creator<FolderInfo> CREATOR = new Creator<FolderInfo>() {
        @Override
        public FolderInfo createFromParcel(Parcel source) {
            FolderInfo info = new FolderInfo((Folder) source.readParcelable(Folder.class.getClassLoader()));
            // The parceled cover overwrites the one the Folder constructor took from extra, so a
            // null cover stays null after the trip even if the extra still holds one.
            info.cover = source.readString();
            return info;
        }

        @Override
        public FolderInfo[] newArray(int size) {
            return new FolderInfo[size];
        }
    };
}
