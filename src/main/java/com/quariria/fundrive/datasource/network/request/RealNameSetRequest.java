/*
 * Request body pairing an idNo with a realName. Both are null until their setters run, and neither
 * value is checked.
 */
package com.quariria.fundrive.datasource.network.request;

public class RealNameSetRequest {

    private String idNo;
    private String realName;

    public String getIdNo() {
        return idNo;
    }

    public String getRealName() {
        return realName;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }
}
