package com.quariria.key.business.bean;

/**
 * A key the owner shares: the vehicle, the receiver's mobile, the validity window (ms), the style
 * (2 or 4), the kpre, the parking position and free text (ext).
 */
public class QuaririaSharedSecureKey {
    private String vin;
    private String receiverMobile;
    private long startTimestamp;
    private long endTimestamp;
    private int style;
    private long kpre;
    private String latitude;
    private String longitude;
    private String ext;

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public String getReceiverMobile() {
        return receiverMobile;
    }

    public void setReceiverMobile(String receiverMobile) {
        this.receiverMobile = receiverMobile;
    }

    public long getStartTimestamp() {
        return startTimestamp;
    }

    public void setStartTimestamp(long startTimestamp) {
        this.startTimestamp = startTimestamp;
    }

    public long getEndTimestamp() {
        return endTimestamp;
    }

    public void setEndTimestamp(long endTimestamp) {
        this.endTimestamp = endTimestamp;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public long getKpre() {
        return kpre;
    }

    public void setKpre(long kpre) {
        this.kpre = kpre;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }
}
