/*
 * Carries a push registration id and an app id, both set by the only constructor, plus an os
 * value.
 */
package com.quariria.fundrive.datasource.network.request;

public class RegisterPushIdRequest {
    private String regId;//推送的regId
    private String appId;//应用的appId
    /**
     * The initializer runs before the constructor body, so every new instance reports "1" until
     * setOs changes it.
     */
    private String os = "1";//系统类型


    public RegisterPushIdRequest(String regId,String appId) {
        this.regId=regId;
        this.appId=appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getOs() {
        return os;
    }

    public String getRegId() {
        return regId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setRegId(String regId) {
        this.regId = regId;
    }
}
