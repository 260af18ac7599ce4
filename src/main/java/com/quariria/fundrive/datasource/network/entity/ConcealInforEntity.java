/*
 * Holds content, a send message, a type, a version and an int push flag, all private with plain
 * accessors.
 */
package com.quariria.fundrive.datasource.network.entity;

public class ConcealInforEntity {
    /**
     * isSendPush : 0
     * type : com
     * version : 1.0.0
     */

    private String content;
    private String sendMsg;
    private int isSendPush;
    private String type;
    private String version;

    public String getContent() {
        return content;
    }

    public String getSendMsg() {
        return sendMsg;
    }

    public String getType() {
        return type;
    }

    public String getVersion() {
        return version;
    }

    /**
     * Returns the int flag, 0 in the sample above, despite the is prefix; the matching setter is
     * named setSendPush.
     */
    public int isSendPush() {
        return isSendPush;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSendMsg(String sendMsg) {
        this.sendMsg = sendMsg;
    }

    public void setSendPush(int sendPush) {
        isSendPush = sendPush;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
