package com.nearme.note.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.nearme.note.db.extra.ToDoExtra;

import java.util.Date;
import java.util.Objects;
import java.util.UUID;

/**
 * A to-do, one row of the todo table. It is done when [finishTime] is set; [status] is the sync state
 * and [isDelete] marks a to-do deleted locally and not yet synced. The reminder is [alarmTime]; for a
 * repeating to-do [nextAlarmTime] is the next time it rings, and [extra] holds the repeat rule and
 * the force-reminder switch.
 */
public class ToDo implements Parcelable {

    public enum StatusEnum {
        NEW, MODIFIED, UNCHANGE
    }

    private UUID localId = UUID.randomUUID();
    private UUID globalId;
    private String content = "";
    private Date alarmTime;
    /**
     * The create, update and timestamp times start at the moment the object is made. finishTime,
     * alarmTime and nextAlarmTime start null, meaning not done and no reminder.
     */
    private Date createTime = new Date();
    private Date updateTime = new Date();
    private Date finishTime;
    private StatusEnum status = StatusEnum.NEW;
    private boolean isDelete;
    private Date timestamp = new Date();
    private Date nextAlarmTime;
    private ToDoExtra extra;
    private long sortTime;
    private int colorIndex;
    private Long sysVersion;
    private boolean reminded;
    private String fromPackage;

    public ToDo() {
    }

    public ToDo(ToDo other) {
        localId = other.localId;
        globalId = other.globalId;
        content = other.content;
        alarmTime = other.alarmTime;
        createTime = other.createTime;
        updateTime = other.updateTime;
        finishTime = other.finishTime;
        status = other.status;
        isDelete = other.isDelete;
        timestamp = other.timestamp;
        nextAlarmTime = other.nextAlarmTime;
        extra = other.extra == null ? null : new ToDoExtra(other.extra);
        sortTime = other.sortTime;
        colorIndex = other.colorIndex;
        sysVersion = other.sysVersion;
        reminded = other.reminded;
        fromPackage = other.fromPackage;
    }

    public boolean isComplete() {
        return finishTime != null;
    }

    /**
     * A null extra and an empty repeat rule both mean the to-do does not repeat.
     */
    public boolean isRepeat() {
        return extra != null && !TextUtils.isEmpty(extra.getRepeatRule());
    }

    /** The repeat rule of [extra], read; null for a to-do that does not repeat. */
    public com.nearme.note.remind.bean.RepeatData getRepeatData() {
        return com.nearme.note.remind.RepeatDataHelper.INSTANCE.getRepeatData(this);
    }

    /** The repeat rule as text (kept in [extra]). */
    public String getRepeatRule() {
        return extra == null ? null : extra.getRepeatRule();
    }

    /**
     * Creates the extra when it is missing, so a repeat rule can be set on a to-do that has none.
     */
    public void setRepeatRule(String repeatRule) {
        if (extra == null) {
            extra = ToDoExtra.create(null);
        }
        extra.setRepeatRule(repeatRule);
    }

    /*
     * The values of the reminder, forced reminder and repeat rule as the cloud last had them: a
     * value that differs from its Pre was changed here since. They live while a sync merges.
     */
    private Date alarmTimePre;
    private boolean forceReminderPre;
    private String repeatRulePre;

    public Date getAlarmTimePre() { return alarmTimePre; }
    public void setAlarmTimePre(Date alarmTimePre) { this.alarmTimePre = alarmTimePre; }
    public boolean getForceReminderPre() { return forceReminderPre; }
    public void setForceReminderPre(boolean forceReminderPre) { this.forceReminderPre = forceReminderPre; }
    public String getRepeatRulePre() { return repeatRulePre; }
    public void setRepeatRulePre(String repeatRulePre) { this.repeatRulePre = repeatRulePre; }
    /**
     * setIsDelete, setDelete and setRemoved all write the same isDelete flag.
     */
    public void setIsDelete(boolean delete) { isDelete = delete; }

