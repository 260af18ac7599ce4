/*
 * Holds a login result: a token, a user id and a pattern lock string, each private with a plain
 * getter and setter.
 */
package com.quariria.fundrive.datasource.network.entity;

public class LoginEntity {

    private String token;
    private String usrid;
    /**
     * Stored as a plain string; this class does not hash, check or format it.
     */
    private String patternLock;

    public String getPatternLock() {
        return patternLock;
    }

    public String getToken() {
        return token;
    }

    public String getUsrid() {
        return usrid;
    }

    public void setPatternLock(String patternLock) {
        this.patternLock = patternLock;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsrid(String usrid) {
        this.usrid = usrid;
    }
}
