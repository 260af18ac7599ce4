/*
 * Holds one message entry as seven String fields. Each field has a getter and a setter that store
 * and return the value unchanged, with no validation, trimming or conversion. Dates and
 * identifiers stay as strings, so any parsing or comparison is left to the caller.
 */
package com.quariria.fundrive.datasource.network.entity;

/**
 * One message of the user's message list. status "1" is a new (unread) message.
 */
public class MessageEntity {

    /**
     * Each field is null until its setter runs, so every getter can return null on a freshly
     * constructed instance.
     */
    private String msgId;
    private String title;
    private String content;
    private String createDate;
    private String vmiNo;
    private String purchaseDate;
    private String status;

    public String getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getVmiNo() {
        return vmiNo;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public String getStatus() {
        return status;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setVmiNo(String vmiNo) {
        this.vmiNo = vmiNo;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
