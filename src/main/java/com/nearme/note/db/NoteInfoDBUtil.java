/*
 * Converts between Note rows and NoteInfo objects and keeps each note's rows in notes_attributes
 * in step with it. Writes go through toNote followed by saveAttributes, which replaces a note's
 * attribute rows as a whole. The state column carries the sync cycle: local changes set 1, and
 * updateNoteList sets 2 once the server has accepted a note, copying the current alarm, skin and
 * recycle values into their Pre fields. Local lookups use the guid; the cloud's identity is the
 * globalId.
 */
package com.nearme.note.db;

import android.content.Context;
import android.text.TextUtils;

import com.coloros.cloud.data.Packet;
import com.nearme.note.data.NoteAttribute;
import com.nearme.note.data.NoteInfo;
import com.nearme.note.db.daos.NoteAttributeDao;
import com.nearme.note.db.daos.NoteDao;
import com.nearme.note.db.entities.Note;
import com.nearme.note.db.entities.NotesAttribute;
import com.nearme.note.db.extra.NoteExtra;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes older notes (NoteInfo with its attributes) in the notes and notes_attributes
 * tables, for the list, the editor and the cloud sync.
 */
public final class NoteInfoDBUtil {
    /**
     * Values of Note.state: reNewLocalNote sets 0 together with a null globalId, local changes set
     * 1, and updateNoteList sets 2 after the server accepted the note.
     */
    private static final int STATE_NEW = 0;
    private static final int STATE_MODIFIED = 1;
    private static final int STATE_UNCHANGE = 2;

    private NoteInfoDBUtil() {
    }

    private static NoteDao notes() {
        return AppDatabase.getInstance().noteDao();
    }

    private static NoteAttributeDao attributes() {
        return AppDatabase.getInstance().noteAttributeDao();
    }

    /**
     * Copies each column into the matching NoteInfo field; thumbFilename becomes the content, and
     * extra is parsed by NoteExtra.create.
     */
    static NoteInfo toNoteInfo(Note note) {
        NoteInfo info = new NoteInfo();
        info.setId(note.id);
        info.setGuid(note.guid);
        info.setGlobalId(note.globalId);
        info.setVersion(note.version);
        info.setTopped(note.topped);
        info.setUpdated(note.updated);
        info.setCreated(note.createdTime);
        info.setRecycled(note.recycledTime);
        info.setRecycledPre(note.recycledTimePre);
        info.setState(note.state);
        info.setContent(note.thumbFilename);
        info.setThumbType(note.thumbType);
        info.setOwner(note.uid);
        info.setDelete(note.deleted);
        info.setCreateConsole(note.createdConsole);
        info.setAlarmTime(note.alarmTime);
        info.setAlarmTimePre(note.alarmTimePre);
        info.setNoteSkin(note.noteSkin);
        info.setNoteSkinPre(note.noteSkinPre);
        info.setFolderName(note.noteFolder);
        info.setFolderGuid(note.noteFolderGuid);
        info.setExtra(NoteExtra.Companion.create(note.extra));
        info.setAccount(note.account);
        info.setAttachmentId(note.attachmentId);
        return info;
    }

    /**
     * The reverse of toNoteInfo: a non-null account wins over the one in info, and a null extra
     * stays null instead of being serialized.
     */
    static Note toNote(NoteInfo info, String account) {
        Note note = new Note();
        note.id = info.getId();
        note.guid = info.getGuid();
        note.globalId = info.getGlobalId();
        note.version = info.getVersion();
        note.topped = info.getTopped();
        note.updated = info.getUpdated();
        note.createdTime = info.getCreated();
        note.recycledTime = info.getRecycled();
        note.recycledTimePre = info.getRecycledPre();
        note.state = info.getState();
        note.thumbFilename = info.getContent();
        note.thumbType = info.getThumbType();
        note.uid = info.getOwner();
        note.deleted = info.getDelete();
        note.createdConsole = info.getCreateConsole();
        note.alarmTime = info.getAlarmTime();
        note.alarmTimePre = info.getAlarmTimePre();
        note.noteSkin = info.getNoteSkin();
        note.noteSkinPre = info.getNoteSkinPre();
        note.noteFolder = info.getFolderName();
        note.noteFolderGuid = info.getFolderGuid();
        note.extra = info.getExtra() == null ? null : info.getExtra().toString();
        note.account = account != null ? account : info.getAccount();
        note.attachmentId = info.getAttachmentId();
        return note;
    }

