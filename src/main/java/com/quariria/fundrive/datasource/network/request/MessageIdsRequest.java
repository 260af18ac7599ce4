/*
 * Wraps a single msgIds string; the empty constructor leaves it null, and the one-argument
 * constructor stores the joined string exactly as passed.
 */
package com.quariria.fundrive.datasource.network.request;

public class MessageIdsRequest {

    /**
     * msgIds : comma-separated message ids
     */

    private String msgIds;

    public MessageIdsRequest() {
    }

    public MessageIdsRequest(String msgIds) {
        this.msgIds = msgIds;
    }

    public String getMsgIds() {
        return msgIds;
    }

    public void setMsgIds(String msgIds) {
        this.msgIds = msgIds;
    }
}
