package com.quariria.key.sdk;

/**
 * @Description: 组件版本号
 */
public class QuaririaVersion {

    /**
     * 组件版本号
     */
    private String version;

    /**
     * 组件构建号
     */
    private String commitId;

    /**
     * 组件发布日期
     */
    private String releaseDate;

    /**
     * 获得 构建号
     *
     * @return 组件构建号
     */
    public String getCommitId() {
        return commitId;
    }

    /**
     * 获取 发布日期
     *
     * @return 组件发布日期
     */
    public String getReleaseDate() {
        return releaseDate;
    }

    /**
     * 获得 版本号
     *
     * @return 组件版本号
     */
    public String getVersion() {
        return version;
    }

    /**
     * 设置构建号
     *
     * @param commitId 组件构建号
     */
    void setCommitId(String commitId) {
        this.commitId = commitId;
    }

    /**
     * 设置发布日期
     *
     * @param releaseDate 组件发布日期
     */
    void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    /**
     * 设置版本号
     *
     * @param version 组件版本号
     */
    void setVersion(String version) {
        this.version = version;
    }

}
