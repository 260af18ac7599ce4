/*
 * Holds one key from a key list query as plain fields, each with a getter and setter. Nothing here
 * checks the values or keeps the fields consistent with each other, so a caller reads back exactly
 * what it set. toString prints only a few identifying fields.
 */
package com.quariria.key.business.bean;

import android.support.annotation.NonNull;

/**
 * 钥匙信息 (钥匙列表查询结果)
 */
public class QuaririaSecureKey {

    private String vin;

    private String keyId;

    /**
     * 钥匙识别码 (kpre), 12 位十六进制数对应的数值
     */
    private long kpre;

    /**
     * Kept apart from kpre: setting one never updates the other, so the two can disagree unless
     * both are set.
     */
    private byte[] kpreArray;

    private String ownerUserId;

    private String ownerMobile;

    private String receiverMobile;

    /**
     * 钥匙类型: 1 车主钥匙, 2 / 4 分享钥匙
     */
    private int style;

    /**
     * 钥匙状态位: 状态 n 对应 1 << n
     */
    private int status;

    private long createTimestamp;

    private long startTimestamp;

    private long endTimestamp;

    private String latitude;

    private String longitude;

    private String licenseNumber;

    /**
     * 扩展信息, 由宿主自定义 (JSON)
     */
    private String ext;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getKeyId() {
        return keyId;
    }

    public void setKeyId(String keyId) {
        this.keyId = keyId;
    }

    public long getKpre() {
        return kpre;
    }

    /**
     * A 12-digit hex code needs at most 48 bits, so it fits a long with no sign problem; for
     * example, FFFFFFFFFFFF becomes 281474976710655.
     */
    public void setKpre(long kpre) {
        this.kpre = kpre;
    }

    public byte[] getKpreArray() {
        return kpreArray;
    }

    /**
     * Keeps the caller's array itself, not a copy, so later writes to that array show through
     * getKpreArray.
     */
    public void setKpreArray(byte[] kpreArray) {
        this.kpreArray = kpreArray;
    }

    public String getOwnerUserId() {
        return ownerUserId;
    }

    public void setOwnerUserId(String ownerUserId) {
        this.ownerUserId = ownerUserId;
    }

    public String getOwnerMobile() {
        return ownerMobile;
    }

    public void setOwnerMobile(String ownerMobile) {
        this.ownerMobile = ownerMobile;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public int getStyle() {
        return style;
    }

    /**
     * Accepts any int; values other than 1, 2 and 4 are stored as given.
     */
    public void setStyle(int style) {
        this.style = style;
    }

    /**
     * Raw bit set: state n is on when (status & (1 << n)) != 0; for example, status 8 means only
     * state 3 is set.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreateTimestamp() {
        return createTimestamp;
    }

    public void setCreateTimestamp(long createTimestamp) {
        this.createTimestamp = createTimestamp;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        // No order between start and end is enforced here.
        this.startTimestamp = startTimestamp;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public String getLatitude() {
        return latitude;
    }

    /**
     * Coordinates stay as the text they were set to; nothing here parses or range-checks them.
     */
    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLicenseNumber() {
        return licenseNumber;
    }

    public void setLicenseNumber(String licenseNumber) {
        this.licenseNumber = licenseNumber;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    @NonNull
    @Override
    public String toString() {
        // Leaves out kpre, owner and receiver details, location, licence number, ext and
        // createTimestamp, so a log line shows which key it is and its validity window.
        return "QuaririaSecureKey{" +
                "vin='" + vin + '\'' +
                ", keyId='" + keyId + '\'' +
                ", style=" + style +
                ", status=" + status +
                ", startTimestamp=" + startTimestamp +
                ", endTimestamp=" + endTimestamp +
                '}';
    }
}
