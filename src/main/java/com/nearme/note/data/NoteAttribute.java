/*
 * Models one stored piece of an older note along with its sync bookkeeping. newNoteAttribute picks
 * the subclass from the type: TextAttribute for the whole text and PictureAttribute for every
 * other type. Both keep their payload in the single content field, which for a picture is the file
 * name that getAttrGuid returns. The operation byte holds one of the OP_ values, and the
 * attachment's sync address and md5 are stored alongside it.
 */
package com.nearme.note.data;

/**
 * One piece of an older note: its whole text (type 2) or a picture (0 handwriting, 3 photo,
 * 4 other image), as stored in the notes_attributes table and sent to the cloud.
 */
public class NoteAttribute {
    public static final int TYPE_HANDWRITING = 0;
    public static final int TYPE_TEXT_CONTENT = 2;
    public static final int TYPE_ALBUM = 3;
    public static final int TYPE_IMAGE = 4;

    /** 0 unchanged, 1 added, 2 modified, 3 deleted. */
    public static final byte OP_NONE = 0;
    public static final byte OP_ADD = 1;
    public static final byte OP_MODIFY = 2;
    public static final byte OP_DELETE = 3;

    private long id;
    /**
     * The type is fixed at construction, so a TextAttribute always reports type 2.
     */
    private final int type;
    private String content;
    private String param;
    private String noteGuid;
    private String attachmentSyncUrl;
    private String attachmentMd5;
    /**
     * This starts at 0, which is OP_NONE, until setOperation is called.
     */
    private byte operation;
    private long created;

    protected NoteAttribute(int type, String content) {
        this.type = type;
        this.content = content;
    }

    public static NoteAttribute newNoteAttribute(int type, String content) {
        if (type == TYPE_TEXT_CONTENT) {
            // For example, type 2 with "hello" gives a TextAttribute whose getText returns
            // "hello".
            return new TextAttribute(content);
        }
        // Any other type, even one with no constant here, becomes a PictureAttribute holding the
        // given content.
        PictureAttribute attribute = new PictureAttribute(type);
        attribute.setContent(content);
        return attribute;
    }

    public static PictureAttribute newPictureAttribute(int type) {
        return new PictureAttribute(type);
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getNoteGuid() {
        return noteGuid;
    }

    public void setNoteGuid(String noteGuid) {
        this.noteGuid = noteGuid;
    }

    /**
     * The file name of a picture, which is also its id within the note.
     */
    public String getAttrGuid() {
        // This reads the same field as getContent, so setAttrGuid on a TextAttribute would replace
        // its text.
        return content;
    }

    public void setAttrGuid(String attrGuid) {
        this.content = attrGuid;
    }

    public String getAttachmentSyncUrl() {
        return attachmentSyncUrl;
    }

    public void setAttachmentSyncUrl(String attachmentSyncUrl) {
        this.attachmentSyncUrl = attachmentSyncUrl;
    }

    public String getAttachmentMd5() {
        return attachmentMd5;
    }

    public void setAttachmentMd5(String attachmentMd5) {
        this.attachmentMd5 = attachmentMd5;
    }

    public byte getOperation() {
        return operation;
    }

    public void setOperation(byte operation) {
        this.operation = operation;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    @Override
    public String toString() {
        // getSimpleName shows which subclass this instance is.
        return getClass().getSimpleName() + "{type=" + type + ", content=" + content + ", noteGuid=" + noteGuid
                + ", syncUrl=" + attachmentSyncUrl + "}";
    }

    public static class TextAttribute extends NoteAttribute {
        public TextAttribute(String text) {
            super(TYPE_TEXT_CONTENT, text);
        }

        public String getText() {
            return getContent();
        }
    }

    public static class PictureAttribute extends NoteAttribute {
        public PictureAttribute(int type) {
            // The content starts null; the factory or setContent fills in the file name.
            super(type, null);
        }
    }
}
