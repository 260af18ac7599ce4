package com.quariria.ares.analytics.model;

/**
 * An encrypted record: the message id in clear and the record's JSON as the encrypt callback
 * returned it.
 */
public class EncryptedModel {
    public String msg_id;
    public String message;

    public EncryptedModel(String msgId, String message) {
        this.msg_id = msgId;
        this.message = message;
    }
}
