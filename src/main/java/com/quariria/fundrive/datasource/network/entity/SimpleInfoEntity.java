/*
 * Holds a mobile number, an int status and a user id, each private with a plain getter and setter
 * and no validation.
 */
package com.quariria.fundrive.datasource.network.entity;

public class SimpleInfoEntity {

    private String mobileNo;
    private int status;
    private String usrid;

    public String getMobileNo() {
        return mobileNo;
    }

    public int getStatus() {
        return status;
    }

    public String getUsrid() {
        return usrid;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUsrid(String usrid) {
        this.usrid = usrid;
    }
}
