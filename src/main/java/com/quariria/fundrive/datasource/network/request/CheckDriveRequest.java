/*
 * Request body holding a single idNo string, which is null until setIdNo runs.
 */
package com.quariria.fundrive.datasource.network.request;

public class CheckDriveRequest {

    private String idNo;

    public String getIdNo() {
        return idNo;
    }

    public void setIdNo(String idNo) {
        this.idNo = idNo;
    }
}