    /** A repeating to-do rings again only when it has a reminder time. */
    public boolean isAlarmTimeRepeatValid() {
        // Example: a repeating to-do whose alarmTime is new Date(0) is not valid, since 0 is not
        // above 0, and neither is one with a null alarmTime.
        return alarmTime != null && alarmTime.getTime() > 0 && isRepeat();
    }

    public boolean getForceReminder() {
        // Boolean.TRUE.equals turns anything but TRUE, null included, into false.
        return extra != null && Boolean.TRUE.equals(extra.getForceReminder());
    }

    /**
     * Creates an empty extra when none exists, so after this call extra is non-null whether the
     * switch is turned on or off.
     */
    public void setForceReminder(boolean forceReminder) {
        if (extra == null) {
            extra = new ToDoExtra();
        }
        extra.setForceReminder(forceReminder);
    }

    /** A stable int for this to-do, used as its alarm request code and notification id. */
    public int getIdentification() {
        // Derived from localId, so setLocalId changes it.
        return localId.hashCode();
    }

    /** Whether [other] has the same text, reminder, repeat rule and done state (what the edit dialog changes). */
    public boolean contentEquals(ToDo other) {
        return other != null && Objects.equals(content, other.content) && Objects.equals(alarmTime, other.alarmTime)
                && Objects.equals(finishTime, other.finishTime) && Objects.equals(extra, other.extra);
    }

    /** Whether the to-do was uploaded to the cloud once (it has a cloud id). */
    public boolean hasSyncedToCloud() {
        return globalId != null;
    }

    public boolean isEmpty() {
        // A null content, or content made only of whitespace, counts as empty: "  " trims to ""
        // and gives true. The first check also keeps trim from running on null.
        return TextUtils.isEmpty(content) || TextUtils.isEmpty(content.trim());
    }

