package com.quariria.key.components.implementation.http.response.bean;

/**
 * {"status":1} means done (activated, cancelled, number replaced).
 */
public class StatusBean {
    private int status;

    public int getStatus() {
        return status;
    }
}
