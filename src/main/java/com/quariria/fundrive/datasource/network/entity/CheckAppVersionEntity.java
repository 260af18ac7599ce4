/*
 * Holds one app version record: app id, version string, content text, download URL, create and
 * update times as strings, an int deletion flag, a boolean force flag, a manufacturer string and
 * an int OS type. Every field is private and reached through its getter and setter, with no checks
 * or conversions on the way in or out.
 */
package com.quariria.fundrive.datasource.network.entity;

public class CheckAppVersionEntity {

    /**
     * appId : fundrive
     * appVersion : 1.0.0
     * isDeleted : 0
     * isForce : true
     * manufacturer : dm752
     * osType : 1
     */
    private String appId;
    private String appVersion;
    private String content;
    private String createTime;
    private String downloadUrl;
    /**
     * An int rather than a boolean; the sample above shows 0.
     */
    private int isDeleted;
    /**
     * Exposed as isForce() and setForce(boolean), so tools that follow JavaBean naming see a
     * property called force rather than isForce.
     */
    private boolean isForce;
    private String manufacturer;
    private int osType;
    private String updateTime;

    public String getAppId() {
        return appId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getContent() {
        return content;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public int getOsType() {
        return osType;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public boolean isForce() {
        return isForce;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setForce(boolean force) {
        isForce = force;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    public void setOsType(int osType) {
        this.osType = osType;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