    private static void saveAttributes(NoteInfo info) {
        // The list is copied, so the whole-content attribute can go first without changing the
        // info's own list.
        List<NoteAttribute> all = new ArrayList<>(info.getAttributes());
        if (info.getWholeContentAttribute() != null) {
            all.add(0, info.getWholeContentAttribute());
        }
        // With no attributes at all, the existing rows are left as they are and not deleted.
        if (all.isEmpty()) {
            return;
        }
        // The guid's old rows are deleted and every attribute is inserted again, so afterwards the
        // table holds exactly the info's attributes.
        attributes().deleteByNoteGuid(info.getGuid());
        for (NoteAttribute attribute : all) {
            NotesAttribute row = new NotesAttribute();
            row.noteGuid = info.getGuid();
            row.type = attribute.getType();
            row.filename = attribute.getContent();
            row.para = attribute.getParam();
            row.attachmentSyncUrl = attribute.getAttachmentSyncUrl();
            row.attachmentMd5 = attribute.getAttachmentMd5();
            // syncData1 is "1" when the attachment has an MD5 and "0" otherwise.
            row.syncData1 = TextUtils.isEmpty(attribute.getAttachmentMd5()) ? "0" : "1";
            row.created = attribute.getCreated();
            attributes().insert(row);
        }
    }

    public static void insertNote(NoteInfo info, String account) {
        // The note row goes in before its attributes.
        notes().insert(toNote(info, account));
        saveAttributes(info);
    }

    public static void insertNoteList(List<NoteInfo> infos, String account) {
        // The whole list goes through one runInTransaction call, each note together with its
        // attributes.
        notes().runInTransaction(() -> {
            for (NoteInfo info : infos) {
                insertNote(info, account);
            }
        });
    }

    public static void insertOrUpdateNote(NoteInfo info) {
        // The guid decides between insert and update.
        Note existing = notes().findByGuid(info.getGuid());
        if (existing == null) {
            // A new note takes its account from info, since the account argument is null.
            insertNote(info, null);
        } else {
            // The existing row id and account are kept; if the existing account is null, toNote
            // falls back to the account in info.
            info.setId(existing.id);
            notes().update(toNote(info, existing.account));
            saveAttributes(info);
        }
    }

    public static void updateNotes(List<NoteInfo> infos, String account) {
        notes().runInTransaction(() -> {
            for (NoteInfo info : infos) {
                // Every note gets the given account, unless that account is null.
                notes().update(toNote(info, account));
                saveAttributes(info);
            }
        });
    }

    /**
     * A note that changed on both sides: the cloud version replaces the local one.
     */
    public static void updateConflictNote(NoteInfo cloud, String account) {
        // Goes through updateNotes, so the cloud values overwrite every column and the attribute
        // rows.
        updateNotes(java.util.Collections.singletonList(cloud), account);
    }

    /**
     * Marks the note of packet "itemId" as changed locally, so the next backup sends it again.
     */
    public static void updateNote(Context context, Packet<?> kv, String account, boolean markModified) {
        // The note is found by the packet's itemId; an unknown guid changes nothing.
        Note note = notes().findByGuid(kv.getString("itemId"));
        if (note == null) {
            return;
        }
        // Only a note in state 2 becomes 1; a note in state 0 stays 0, and one already at 1 stays
        // 1.
        if (markModified && note.state == STATE_UNCHANGE) {
            note.state = STATE_MODIFIED;
        }
        // A null account leaves the stored one.
        if (account != null) {
            note.account = account;
        }
        notes().update(note);
    }

    /**
     * The server accepted these notes ("itemId" and "globalId" each): they are now in step.
     */
    public static void updateNoteList(Context context, List<Packet<?>> packets, String account) {
        notes().runInTransaction(() -> {
            for (Packet<?> packet : packets) {
                // Packets whose itemId has no row are skipped; the others are updated one by one.
                Note note = notes().findByGuid(packet.getString("itemId"));
                if (note == null) {
                    continue;
                }
                String globalId = packet.getString("globalId");
                // An empty globalId keeps the one the note already has.
                if (!TextUtils.isEmpty(globalId)) {
                    note.globalId = globalId;
                }
                note.state = STATE_UNCHANGE;
                note.account = account;
                // The Pre fields take the current values, so after acceptance each Pre field
                // equals its live value again.
                note.alarmTimePre = note.alarmTime;
                note.noteSkinPre = note.noteSkin;
                note.recycledTimePre = note.recycledTime;
                notes().update(note);
            }
        });
    }

    public static NoteInfo queryNoteInfoByGuid(String guid) {
        Note note = notes().findByGuid(guid);
        // Null when no row has the guid.
        return note == null ? null : toNoteInfo(note);
    }

    public static NoteInfo queryNoteInfoByGlobleId(String globalId) {
        Note note = notes().findByGlobalId(globalId);
        return note == null ? null : toNoteInfo(note);
    }

    public static NoteInfo queryNoteInfoByGlobleId(Context context, String globalId) {
        return queryNoteInfoByGlobleId(globalId);
    }

    public static int queryAllNotesCount() {
        return notes().countAll();
    }

