/*
 * Plain mutable record of one virtual key and its vehicle: identifiers, style and status codes,
 * owner and recipient numbers, a time window, a plate number, a parking position and an extra
 * string. It only stores values. Nothing here checks them or relates one field to another, and
 * every field starts as null or 0 until its setter is called.
 */
package com.quariria.key.compat.stone.business.bean;

/**
 * 虚拟钥匙
 *
 */

public class VirtualkeyBean {

    /**
     * vin
     */
    private String vin;

    /**
     * keyId
     */
    private String keyId;

    /**
     * 钥匙类型
     */
    private int style;

    /**
     * 钥匙状态
     */
    private int status;

    private String ownerUserId;

    private String ownerMobileNo;

    private String recMobileNo;

    private String kpre;

    /**
     * 钥匙生成时间
     */
    private long createDate;

    /**
     * Start and end are plain longs with no unit or range enforced here, and both stay 0 if never
     * set.
     */
    private long startDate;

    private long endDate;

    /**
     * 车牌号
     */
    private String licenseNo;

    /**
     * 停车纬度
     */
    private String parkingLat;

    /**
     * 停车经度
     */
    private String parkingLng;

    /**
     * Kept as an opaque string; this class never parses it.
     */
    private String ext;

    public long getCreateDate() {
        return createDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public String getExt() {
        return ext;
    }

    public String getKeyId() {
        return keyId;
    }

    public String getKpre() {
        return kpre;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public String getOwnerMobileNo() {
        return ownerMobileNo;
    }

    public String getOwnerUserId() {
        return ownerUserId;
    }

    /**
     * getOwnerUserId的别名
     */
    public String getOwnerUserid() {
        // Reads through getOwnerUserId rather than the field, so a subclass overriding that getter
        // changes both.
        return getOwnerUserId();
    }

    /**
     * Latitude and longitude are stored as strings. Nothing here parses them into numbers or
     * checks them, so callers must convert the values themselves.
     */
    public String getParkingLat() {
        return parkingLat;
    }

    public String getParkingLng() {
        return parkingLng;
    }

    public String getRecMobileNo() {
        return recMobileNo;
    }

    public long getStartDate() {
        return startDate;
    }

    public int getStatus() {
        return status;
    }

    public int getStyle() {
        return style;
    }

    public String getVin() {
        return vin;
    }

    /**
     * No setter checks its input; an end date earlier than the start date, or a negative status,
     * is stored as given.
     */
    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public void setKpre(String kpre) {
        this.kpre = kpre;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public void setOwnerMobileNo(String ownerMobileNo) {
        this.ownerMobileNo = ownerMobileNo;
    }

    public void setOwnerUserId(String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public void setParkingLat(String parkingLat) {
        this.parkingLat = parkingLat;
    }

    public void setParkingLng(String parkingLng) {
        this.parkingLng = parkingLng;
    }

    public void setRecMobileNo(String recMobileNo) {
        this.recMobileNo = recMobileNo;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }
}
