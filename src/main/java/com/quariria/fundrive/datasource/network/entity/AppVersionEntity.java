/*
 * Plain holder for app update details, read and written through getters and setters with no logic
 * of its own.
 */
package com.quariria.fundrive.datasource.network.entity;

public class AppVersionEntity {
    private String appVersion;
    private String content;
    private String downloadUrl;
    private String osType;
    /**
     * Kept as text, not a boolean. isForce returns the raw string and setForce stores whatever
     * string it is given, so callers must interpret the value themselves.
     */
    private String isForce;  //是否强制更新;


    public String getAppVersion() {
        return appVersion;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getOsType() {
        return osType;
    }

    public String isForce() {
        return isForce;
    }


    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setOsType(String osType) {
        this.osType = osType;
    }

    public void setForce(String force) {
        this.isForce = force;
    }
}
