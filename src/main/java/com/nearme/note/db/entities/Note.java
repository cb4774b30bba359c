package com.nearme.note.db.entities;

/**
 * A note of the old, pre-rich-text kind: one row of the notes table. Its text and pictures are rows
 * of notes_attributes; the app keeps these rows so that old notes can still be synced and moved.
 */
public class Note {
    public int id;
    public String guid;
    public int version;
    public long topped;
    public long updated;
    public long recycled;
    public int state;
    public String thumbFilename;
    public int thumbType;
    public String noteFolder;
    public String noteFolderGuid;
    public int attrCount;
    public long created;
    public String globalId;
    public String account;
    public int deleted;
    public long alarmTime;
    public String noteSkin;
    public long recycledPre;
    public long alarmTimePre;
    public String noteSkinPre;
    public long timestamp;
    public String extra;

    public String getGuid() { return guid; }
    public void setGuid(String guid) { this.guid = guid; }
    public String getGlobalId() { return globalId; }
    public void setGlobalId(String globalId) { this.globalId = globalId; }
    public int getState() { return state; }
    public void setState(int state) { this.state = state; }
    public long getRecycled() { return recycled; }
    public void setRecycled(long recycled) { this.recycled = recycled; }
    public long getRecycledPre() { return recycledPre; }
    public void setRecycledPre(long recycledPre) { this.recycledPre = recycledPre; }
    public long getAlarmTime() { return alarmTime; }
    public void setAlarmTime(long alarmTime) { this.alarmTime = alarmTime; }
    public long getAlarmTimePre() { return alarmTimePre; }
    public void setAlarmTimePre(long alarmTimePre) { this.alarmTimePre = alarmTimePre; }
    public String getSkinId() { return noteSkin; }
    public void setSkinId(String skinId) { this.noteSkin = skinId; }
    public String getNoteSkinPre() { return noteSkinPre; }
    public void setNoteSkinPre(String noteSkinPre) { this.noteSkinPre = noteSkinPre; }
}