    public UUID getLocalId() { return localId; }
    public void setLocalId(UUID localId) { this.localId = localId; }
    public UUID getGlobalId() { return globalId; }
    public void setGlobalId(UUID globalId) { this.globalId = globalId; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public Date getAlarmTime() { return alarmTime; }
    public void setAlarmTime(Date alarmTime) { this.alarmTime = alarmTime; }
    public Date getCreateTime() { return createTime; }
    public void setCreateTime(Date createTime) { this.createTime = createTime; }
    public Date getUpdateTime() { return updateTime; }
    public void setUpdateTime(Date updateTime) { this.updateTime = updateTime; }
    public Date getFinishTime() { return finishTime; }
    public void setFinishTime(Date finishTime) { this.finishTime = finishTime; }
    public StatusEnum getStatus() { return status; }
    public void setStatus(StatusEnum status) { this.status = status; }
    public boolean isDelete() { return isDelete; }
    public void setDelete(boolean delete) { isDelete = delete; }
    public void setRemoved(boolean removed) { isDelete = removed; }
    public Date getTimestamp() { return timestamp; }
    public void setTimestamp(Date timestamp) { this.timestamp = timestamp; }
    public Date getNextAlarmTime() { return nextAlarmTime; }
    public void setNextAlarmTime(Date nextAlarmTime) { this.nextAlarmTime = nextAlarmTime; }
    public ToDoExtra getExtra() { return extra; }
    public void setExtra(ToDoExtra extra) { this.extra = extra; }
    public long getSortTime() { return sortTime; }
    public void setSortTime(long sortTime) { this.sortTime = sortTime; }
    public int getColorIndex() { return colorIndex; }
    public void setColorIndex(int colorIndex) { this.colorIndex = colorIndex; }
    public Long getSysVersion() { return sysVersion; }
    public void setSysVersion(Long sysVersion) { this.sysVersion = sysVersion; }
    public boolean isReminded() { return reminded; }
    public void setReminded(boolean reminded) { this.reminded = reminded; }
    public String getFromPackage() { return fromPackage; }
    public void setFromPackage(String fromPackage) { this.fromPackage = fromPackage; }

    @Override
    public boolean equals(Object o) {
        // Leaves out timestamp, sysVersion, fromPackage and the Pre fields. extra is compared
        // through String.valueOf, so two null extras ("null" each) match, and two extras match
        // when their text matches.
        if (this == o) return true;
        if (!(o instanceof ToDo)) return false;
        ToDo toDo = (ToDo) o;
        return isDelete == toDo.isDelete && sortTime == toDo.sortTime && colorIndex == toDo.colorIndex
                && reminded == toDo.reminded && Objects.equals(localId, toDo.localId)
                && Objects.equals(globalId, toDo.globalId) && Objects.equals(content, toDo.content)
                && Objects.equals(alarmTime, toDo.alarmTime) && Objects.equals(createTime, toDo.createTime)
                && Objects.equals(updateTime, toDo.updateTime) && Objects.equals(finishTime, toDo.finishTime)
                && status == toDo.status && Objects.equals(nextAlarmTime, toDo.nextAlarmTime)
                && Objects.equals(String.valueOf(extra), String.valueOf(toDo.extra));
    }

    @Override
    public int hashCode() {
        // Hashes only fields that equals also compares, so equal to-dos get equal hashes; any
        // field added here must also be in equals.
        return Objects.hash(localId, content, alarmTime, finishTime, status, isDelete);
    }

    @Override
    public String toString() {
        return "ToDo{localId=" + localId + ", globalId=" + globalId + ", status=" + status
                + ", isDelete=" + isDelete + ", alarmTime=" + alarmTime + ", finishTime=" + finishTime + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null Date is written as -1 and read back as null, so a Date of exactly -1 ms would also
     * read back as null.
     */
    private static void writeDate(Parcel dest, Date date) {
        dest.writeLong(date == null ? -1 : date.getTime());
    }

    private static Date readDate(Parcel in) {
        long time = in.readLong();
        return time == -1 ? null : new Date(time);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order and types here must match createFromParcel field by field. localId and status must
        // be non-null, since toString and ordinal are called on them. extra travels as its text,
        // and sysVersion goes through writeValue, which also carries null.
        dest.writeString(localId.toString());
        dest.writeString(globalId == null ? null : globalId.toString());
        dest.writeString(content);
        writeDate(dest, alarmTime);
        writeDate(dest, createTime);
        writeDate(dest, updateTime);
        writeDate(dest, finishTime);
        dest.writeInt(status.ordinal());
        dest.writeInt(isDelete ? 1 : 0);
        writeDate(dest, timestamp);
        writeDate(dest, nextAlarmTime);
        dest.writeString(extra == null ? null : extra.toString());
        dest.writeLong(sortTime);
        dest.writeInt(colorIndex);
        dest.writeValue(sysVersion);
        dest.writeInt(reminded ? 1 : 0);
        dest.writeString(fromPackage);
    }

    public static final Creator<ToDo> CREATOR = new Creator<ToDo>() {
        @Override
        public ToDo createFromParcel(Parcel in) {
            ToDo toDo = new ToDo();
            // readString must return the id written above, since UUID.fromString throws on text
            // that is not a UUID.
            toDo.localId = UUID.fromString(in.readString());
            String global = in.readString();
            toDo.globalId = global == null ? null : UUID.fromString(global);
            toDo.content = in.readString();
            toDo.alarmTime = readDate(in);
            toDo.createTime = readDate(in);
            toDo.updateTime = readDate(in);
            toDo.finishTime = readDate(in);
            // The ordinal written above indexes back into values(), which only works while the
            // enum keeps the writer's order.
            toDo.status = StatusEnum.values()[in.readInt()];
            toDo.isDelete = in.readInt() != 0;
            toDo.timestamp = readDate(in);
            toDo.nextAlarmTime = readDate(in);
            String extra = in.readString();
            toDo.extra = extra == null ? null : ToDoExtra.Companion.create(extra);
            toDo.sortTime = in.readLong();
            toDo.colorIndex = in.readInt();
            // readValue returns the Long that writeValue wrote, or null.
            toDo.sysVersion = (Long) in.readValue(Long.class.getClassLoader());
            toDo.reminded = in.readInt() != 0;
            toDo.fromPackage = in.readString();
            return toDo;
        }

        @Override
        public ToDo[] newArray(int size) {
            return new ToDo[size];
        }
    };
}
