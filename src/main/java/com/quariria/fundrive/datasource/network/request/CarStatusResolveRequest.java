/*
 * Mutable holder pairing a vmiId with a parameter string; the no-argument constructor leaves both
 * null, so each must be filled through its setter before use.
 */
package com.quariria.fundrive.datasource.network.request;

public class CarStatusResolveRequest {
    private String vmiId;//配车ID
    private String parameter;//状态内容

    public CarStatusResolveRequest() {
    }


    public String getParameter() {
        return parameter;
    }

    public String getVmiId() {
        return vmiId;
    }

    public void setParameter(String parameter) {
        this.parameter = parameter;
    }

    public void setVmiId(String vmiId) {
        this.vmiId = vmiId;
    }
}
