/*
 * Mutable holder for a vinNo together with the bleMacAddress and tboxSn values to go with it.
 */
package com.quariria.fundrive.datasource.network.request;

/**
 * Only the implicit no-argument constructor exists, so all three fields start null until their
 * setters run.
 */
public class ChangeHardwareRequest {

    private String vinNo;
    private String bleMacAddress;
    private String tboxSn;

    public String getBleMacAddress() {
        return bleMacAddress;
    }

    public String getTboxSn() {
        return tboxSn;
    }

    public String getVinNo() {
        return vinNo;
    }

    public void setBleMacAddress(String bleMacAddress) {
        this.bleMacAddress = bleMacAddress;
    }

    public void setTboxSn(String tboxSn) {
        this.tboxSn = tboxSn;
    }

    public void setVinNo(String vinNo) {
        this.vinNo = vinNo;
    }
}