    /**
     * Results are appended to out, which isn't cleared first.
     */
    public static void queryAllNoteInfo(Context context, List<NoteInfo> out, boolean withAttributes) {
        for (Note note : notes().findAll()) {
            NoteInfo info = toNoteInfo(note);
            if (withAttributes) {
                queryNoteAttributes(context, info, false, false);
            }
            out.add(info);
        }
    }

    public static void queryAllNoteInfoOfLoacalDirtyNote(List<NoteInfo> out) {
        // Appends the notes that findDirty returns, without their attributes.
        for (Note note : notes().findDirty()) {
            out.add(toNoteInfo(note));
        }
    }

    /**
     * Fills the note's text and pictures from notes_attributes.
     */
    public static void queryNoteAttributes(Context context, NoteInfo info, boolean withThumb, boolean withDeleted) {
        List<NoteAttribute> list = new ArrayList<>();
        queryNoteAttributes(list, info.getGuid(), withThumb, withDeleted);
        // A text attribute becomes the whole content, and if there are several, the last one read
        // wins; every other type is added to the list.
        for (NoteAttribute attribute : list) {
            if (attribute instanceof NoteAttribute.TextAttribute) {
                info.setWholeContentAttribute((NoteAttribute.TextAttribute) attribute);
            } else {
                info.addAttribute(attribute);
            }
        }
    }

    public static void queryNoteAttributes(List<NoteAttribute> out, String noteGuid, boolean withThumb, boolean withDeleted) {
        for (NotesAttribute row : attributes().findByNoteGuid(noteGuid)) {
            // newNoteAttribute picks the attribute's kind from its type, and the other columns are
            // copied one by one.
            NoteAttribute attribute = NoteAttribute.newNoteAttribute(row.type, row.filename);
            attribute.setId(row.id);
            attribute.setNoteGuid(row.noteGuid);
            attribute.setParam(row.para);
            attribute.setAttachmentSyncUrl(row.attachmentSyncUrl);
            attribute.setAttachmentMd5(row.attachmentMd5);
            attribute.setCreated(row.created);
            out.add(attribute);
        }
    }

    /**
     * Deletes the note for good, with its attributes.
     */
    public static boolean deleteNote(Context context, String guid) {
        // Attribute rows go first; the result only reports whether a note row was deleted.
        attributes().deleteByNoteGuid(guid);
        return notes().deleteByGuid(guid) > 0;
    }

    /**
     * A real delete removes the row; otherwise the note is flagged deleted and kept until the
     * cloud has it.
     */
    public static boolean deleteNote(String guid, boolean isRealDelete) {
        if (isRealDelete) {
            return deleteNote(null, guid);
        }
        Note note = notes().findByGuid(guid);
        if (note == null) {
            return false;
        }
        // The row stays, with deleted set to "1" and state 1, so the deletion can still be synced;
        // the result is true when the update touched a row.
        note.deleted = "1";
        note.state = STATE_MODIFIED;
        return notes().update(note) > 0;
    }

    /**
     * Deletes the note that the cloud knows under globalId (removed on the server).
     */
    public static boolean deleteNote(Context context, String globalId, boolean isRealDelete, boolean keepFiles) {
        Note note = notes().findByGlobalId(globalId);
        // False when no note has the globalId; otherwise the guid path decides between a real and
        // a flagged delete.
        return note != null && deleteNote(note.guid, isRealDelete);
    }

    public static boolean recoverNote(String guid) {
        Note note = notes().findByGuid(guid);
        if (note == null) {
            return false;
        }
        // The recycle time is cleared; a note in state 0 stays 0, and any other state becomes 1.
        note.recycledTime = 0;
        note.state = note.state == STATE_NEW ? STATE_NEW : STATE_MODIFIED;
        return notes().update(note) > 0;
    }

    /**
     * A note deleted on the cloud but edited here comes back as a new local note.
     */
    public static void reNewLocalNote(Context context, NoteInfo info) {
        Note note = notes().findByGuid(info.getGuid());
        if (note == null) {
            return;
        }
        // Clearing the globalId and resetting the state and the deleted flag give the note the
        // shape of one that never reached the cloud.
        note.globalId = null;
        note.state = STATE_NEW;
        note.deleted = "0";
        notes().update(note);
    }

    /**
     * Removes notes flagged deleted that never reached the cloud.
     */
    public static void deleteInvalidNote() {
        for (Note note : notes().findDirty()) {
            // Only flagged notes without a globalId are removed for good; a flagged note that has
            // a globalId stays.
            if ("1".equals(note.deleted) && TextUtils.isEmpty(note.globalId)) {
                deleteNote(null, note.guid);
            }
        }
    }

    /**
     * The notes of another account stay on the device but lose their link to that account's
     * cloud data.
     */
    public static void clearSyncStateInfo(Context context, String oldUserName) {
        // Delegates entirely to restoreSyncInfo of the common dao.
        AppDatabase.getInstance().commonDao().restoreSyncInfo();
    }
}
