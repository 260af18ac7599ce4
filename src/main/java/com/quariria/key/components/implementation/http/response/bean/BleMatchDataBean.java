/*
 * Mutable holder for a single signal value string read from a response.
 */
package com.quariria.key.components.implementation.http.response.bean;

public class BleMatchDataBean {
    private String signalVal;

    public String getSignalVal() {
        return signalVal;
    }

    public void setSignalVal(String signalVal) {
        this.signalVal = signalVal;
    }
}
