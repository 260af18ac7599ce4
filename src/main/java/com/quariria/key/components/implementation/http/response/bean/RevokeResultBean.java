package com.quariria.key.components.implementation.http.response.bean;

/**
 * {"result":true} when the shared key was revoked.
 */
public class RevokeResultBean {
    private boolean result;

    public boolean isResult() {
        return result;
    }
}
