/*
 * Exposes a key id with integer status and type codes; no setters exist, so unset fields stay null
 * and 0.
 */
package com.quariria.key.components.implementation.http.response.bean;

public class KeyStatusBean {
    private String keyId;
    private int status;
    private int type;

    public String getKeyId() {
        return keyId;
    }

    public int getStatus() {
        return status;
    }

    public int getType() {
        return type;
    }
}
