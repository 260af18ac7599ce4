/*
 * Wraps one pattern-lock string that the single constructor sets and setPatternLock can replace;
 * there is no empty form.
 */
package com.quariria.fundrive.datasource.network.request;

public class PatternLockRequest {
    private String patternLock;

    public PatternLockRequest(String patternLock) {
        this.patternLock = patternLock;
    }

    public String getPatternLock() {
        return patternLock;
    }

    public void setPatternLock(String patternLock) {
        this.patternLock = patternLock;
    }
}
