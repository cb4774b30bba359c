package com.heytap.msp.push.mode;

/** Stand-in for the push SDK's data message (outside code): an id and its content. */
public class DataMessage {
    private String messageID;
    private String content;

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "DataMessage{messageID=" + messageID + ", content=" + content + "}";
    }
}
