/*
 * Holds one older note in memory as plain fields with getters and setters, plus its attributes.
 * Nothing here reads or writes storage; callers fill in the fields and the list. The whole-text
 * attribute is kept in its own field, apart from the attributes list, and addAttribute only
 * appends to that list. A new instance starts with delete set to "0", empty skin strings, and the
 * folder guid that FolderInfo names as uncategorized.
 */
package com.nearme.note.data;

import com.nearme.note.db.extra.NoteExtra;

import java.util.ArrayList;
import java.util.List;

/**
 * A note of the older (plain text and picture) kind, as the list, the editor and the system cloud
 * sync agent see it: the row of the notes table plus its attributes.
 */
public class NoteInfo {
    /**
     * These are values of the state field; nothing in this class checks that state holds one of
     * them.
     */
    public static final int STATE_NEW = 0;
    public static final int STATE_MODIFIED = 1;
    public static final int STATE_UNCHANGE = 2;
    public static final int STATE_RECOVERED = 3;

    private long id;
    private String guid;
    private String globalId;
    private int version;
    private long topped;
    private long updated;
    private long created;
    private long recycled;
    private long recycledPre;
    private int state;
    private String content;
    private int thumbType;
    private int owner;
    /**
     * This is a string flag that defaults to "0"; getDelete's comment gives the meaning of "1".
     */
    private String delete = "0";
    private int createConsole;
    private long alarmTime;
    private long alarmTimePre;
    private String noteSkin = "";
    private String noteSkinPre = "";
    private String folderName;
    /**
     * FolderInfo.formatFolderName shows this guid as the folder_uncategorized string when the name
     * is empty.
     */
    private String folderGuid = FolderInfo.FOLDER_GUID_NO_GUID;
    /**
     * This is filled at construction from NoteExtra's create with null input; setExtra may later
     * replace it with anything, null included.
     */
    private NoteExtra extra = NoteExtra.Companion.create(null);
    private String account;
    private String attachmentId;
    /**
     * No method here adds this to attributes, so a caller that wants it in the list must add it
     * itself.
     */
    private NoteAttribute.TextAttribute wholeContentAttribute;
    /**
     * The list is final and getAttributes hands it out live, so callers add or remove through it;
     * there is no setter.
     */
    private final List<NoteAttribute> attributes = new ArrayList<>();

    /**
     * True for a character outside the Basic Multilingual Plane's ordinary text ranges, such as an
     * emoji surrogate.
     */
    public static boolean isEmojiCharacter(char codePoint) {
        // Returns true for anything outside these ranges: control characters other than tab, line
        // feed and carriage return, every surrogate half from 0xD800 to 0xDFFF, and 0xFFFE and
        // 0xFFFF. For example, 'A' (0x41) gives false, 0x1 gives true, and 0xD83D, the first half
        // of many emoji, gives true.
        return !((codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA) || (codePoint == 0xD)
                || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD)));
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getGlobalId() {
        return globalId;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public long getTopped() {
        return topped;
    }

    public void setTopped(long topped) {
        this.topped = topped;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getRecycled() {
        return recycled;
    }

    public void setRecycled(long recycled) {
        this.recycled = recycled;
    }

    public long getRecycledPre() {
        return recycledPre;
    }

    public void setRecycledPre(long recycledPre) {
        this.recycledPre = recycledPre;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getThumbType() {
        return thumbType;
    }

    public void setThumbType(int thumbType) {
        this.thumbType = thumbType;
    }

    public int getOwner() {
        return owner;
    }

    public void setOwner(int owner) {
        this.owner = owner;
    }

    /**
     * "1" for a note deleted locally and not yet removed on the server.
     */
    public String getDelete() {
        return delete;
    }

    public void setDelete(String delete) {
        this.delete = delete;
    }

    public int getCreateConsole() {
        return createConsole;
    }

    public void setCreateConsole(int createConsole) {
        this.createConsole = createConsole;
    }

    public long getAlarmTime() {
        return alarmTime;
    }

    public void setAlarmTime(long alarmTime) {
        this.alarmTime = alarmTime;
    }

    public long getAlarmTimePre() {
        return alarmTimePre;
    }

    public void setAlarmTimePre(long alarmTimePre) {
        this.alarmTimePre = alarmTimePre;
    }

    public String getNoteSkin() {
        return noteSkin;
    }

    public void setNoteSkin(String noteSkin) {
        this.noteSkin = noteSkin;
    }

    public String getNoteSkinPre() {
        return noteSkinPre;
    }

    public void setNoteSkinPre(String noteSkinPre) {
        this.noteSkinPre = noteSkinPre;
    }

    /**
     * This returns the same value as getNoteSkin; there is no separate skin id field.
     */
    public String getSkinId() {
        return noteSkin;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFolderGuid() {
        return folderGuid;
    }

    public void setFolderGuid(String folderGuid) {
        this.folderGuid = folderGuid;
    }

    public NoteExtra getExtra() {
        return extra;
    }

    public void setExtra(NoteExtra extra) {
        this.extra = extra;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAttachmentId() {
        return attachmentId;
    }

    public void setAttachmentId(String attachmentId) {
        this.attachmentId = attachmentId;
    }

    public NoteAttribute.TextAttribute getWholeContentAttribute() {
        return wholeContentAttribute;
    }

    public void setWholeContentAttribute(NoteAttribute.TextAttribute wholeContentAttribute) {
        this.wholeContentAttribute = wholeContentAttribute;
    }

    public List<NoteAttribute> getAttributes() {
        return attributes;
    }

    public void addAttribute(NoteAttribute attribute) {
        // The attribute is appended without any check for duplicates or null.
        attributes.add(attribute);
    }

    @Override
    public String toString() {
        // Content, account and attributes are left out, so printing a NoteInfo does not show the
        // note's text.
        return "NoteInfo{guid=" + guid + ", globalId=" + globalId + ", state=" + state + ", delete=" + delete
                + ", folderGuid=" + folderGuid + ", updated=" + updated + "}";
    }
}
